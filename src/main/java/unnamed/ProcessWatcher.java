package unnamed;

/**
 * Runs engine.runQueue on its own thread.
 */
class ProcessWatcher extends Thread {
    ProcessWatcher(Engine engine) {
        this.engine = engine;
    }

    public final void run() {
        engine.runQueue();
    }

    private final Engine engine;
}
