package testing;

import java.util.concurrent.TimeUnit;

/** This class is used by MultiThreadedTesting.
 */
class TestCaseGeneratorWorker implements Runnable {
	private final MultiThreadedTesting mtt;
	private volatile boolean terminate = false;
	/** How long to wait for a test case to be processed before terminating the testing due to a timeout.
	 */
	private static final long MAX_TESTCASE_WAIT = 5000;
	/** @param mtt_ means to communicate with other threads
	 */
	protected TestCaseGeneratorWorker(MultiThreadedTesting mtt_) {
		mtt = mtt_;
	}
	/** Makes the thread stop running as soon as it can.
	 */
	void terminate() {
		terminate = true;
	}
	public void run() {
		try {
			// Generation pauses once this many test cases wait unprocessed, e.g. 4 threads allow
			// 400, which keeps the backlog bounded.
			final int maxPending = mtt.ts.threads * 100;
			while (! terminate) {
				if (mtt.rw.getAmountOfPendingTestCases() > maxPending) {
					// timeout on the result worker
					long startTime = System.currentTimeMillis();
					while (mtt.rw.getAmountOfPendingTestCases() > maxPending) {
						// If the backlog does not drop within MAX_TESTCASE_WAIT ms, testing ends
						// with an error instead of waiting forever.
						if (startTime + MAX_TESTCASE_WAIT < System.currentTimeMillis()) {
							mtt.ts.addError("tcgw: timeout waiting for pending test case");
							terminate = true;
							return;
						}
						Thread.sleep(50);
					}
				}
				TestCase tc = mtt.ts.makeTestCase();
				// Null means enough cases were made or the generator failed; terminate stays
				// false, so the workers are left to drain the queue.
				if (tc == null) {
					return;
				}
				if (! mtt.input.offer(tc, 3, TimeUnit.SECONDS)) {
					mtt.ts.addError("tcgw: timeout");
					terminate = true;
					return;
				}
			}
		} catch (InterruptedException e) {
			if (! terminate) {
				mtt.ts.addError("Generation of test cases was interrupted.");
			}
		} finally {
			// stop the test case workers when generation was terminated
			if (terminate) {
				for (TestCaseWorker tcw : mtt.workers) {
					tcw.terminate();
				}
				for (Thread t : mtt.worker_threads) {
					t.interrupt();
				}
			}
		}
	}
}
