/*
 * Checks output text; Lab2TestCase treats a null result as a pass.
 */
package lab2test;

public interface OutputTester {

    public String checkOutput(int level, String s);
}
