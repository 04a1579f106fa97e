/*
 * Drives testing.Testing.main through Run and checks only its printed text: help and version
 * output, bad options or class stopping the run before any "tests:" summary, and how failures,
 * skipping, a maximum count, a user stop and threads change the summary.
 */
package testing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class TestingTest {
    private static final String LAB1 = "lab1test.Lab1GenTest";

    @Test
    void versionAndHelp() throws Exception {
        assertEquals("Testing Version: 1.2.0", Run.main("--version", "x").trim());
        assertTrue(Run.main("--help").contains("Usage:"));
    }

    @Test
    void badOptionsRunNothing() throws Exception {
        // Each case is an option, its value and the error it must print; the last shows that
        // Lab1GenTest refuses more than one thread.
        String[][] cases = {
            {"-d", "50", "output-delay must be an integer >=100 or -1"},
            {"-t", "-2", "threads must be an int >=-1"},
            {"-v", "9", "verbosity must be an int in [-4..5]"},
            {"-t", "2", "Test case generator \"" + LAB1 + "\" does not support concurrency."},
        };
        for (String[] c : cases) {
            String out = Run.main(c[0], c[1], LAB1, "samples.BinarySearch");
            assertTrue(out.contains(c[2]), out);
            assertFalse(out.contains("tests:"), out);
        }
        // When the first argument is not a class, only this line is printed.
        assertEquals("Could not find class named \"no.Such\"", Run.main("no.Such", "x").trim());
    }

    @Test
    void stopsAtFirstFailure() throws Exception {
        // WrongSearch answers true for 101, so the fourth of 25 cases fails and the run stops
        // there.
        String out = Run.main(LAB1, "samples.WrongSearch 100 2 106");
        assertTrue(out.contains("<terminated because of test case failure>"), out);
        assertTrue(out.contains("tests: 4/25, successes: 3, failures: 1"), out);
    }

    @Test
    void continuesAndCountsFailures() throws Exception {
        // With -c every case runs and four failures are counted.
        String out = Run.main("-c", LAB1, "samples.WrongSearch 100 2 106");
        assertTrue(out.contains("<terminated since done with testing>"), out);
        assertTrue(out.contains("tests: 25/25, successes: 21, failures: 4"), out);
    }

    @Test
    void skipAndMax() throws Exception {
        // The default run has 49 cases, so skipping 9 leaves 40; -m 5 caps the rest at 5.
        assertTrue(Run.main("-s", "9", LAB1, "samples.BinarySearch").contains("tests: 40/40, successes: 40"));
        assertTrue(Run.main("-s", "9", "-m", "5", LAB1, "samples.BinarySearch").contains("tests: 5/5, successes: 5"));
    }

    @Test
    void userStop() throws Exception {
        // Standard input "x" stops the run as a user would, after the first case.
        String out = Run.withInput("x", LAB1, "samples.BinarySearch");
        assertTrue(out.contains("<terminated by user>\ntests: 1/49"), out);
    }

    @Test
    void multiThreaded() throws Exception {
        String out = Run.main("-t", "2", "-m", "3000", "lab2test.Lab2GenTest", "samples.Exchange -p");
        assertTrue(out.contains("<terminated since done with testing>\ntests: 3000/3000, successes: 3000, failures: 0"), out);
    }

    @Test
    @Timeout(60)
    void multiThreadedAfterSkip() throws Exception {
        // The timeout fails the test rather than letting a threaded run after a skip hang.
        String out = Run.main("-t", "2", "-s", "10", "-m", "100", "lab2test.Lab2GenTest", "samples.Exchange -p");
        assertTrue(out.contains("tests: 100/100, successes: 100, failures: 0"), out);
    }
}
