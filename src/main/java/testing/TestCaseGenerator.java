package testing;

/** Supplied by the programmer. It represents an object which can
 *  generate all the test cases we wish to test on. There are also
 *  some public methods through which the test framework interacts
 *  with this. It should be overriden with an implementation that is
 *  suited for testing the code given to the test engine.
 */
public abstract class TestCaseGenerator {

    /* Initialises counter for generated TestCases. */
    protected long number = -1;
  
    /** Returns a test case where getNumber is set.
     *  @return the next test case to be run (or null if there are no more)
     */
    public abstract TestCase next() throws Exception;

    /** Skips the given amount of test cases by calling next()
     *  that many times.
     */
    protected void defaultSkip(long number) throws Exception {
        // Discards n results, e.g. skip 3 calls next three times. Null returns are not checked,
        // and an exception from next aborts the skip part way.
        while (number > 0) {
            number--;
            next();
        }
    }
    /** Skips the given amount of test cases. */
    public abstract void skip(long number);

    /** @return true if concurrency is supported.
     */
    public abstract boolean concurrencySupported();
  
    /** Used for progress reports.
     *  @return the number of test cases.
     */
    public abstract long getTestAmount();
}
