/*
 * Sends the quit line and flushes it, reading no reply before calling the empty finish hook.
 */
package unnamed;

import java.io.IOException;

public class QuitCommand extends ServerSession {

    protected final void execute() throws SemanticException, EngineException, IOException {
        send(QUIT_CMD);
        flushWriter();

        finish();
    }

    protected final void finish() {
    }

    private static String QUIT_CMD = "quit";
}
