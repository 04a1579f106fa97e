package testing;

import java.io.IOException;

/** This class holds the state of the testing.
 *  It's also used for communication between threads.
 */
public class TestingState {
	private Termination termination = Termination.Unknown;

	// set from arguments
	final boolean continue_if_failure;
	final long output_delay;
	final long max_test_cases;
	final long skip;
	final int threads;
	final int verbosity;
	private final TestCaseGenerator tgen;

	private long testsDone = 0;
	private long testsGenerated = 0;
	private long failures = 0;
	private long errors = 0;

	final Print print;

	private boolean internal_errors = false;

	TestingState(
		boolean continue_if_failure_,
		long output_delay_,
		long max_test_cases_,
		long skip_,
		int threads_,
		int verbosity_,
		TestCaseGenerator generator_) {
		continue_if_failure = continue_if_failure_;
		output_delay = output_delay_;
		max_test_cases = max_test_cases_;
		skip = skip_;
		threads = threads_;
		verbosity = verbosity_;
		tgen = generator_;
		print = new Print(this);
	}

	/** Create a new test case.
	 *  Increments testsGenerated.
	 *  @return a new test case, or null when enough test cases were generated or on error, at which point it will call print.addError
	 */
	protected TestCase makeTestCase() {
		// testsGenerated counts only successful next() calls, so this limit is measured against
		// test cases actually produced.
		if (getTestAmount() <= testsGenerated) {
			return null;
		}
		TestCase t = null;
		try {
			t = tgen.next();
			// This is incremented only after next() returns. When the generator throws, the count
			// is unchanged and null is returned after reporting.
			testsGenerated++;
		} catch (Exception e) {
			// error generating the test case: the test generator is probably buggy
			print.addError(Util.createTrace(e));
		}
		return t;
	}
	/** @return amount of tests that are supposed to be run after skipping and with the max amount of test cases, while ignoring the amount of tests run until now
	 */
	protected long getTestAmount() {
		// This is the smaller of max_test_cases and the generator's amount minus skip. With 1000
		// cases and skip 200, max 500 gives 500 and max 900 gives 800. When skip exceeds the
		// generator's amount, the result is negative and nothing is generated.
		return this.max_test_cases <= this.tgen.getTestAmount() - this.skip ? this.max_test_cases : this.tgen.getTestAmount() - this.skip;
	}
	/** Add to the test results.
	 *  Increments testsDone, and possibly failure or error counters.
	 *  @param t test case to add
	 */
	protected void addToResults(TestCase t) throws TestCaseNotRunException {
		// getResult throws when the case has not run, and no counter changes in that case.
		if (! t.getResult().equals(TestCase.Result.Success)) {
			if (t.getResult().equals(TestCase.Result.Failure)) {
				// failure
				failures++;
			} else {
				// error
				assert(t.getResult().equals(TestCase.Result.Error));
				errors++;
			}
		}
		testsDone++;
	}
	/** @return amount of tests done
	 */
	protected long getTestsDone() {
		return testsDone;
	}
	/** @return amount of failed tests
	 */
	protected long getTestFailures() {
		return failures;
	}
	/** Add an unrecoverable internal error.
	 *  Set error termination and stop testing.
	 */
	protected synchronized void addError(String s) {
		// Error termination is set before the flag, and only if no other reason was recorded
		// first.
		this.setErrorTermination();
		this.internal_errors = true;
		print.addError(s);
	}
	/** Log something.
	 */
	protected synchronized void log(String s) {
		print.log(s);
	}
	/** If termination is not set, and there is room for more, return true
	 */
	protected boolean shouldContinue() {
		// someone pressed a key on the keyboard
		// this is a bit hacky because it only works if the user pressed the key *and* then the enter key
		// however, that's better than relying on there being no stdin.
		boolean userInput = false;
		try {
			// Any pending stdin byte counts as a stop request; the user must press enter for it to
			// arrive.
			userInput = System.in.available() > 0;
		} catch (IOException e) {
			// guess that someone stopped the input intentionally.
			userInput = true;
		}
		if (userInput) {
			this.setUserTermination();
			return false;
		// fatal errors mean it's best to abort immediately
		} else if (this.internal_errors) {
			return false;
		// do not continue on failure if relevant
		} else if (! this.continue_if_failure && this.failures > 0) {
			this.setFailureTermination();
			return false;
		} else if (this.getTestAmount() <= this.testsDone) {
			this.setDoneTermination();
			return false;
		} else {
			// prints progress information
			print.periodic(this.testsDone, this.failures);
		}
		return true;
	}
	/** Set test suite done termination.
	 *  No change if some other termination is already set.
	 */
	protected synchronized void setDoneTermination() {
		// The first termination reason recorded is kept, and later calls cannot overwrite it.
		if (termination == Termination.Unknown) {
			termination = Termination.Done;
		}
	}
	/** Set user termination.
	 *  No change if some other termination is already set.
	 */
	protected synchronized void setUserTermination() {
		if (termination == Termination.Unknown) {
			termination = Termination.User;
		}
	}
	/** Set error termination.
	 *  No change if some other termination is already set.
	 */
	protected synchronized void setErrorTermination() {
		if (termination == Termination.Unknown) {
			termination = Termination.Error;
		}
	}
	/** Set failure termination.
	 *  No change if some other termination is already set.
	 */
	protected synchronized void setFailureTermination() {
		if (termination == Termination.Unknown) {
			termination = Termination.Failure;
		}
	}
	/** Get termination reason.
	 */
	protected Termination getTermination() {
		return termination;
	}
}
