package unnamed;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Runs queries in a worker thread.
 */
public class VerificationTask implements MainWindowListener {
    private ModelIndex context;
    private Engine engine;
    private Vector queries;
    private int delay;
    private Thread worker;
    private CheckCallbacks listener;

    public VerificationTask(ModelIndex context, Engine engine,
            Vector queries, int delay, CheckCallbacks listener) {
        this.context = context;
        this.engine = engine;
        this.queries = queries;
        this.delay = delay;
        this.listener = listener;
    }

    /**
     * starts the worker thread.
     */
    public final void startChecking() {
        if (worker == null) {
            // Only one worker may exist at a time. A call while one is running does nothing.
            worker = new WorkerThread(this);
            worker.start();
        }
    }

    /**
	 * Stops the worker thread.
	 */
    public final synchronized void stopChecking() {
        // Clearing worker stops the loop before the next query, and cancel ends the current one.
        // wait needs this synchronized method and is released by the notify at the end of
        // runChecks.
        if (worker != null) {
            worker = null;
            engine.cancel();
            try {
                wait();
            } catch (InterruptedException exc) {
                // IGNORE
            } 
        }
    }

    /**
     * Responds to errors.
     */
    public final void onError(Throwable problem) {
        // Notify that process now is idle.
        worker = null;
    }

    /**
	 * Executes the worker thread.
	 */
    private final void runChecks() {
        // Waits until the engine is idle before entering it, so this run never overlaps earlier
        // work.
        engine.awaitIdle();
        engine.enter(this);

        // Run through all selected queries:
        try {
            for (int qn = 0; qn < this.queries.size() && worker != null; qn++) {
                // Report the query index on the Swing thread, then check the query.
                String query = (String)queries.elementAt(qn);
                SwingUtilities.invokeLater(new SelectIndexRunnable(this, qn));
                engine.add(new QueryCheckTask(this, context, query, qn));
                // Waits for each query to finish before adding the next, so queries run one at a
                // time in list order.
                engine.awaitIdle();
            }
        } finally {
            // Runs even on an exception. worker is cleared, the engine is left, the UI is updated,
            // and any thread waiting in stopChecking is woken.
            worker = null;
            this.engine.leave(this);
            SwingUtilities.invokeLater(new StartRunnable(this));
            synchronized (this) {
                this.notify();
            }
        }
    }

    static final CheckCallbacks getListener(VerificationTask task) {
        return task.listener;
    }

    static final int getDelay(VerificationTask task) {
        return task.delay;
    }

    /**
     * Lets the worker thread run the checks.
     */
    static final void runChecksOf(VerificationTask task) {
        task.runChecks();
    }
}
