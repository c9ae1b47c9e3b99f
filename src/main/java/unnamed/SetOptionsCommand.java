/*
 * Sends setOptions, the options' settings text and a lone "." line as one request, flushes it,
 * then requires an ok reply and skips its trailing block.
 */
package unnamed;

import java.io.IOException;

public class SetOptionsCommand extends ServerSession {
    public SetOptionsCommand(VerifierOptions options) {
        this.options = options;
    }

    protected final void execute() throws SemanticException, EngineException, IOException {

        send(SET_OPTIONS_CMD);
        send(options.toSettingsString());
        send(".");
        flushWriter();

        expectOk();
        skipIdentifierBlock();

        finish();
    }

    protected final void finish() {
    }

    private VerifierOptions options;
    private static String SET_OPTIONS_CMD = "setOptions";
}
