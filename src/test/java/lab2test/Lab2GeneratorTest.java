/*
 * Runs the Lab2 generator on the sample exchanges: main on standard input and pureMain, chosen by
 * "-p", must both pass, while a program that prints nothing must fail.
 */
package lab2test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import testing.Run;

class Lab2GeneratorTest {
    @Test
    void mainOnStandardInput() throws Exception {
        String out = Run.main("-m", "2000", "lab2test.Lab2GenTest", "samples.Exchange");
        assertTrue(out.contains("tests: 2000/2000, successes: 2000, failures: 0"), out);
    }

    @Test
    void orderBookPriceFirst() throws Exception {
        String out = Run.main("-m", "2000", "lab2test.Lab2GenTest", "samples.PriceFirstExchange -p");
        assertTrue(out.contains("tests: 2000/2000, successes: 2000, failures: 0"), out);
    }

    @Test
    void missingTradeFails() throws Exception {
        // SilentExchange prints no trade, so the first expected one is reported missing and the
        // run stops at that failure.
        String out = Run.main("-v", "-1", "lab2test.Lab2GenTest", "samples.SilentExchange");
        assertTrue(out.contains("missing \"P0\" with price \"65536\" in final output."), out);
        assertTrue(out.contains("<terminated because of test case failure>"), out);
    }

    @Test
    void missingPureMain() throws Exception {
        // With "-p" the generator needs a static pureMain(String[]); SilentExchange has only main,
        // so the run ends with an error before any test.
        String out = Run.main("lab2test.Lab2GenTest", "samples.SilentExchange -p");
        assertTrue(out.contains("Method \"pureMain(String[])\" not found."), out);
        assertFalse(out.contains("tests:"), out);
    }
}
