/*
 * Consumes one server reply: expectOk must see ok, then the trailing block is skipped.
 */
package unnamed;

import java.io.IOException;

public class AckCommand extends ServerSession {
    protected final void execute() throws SemanticException, EngineException, IOException {
        expectOk();
        skipIdentifierBlock();

        finish();
    }

    protected void finish() {
    }
}
