package testing;

import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.concurrent.TimeUnit;

/** This class is responsible for getting results from the TestCaseWorker
 *  through the output queue, and adding them to the global state.
 */
class ResultWorker implements Runnable {
    /**
     * The number of the next case to report. It starts at ts.skip, so the first reported case must
     * carry that number.
     */
    private int next_tc = 0;
    /** Test Cases Priority Queue. */
    private final PriorityQueue tcpq;
    private TestCaseWorker ftcw;
    /** Number of test case workers still running. */
    private volatile int workers_left;

    private final MultiThreadedTesting mtt;
    
    /** Create new instance of ResultWorker. Fields are initialised.
     *  
     */
    ResultWorker(MultiThreadedTesting mtt) {
        this.mtt = mtt;
        this.next_tc = (int) mtt.ts.skip;
        this.tcpq = new PriorityQueue();
        this.ftcw = null;
    }

    protected int getAmountOfPendingTestCases() {
        return tcpq.size();
    }
    /** Called by TestCaseWorkers.*/
    protected synchronized void workerStopped() {
        workers_left--;
    }

    public void run() {
        // Set here rather than in the constructor. Workers decrement it through workerStopped as
        // they finish.
        workers_left = mtt.ts.threads;
        handleResults();
    }
    /** Handles results and afterwards stops the generator and all workers. */
    private void handleResults() {
        try {
            addResultsInOrder();
        } catch (InterruptedException e) {
            mtt.ts.addError("The result handler thread was" + 
                            " interrupted.");
        } catch(TestCaseNotRunException e) {
            mtt.ts.addError("Internal error. Trying to get result" +
                            " of a test case which has not been run.");
        } finally {
            // Runs on every exit path. The interrupts wake the generator and workers if they are
            // blocked on a full or empty queue.
            mtt.tcgw.terminate();
            mtt.tcgw_thread.interrupt();
            for (Iterator it = mtt.workers.iterator(); it.hasNext(); ) {
                TestCaseWorker tcw = (TestCaseWorker) it.next();
                tcw.terminate();
            }
            for (Iterator it = mtt.worker_threads.iterator(); it.hasNext(); ) {
                Thread t = (Thread) it.next();
                t.interrupt();
            }
        }   
    }
    private void addResultsInOrder() throws InterruptedException, TestCaseNotRunException {
        // Keeps going until every worker has stopped and the output queue is drained. The timed
        // poll makes the loop recheck workers_left instead of blocking forever.
        while ((workers_left > 0 || mtt.output.size() != 0)) {
            TestCase tc = (TestCase) mtt.output.poll(
                                     200, TimeUnit.MILLISECONDS);
            // A null tc means the poll timed out.
            if (tc == null) {
                continue;
            }
            long tc_num = tc.getNumber();
            // Invariant: the first in the pq is the first in order (if any).
            if (next_tc == tc_num) {
                mtt.ts.addToResults(tc);
                mtt.ts.print.testCaseAfter(tc);
                next_tc++;
                // Releases pending cases that are now consecutive. For example, with 5 just
                // reported and 6 and 7 pending, both go out.
                while (tcpq.size() != 0 && 
                       ((TestCase) tcpq.peek()).getNumber() == next_tc) {
                    tc = (TestCase) tcpq.poll();
                    mtt.ts.addToResults(tc);
                    mtt.ts.print.testCaseAfter(tc);
                    next_tc++;
                }
            } else if (next_tc < tc_num) {
                tcpq.add(tc);
            } else {
                mtt.ts.addError("Internal error. test case ordering problem.");
                return;
            }
            // An early stop skips setDoneTermination, leaving the termination set elsewhere.
            if (!mtt.ts.shouldContinue()) {
                return;
            }
        }
        mtt.ts.setDoneTermination();
    }
}
