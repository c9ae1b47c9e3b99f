package unnamed;

/**
 * Thread that blocks until the engine's process exits and then wakes one thread waiting on the
 * given monitor.
 */
class ProcessWaiter extends Thread {
    private final Object monitor; // Monitor to notify.
    private final ProcessStopper holder;

    //--------------------------------------------------------------------------
    // Construction.
    //--------------------------------------------------------------------------

    //--------------------------------------------------------------------------
    /**
     * Constructs a new process watcher.
     */
    ProcessWaiter(ProcessStopper holder, Object monitor) {
        this.holder = holder;
        this.monitor = monitor;
    }

    //--------------------------------------------------------------------------
    // Thread overrides.
    //--------------------------------------------------------------------------

    //--------------------------------------------------------------------------
    /**
     * Runs this process watcher.  The process watcher waits for its
     * engine's process to end and then notifies the monitor.
     */
    public final void run() {
        try {
            java.lang.Process process = Engine.processOf(ProcessStopper.getEngine(holder));
            // An interrupt ends the wait early, and the monitor is still notified below.
            process.waitFor(); // Wait for engine process.
        } catch (InterruptedException e) { /* Unexpected. */ }

        // Notify monitor that execution has stopped.
        synchronized (monitor) {
            // notify wakes a single waiter. The monitor must be held to call it, hence the
            // synchronized block.
            monitor.notify();
        }
    }
}
