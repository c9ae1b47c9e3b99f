package unnamed;

/**
 * Runs engine.monitorProcess on its own thread.
 */
class ProcessWatcher extends Thread {
    ProcessWatcher(Engine engine) {
        this.engine = engine;
    }

    public final void run() {
        engine.monitorProcess();
    }

    private final Engine engine;
}
