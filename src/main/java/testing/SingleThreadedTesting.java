package testing;

/** Class for doing single threaded testing. It has no static members
 *  so there should be one instance object each thread.
 */
public class SingleThreadedTesting implements Runnable {

    /** Local reference to the global state. */
    private final TestingState ts;
    
    /** Create a new Instance of SingleThreadedTesting.
     *  @param ts a TestingState object.
     */
    public SingleThreadedTesting(TestingState ts) {
        this.ts = ts;
    }
    /** Does the loop of testing. */
    public void run() {
        while (true) {
            try {
                // null means the generator has no more cases, which counts as normal completion.
                TestCase tc = ts.makeTestCase();
                if (tc == null) {
                    ts.setDoneTermination();
                    return;
                }
                ts.print.testCaseBefore(tc);
                tc.run();
                // Records the result before printing it, the same order ResultWorker uses.
                ts.addToResults(tc);
                ts.print.testCaseAfter(tc);
                // Checked after each case, so a stop request takes effect only once the current
                // case is recorded.
                if (!ts.shouldContinue()) {
                    return;
                }
            } catch (InterruptedException e) {
                ts.addError("Testing was interrupted.");
                return;
            } catch (TestCaseNotRunException e) {
                ts.addError("Trying to get result of a test case" +
                            " which has not been run.");
                return;
            }
        }
    }
}
