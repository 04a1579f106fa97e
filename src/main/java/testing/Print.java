/*
 * Gathers the framework's console output behind synchronized methods, so lines printed by the
 * testing threads do not interleave. Error text is buffered as it is added and only printed by
 * outro, depending on how testing ended. testCaseBefore and testCaseAfter print parts of each test
 * case according to the verbosity setting. periodic prints progress lines at most once per
 * output_delay, and any test case description printed by testCaseAfter restarts that delay.
 */
package testing;

import java.util.Iterator;
import java.util.Map;

/** This is the one single place where almost all communication with
 *  the console takes place.. <p>
 *
 *  There is one aspect for each type of output.
 */
public class Print {

    /** Stores errors so they can be printed later. */
    private StringBuilder errors = new StringBuilder();
    /** Stores output happening in between two messages. */
    private StringBuilder messages = new StringBuilder();
    /** The time of last printout of how muh has been done. */
    private long last_time_printed;
    /** Reference to the global state. */
    private final TestingState ts;

    /** Create a Print object and initialize fields.
     *  @param ts A TestingState object.
     */
    protected Print(TestingState ts) {
        // Starts the progress timer at construction, so the first periodic line waits a full
        // output_delay; this touches only last_time_printed, so running it before ts is set is
        // harmless.
        updatePeriodicTime();
        this.ts = ts;
    }

