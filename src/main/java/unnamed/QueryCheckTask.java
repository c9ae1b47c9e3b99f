/*
 * Engine job that passes one query's status and results to the run's callbacks on the Swing event
 * thread. onStatus creates a progress timer at the run's delay and posts the result symbol;
 * onResult stops and drops that timer under the lock, then posts results only when either vector
 * is non-empty. Static accessors let other classes in the package reach the lock, query number and
 * timer.
 */
package unnamed;

import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Checks a property and returns the results in a synchronous manner.
 */
class QueryCheckTask extends ModelCheckQuery {
    /**
     * Guards progressTimer; getLock hands it to other classes in the package.
     */
    private Object lock;

    private int queryNumber;

    private Timer progressTimer;

    private final VerificationTask runner;

    public QueryCheckTask(VerificationTask runner, ModelIndex index, String text, int queryNumber) {
        super(index, text);
        this.runner = runner;
        lock = new Object();
        this.queryNumber = queryNumber;
    }

    protected final void onStatus(char result) {
        final CheckCallbacks listener = VerificationTask.getListener(runner);

        // The timer is created here but not started in this method.
        progressTimer = new Timer(VerificationTask.getDelay(runner), new TextListener(this, listener));
        SwingUtilities.invokeLater(new ResultRunnable(this, listener, result));
    }

    protected final void onResult(Vector results, Vector diagnostics) {
        synchronized (lock) {
            // Expects onStatus to have run first, because progressTimer is only created there.
            progressTimer.stop();
            progressTimer = null;
        }
        if (! results.isEmpty() || ! diagnostics.isEmpty()) {
            CheckCallbacks listener = VerificationTask.getListener(runner);
            SwingUtilities.invokeLater(new ResultNotifier(this, listener, results, diagnostics));
        }
    }

    static final Object getLock(QueryCheckTask task) {
        return task.lock;
    }

    static final int getQueryNumber(QueryCheckTask task) {
        return task.queryNumber;
    }

    static final Timer getProgressTimer(QueryCheckTask task) {
        return task.progressTimer;
    }
}
