/*
 * Shuts down an Engine's server link: sets the port to -1 and closes and drops the socket. If a
 * process is running, it starts a ProcessWaiter and waits up to two seconds on a private lock
 * before destroying the process. Any Throwable goes to engine.reportError instead of escaping run.
 */
package unnamed;

import java.io.IOException;

class ProcessStopper implements Runnable {
    ProcessStopper(Engine engine) {
        this.engine = engine;
    }

    public final void run() {
        try {
            engine.port = -1;
            if (engine.socket != null) {
                try {
                    engine.socket.close();
                } catch (IOException ex) {
                }
                engine.socket = null;
            }
            if (engine.process != null) {
                Object process_object = new Object();
                synchronized (process_object) {
                    new ProcessWaiter(this, process_object).start();
                    try {
                        // destroy runs after this wait returns, whether it timed out, was notified
                        // or was interrupted.
                        process_object.wait(2000L);
                    } catch (InterruptedException ie) {
                    }
                    engine.process.destroy();
                    engine.process = null;
                }
            }
        } catch (Throwable error) {
            engine.reportError(error);
            return;
        }
    }

    static final Engine getEngine(ProcessStopper stopper) {
        return stopper.engine;
    }

    private final Engine engine;
}
