/*
 * Runs a StreamAction on a thread using the engine's writer and input stream, but only while the
 * engine is running.
 */
package unnamed;

class TaskRunner implements Runnable {
    private final Engine checker; // Engine the task runs against.
    private final StreamAction task;

    //--------------------------------------------------------------------------
    // Construction.
    //--------------------------------------------------------------------------

    //--------------------------------------------------------------------------
    TaskRunner(Engine checker, StreamAction task) {
        this.checker = checker;
        this.task = task;
    }

    //--------------------------------------------------------------------------
    // Runnable implementation.
    //--------------------------------------------------------------------------

    //--------------------------------------------------------------------------
    public final void run() {
        // When the engine is not running, the task is skipped. Any Throwable from the task goes to
        // the engine's reportError instead of escaping run.
        if (checker.isRunning()) {
            try {
                task.perform(Engine.writerOf(checker), Engine.inputOf(checker));
            } catch (Throwable e) {
                checker.reportError(e);
            }
        }
    }
}
