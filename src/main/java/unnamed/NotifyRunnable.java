/*
 * Runnable that wakes one thread waiting on an Engine object's monitor, letting a waiter resume
 * from another thread.
 */
package unnamed;

class NotifyRunnable implements Runnable {
    private final Engine monitor; // Monitor of engine object.

    //--------------------------------------------------------------------------
    // Construction.
    //--------------------------------------------------------------------------

    //--------------------------------------------------------------------------
    NotifyRunnable(Engine monitor) {
        this.monitor = monitor;
    }

    //--------------------------------------------------------------------------
    // Runnable implementation.
    //--------------------------------------------------------------------------

    //--------------------------------------------------------------------------
    /**
     * Notifies a thread waiting on the engine object.
     */
    public final void run() {
        // Object.notify must run while holding the object's monitor, otherwise it throws
        // IllegalMonitorStateException.
        synchronized (monitor) {
            monitor.notify();
        }
    }
}
