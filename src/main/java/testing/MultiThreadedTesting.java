package testing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/** This class manages the multi-threaded testing. */
public class MultiThreadedTesting implements Runnable {
    /** Reference to the TestCaseGeneratorWorker object. */
    protected final TestCaseGeneratorWorker tcgw;
    /** Reference to the thread running tcgw. */
    protected final Thread tcgw_thread;
    /** List of test case worker objects. */
    protected final List<TestCaseWorker> workers;
    /** List of threads running worker objects. */
    protected final List<Thread> worker_threads;
    /** Reference to the result worker object. */
    protected final ResultWorker rw;
    /** Reference to the thread running rw. */
    protected final Thread rw_thread;
    /** Input queue. */
    protected final BlockingQueue<TestCase> input;
    /** Output queue. */
    protected final BlockingQueue output;
    /** Reference to the global state. */
    protected final TestingState ts;
    /** A list of all internal threads. */
    protected final List threads;
    
    /** Create a MultiThreadedTesting object.
     *  @param ts A TestingState object.
     */
    protected MultiThreadedTesting(TestingState ts) {
        this.ts = ts;
        // Each queue holds twice the worker count, so 4 threads give a capacity of 8. A full queue
        // blocks put and so throttles the producer. ArrayBlockingQueue rejects capacity 0, so
        // ts.threads must be at least 1.
        int cap = ts.threads * 2;
        input = new ArrayBlockingQueue(cap);
        output = new ArrayBlockingQueue(cap);
        tcgw = new TestCaseGeneratorWorker(this);
        workers = new ArrayList();
        for (int i = 0; i < ts.threads; i++) {
            workers.add(new TestCaseWorker(this, i));
        }
        rw = new ResultWorker(this);
        // The generator and result threads run one level below normal and the workers one above.
        // With NORM_PRIORITY 5 that is 4 and 6, kept within the valid range.
        int rwp = Math.max(Thread.MIN_PRIORITY, 
                           Thread.NORM_PRIORITY - 1);
        int twp = Math.min(Thread.MAX_PRIORITY, 
                           Thread.NORM_PRIORITY + 1);
        threads = new ArrayList();
        worker_threads = new ArrayList();

        // Threads are joined in the same order they are added here.
        tcgw_thread = new Thread(tcgw);
        threads.add(tcgw_thread);
        rw_thread = new Thread(rw);
        threads.add(rw_thread);
        for (Iterator it = workers.iterator(); it.hasNext(); ) {
            TestCaseWorker worker = (TestCaseWorker) it.next();
            Thread tmp = new Thread(worker);
            tmp.setPriority(twp);
            threads.add(tmp);
            worker_threads.add(tmp);
        }
        rw_thread.setPriority(rwp);
        tcgw_thread.setPriority(rwp);
    }

    public void run() {
        // Must come before any thread starts, so that Reflect leaves the process-wide System
        // streams alone while workers call code concurrently.
        Threading.enable();
        for (Iterator it = threads.iterator(); it.hasNext(); ) {
            Thread t = (Thread) it.next();
            t.start();
        }
        try {
            for (Iterator it = threads.iterator(); it.hasNext(); ) {
                Thread t = (Thread) it.next();
                t.join();
            }
        } catch (InterruptedException e) {
            // After an interrupt, the threads not yet joined are left running.
            ts.addError("main thread interrupted while waiting for " +
                        "testing threads to terminate");
        } finally {
            // Runs on interrupt too, so single-threaded capture works again afterwards.
            Threading.disable();
        }
    }
}
