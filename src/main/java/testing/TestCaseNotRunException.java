package testing;

/** Exception thrown when accessing a test case which has not finished running yet.
 */
public class TestCaseNotRunException extends Exception { }
