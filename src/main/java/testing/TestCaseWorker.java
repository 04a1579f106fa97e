package testing;

import java.util.concurrent.TimeUnit;

/** This class is used by MultiThreadedTesting.
 */
public class TestCaseWorker implements Runnable {
	private final MultiThreadedTesting mtt;
	private final int id;
	private volatile boolean terminate = false;
	/** @param mtt_ means to communicate with other threads
	 *  @param id_ id of this object
	 */
	protected TestCaseWorker(MultiThreadedTesting mtt_, int id_) {
		mtt = mtt_;
		id = id_;
	}
	/** Makes the thread stop running as soon as it can.
	 */
	protected void terminate() {
		terminate = true;
	}
	@Override
	public void run() {
		try {
			// keep going while test cases may still arrive and the result worker is alive
			for (; (! terminate || mtt.tcgw_thread.isAlive() || mtt.input.size() != 0) && mtt.rw_thread.isAlive(); ) {
				// The timed poll lets the loop condition be rechecked every 200 ms.
				TestCase tc = mtt.input.poll(200, TimeUnit.MILLISECONDS);
				if (tc != null) {
					tc.run();
					if (! mtt.output.offer(tc, 3, TimeUnit.SECONDS)) {
						mtt.ts.addError("tcw "+id+": timeout");
						return;
					}
				}
			}
		} catch (InterruptedException e) {
			if (! terminate) {
				mtt.ts.addError("A test case worker thread was interrupted.");
			}
		} finally {
			// This is reached on every exit path, including timeout and interrupt.
			mtt.rw.workerStopped();
		}
	}
}