    /** Add an error message. */
    protected synchronized void addError(String error) {
        // Messages are separated by newlines and kept until outro prints them.
        errors.append(error);
        errors.append("\n");
    }
    /** Add a log message. */
    protected synchronized void log(String message) {
        messages.append(message);
    }
    /** Print and empty the messages. */
    private synchronized void printMessages() {
        System.out.println(messages);
        messages.setLength(0);
    }
    /** Intro message. */
    protected synchronized void intro() {
        System.out.println("Press any key to stop testing..\n");
        // Restarts the timer so the first progress line comes output_delay after this prompt.
        updatePeriodicTime();
    }
    /** Outro message. */
    protected synchronized void outro() {
        // Buffered errors are printed only for User termination, when there are any, or for Error
        // termination, even if empty. They are then cleared; for other termination kinds they are
        // left unprinted.
        if (ts.getTermination() == Termination.Done) {
            System.out.println("<terminated since done with testing>");
        } else if (ts.getTermination() == Termination.User) {
            System.out.println("<terminated by user>");
            if (errors.length() != 0) {
                System.out.println("Error messages:");
                System.out.println(errors);
                errors.setLength(0);
            }
        } else if (ts.getTermination() == Termination.Error) {
            System.out.println("<terminated because of errors>");
            System.out.println("Error messages:");
            System.out.println(errors);
            errors.setLength(0);
        } else if (ts.getTermination() == Termination.Failure) {
            System.out.println("<terminated because of test case failure>");
        } else {
            System.out.println("<terminated by unknown reason>");
        }
        // Successes are derived, not counted: for example, 10 done with 3 failures prints
        // successes: 7.
        System.out.println("tests: " + ts.getTestsDone() +
                           "/" + ts.getTestAmount() +
                           ", successes: " + 
                           (ts.getTestsDone() - ts.getTestFailures()) + 
                           ", failures: "+ ts.getTestFailures());
    }
    /** Before a test case is run. */
    synchronized void testCaseBefore(TestCase tc) 
        throws TestCaseNotRunException {
        // At verbosity 5 the input and expected output are printed before the run, and
        // testCaseDescAfter skips those parts at 5 so they are not printed twice.
        if (ts.verbosity == 5) {
            System.out.println(getTestCaseHeader(tc.getNumber()));
            System.out.println("Input description:");
            System.out.println(tc.getInputDescription() + "\n");
            System.out.println("Expected program output:");
            System.out.println(tc.getOutputDescription() + "\n");
        }
    }
    /** After a test case is run. */
    synchronized void testCaseAfter(TestCase tc) 
        throws TestCaseNotRunException {
        // Each argument is the lowest verbosity that shows one part: the header with input, the
        // explanation, the expected output, then the call output. At verbosity 0 a failure shows
        // all four parts, while a success shows none. An error shows everything from -4 up, and
        // any other result prints nothing.
        if (tc.getResult().equals(TestCase.Result.Success)) {
            testCaseDescAfter(tc, 1, 2, 3, 4);
        } else if (tc.getResult().equals(TestCase.Result.Failure)) {
            testCaseDescAfter(tc, -3, -2, -1, 0);
        } else if (tc.getResult().equals(TestCase.Result.Error)) {
            testCaseDescAfter(tc, -4, -4, -4, -4);
        }
    }
    private static String getTestCaseHeader(long number) {
        StringBuffer b = new StringBuffer();
        b.append("--- test case ");
        b.append(number + " ");
        // Pads the header with dashes to 80 characters; a longer prefix gets no dashes.
        while (b.length() < 80) {
            b.append('-');
        }
        return b.toString();
    }
    /** Prints parts of the test case description depending on which
     *  verbosity thresholds a, b, c and d are reached. */
    private void testCaseDescAfter(TestCase tc, int a, int b, 
                                   int c, int d) 
        throws TestCaseNotRunException {
        // a must be the smallest threshold because it gates the header, which must come before the
        // other parts, and the closing blank line.
        if (!(b >= a && c >= a && d >= a)) {
            throw new IllegalArgumentException("a must be smallest");
        }

        if (ts.verbosity >= a && ts.verbosity != 5) {
            System.out.println(getTestCaseHeader(tc.getNumber()));
            System.out.println("Input description:");
            System.out.println(tc.getInputDescription() + "\n");
        }
        // Successes never show an explanation, whatever the verbosity.
        if (ts.verbosity >= b && 
            !tc.getResult().equals(TestCase.Result.Success)) {
            System.out.println("Explanation of failure:");
            System.out.println(tc.getExplanation() + "\n");
        }
        if (ts.verbosity >= c && ts.verbosity != 5) {
            System.out.println("Expected program output:");
            System.out.println(tc.getOutputDescription() + "\n");
        }
        // Because d is at most 4, verbosity 5 always reaches this step.
        if (ts.verbosity >= d) {
            clientOutput(tc);
            System.out.println("");
        }
        if (ts.verbosity >= a) {
            // Printing a description counts as output, so the next periodic progress line is
            // pushed back.
            updatePeriodicTime();
            System.out.println("");
        }
    }
    private static void clientOutput(TestCase tc) 
        throws TestCaseNotRunException {
        System.out.println("Output from calls to program code:");
        StringBuilder b = new StringBuilder();
        // A return value that contains a newline starts on its own line. A null return is reported
        // except under the key "constructor". Stdout and stderr are shown when they are non-empty,
        // or always under the key "main". Null streams, which Reflect returns when threading is
        // enabled, are skipped.
        Map m = tc.getOutput();
        if (m != null) {
            Iterator it = m.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                CallResult cr = (CallResult) m.get(key);
                if (cr == null) {
                    continue;
                }
                if (cr.result != null) {
                    b.append(key + " (toString of return value): ");
                    String t = cr.result.toString();
                    if (t.indexOf('\n') != -1) {
                        b.append("\n");
                    }
                    b.append(t);
                    b.append("\n");
                } else {
                    if (!"constructor".equals(key)) {
                        b.append(key + " (return value was null)\n");
                    }
                }
                if (cr.stdout != null && 
                     (cr.stdout.size() != 0 || key.equals("main"))) {
                    b.append(key + " (stdout): ");
                    String s = cr.stdout.toString();
                    if (s.indexOf('\n') != -1) {
                        b.append("\n");
                    }
                    b.append(s);
                    b.append("\n");
                }
                if (cr.stderr != null && 
                    (cr.stderr.size() != 0 || key.equals("main"))) {
                    b.append(key + " (stderr): ");
                    String s = cr.stderr.toString();
                    if (s.indexOf('\n') != -1) {
                        b.append("\n");
                    }
                    b.append(s);
                    b.append("\n");
                }
            }
        }
        // With nothing collected, this still prints blank lines so the layout stays the same.
        if (b.length() == 0) {
            System.out.println("\n");
        } else {
            System.out.println(b);
        }
    }
    /** Updates the time of the last printout. */
    private void updatePeriodicTime() {
        last_time_printed = System.currentTimeMillis();
    }
    /** Called by the main thread from time to time.
     *  @param done Amount of tests done.
     *  @param failures Amount of failed tests.
     */
    synchronized void periodic(long done, long failures) {
        // An output_delay of -1 turns progress lines off.
        if (ts.output_delay == -1) {
            return;
        }
        long t = System.currentTimeMillis();
        // The comparison is strict: with the last print at 1000 and a delay of 500, a time of 1501
        // prints and 1500 does not.
        if (last_time_printed + ts.output_delay < t) {
            last_time_printed = t;
            System.out.println(done +
                               "/" + ts.getTestAmount() +
                               " tests done so far. " + 
                               "successes: " + (done-failures) +
                               ", failures: " + failures + ".");
        }
    }
}
