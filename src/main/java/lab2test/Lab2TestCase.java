/*
 * Runs the program under test on one generated state: the state's input description goes to
 * pureMain as arguments or to main as standard input, and the returned or printed text is checked
 * against the state. Raw call results are stored in outputs and failure reasons in expl.
 */
package lab2test;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;

import testing.CallResult;
import testing.ExceptionException;
import testing.Reflect;
import testing.TestCase;

final class Lab2TestCase extends TestCase {

    private final Method main;
    private final boolean pure;
    protected SEState state;

    public Lab2TestCase(long number, Method main, boolean pure, SEState state) {
        super(number);
        this.main = main;
        this.pure = pure;
        this.state = state;
    }

    @Override
    public String getInputDescription() {
        return state.getInputDescription();
    }

    @Override
    public String getOutputDescription() {
        return state.getOutputDescription();
    }

    @Override
    public boolean runTest() throws ExceptionException {
        CallResult res;
        if (pure) {
            // Each line of the input becomes one argument string.
            String input = state.getInputDescription();
            res = Reflect.call(null, main, new Object[]{input.split("\n")});
        } else {
            byte[] inBytes = state.getInputDescription().getBytes();
            ByteArrayInputStream sysin = new ByteArrayInputStream(inBytes);
            // main gets no arguments; the input bytes, encoded with the platform charset, are
            // supplied as its standard input.
            res = Reflect.call(null, main, new Object[]{new String[]{}}, sysin);
        }
        String s;
        if (pure) {
            outputs.put("pureMain", res);
            // Checked before the exception test, so a missing or non-String result fails with this
            // message.
            if (res.result == null || !(res.result instanceof String)) {
                expl.append("pureMain did not return a String!");
                return false;
            }
            s = state.checkOutput(0, (String) res.result);

        } else {
            outputs.put("main", res);
            if (res.stdout != null) {
                s = state.checkOutput(0, res.stdout.toString());
            } else {
                s = null;
            }
        }
        // Output is recorded and checked first; any exception from the call is then rethrown.
        if (res.exception != null) {
            throw new ExceptionException(res.exception);
        }
        // checkOutput returns null when the output is accepted, otherwise the reason to report.
        if (s == null) {
            return true;
        } else {
            expl.append(s);
            return false;
        }
    }
}
