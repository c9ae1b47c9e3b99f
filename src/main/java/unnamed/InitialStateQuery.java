/*
 * Asks the server for the initial state. It sends the query name, flushes, waits for the ok, then
 * reads a single token. An end marker means no state and passes null to onInitialState; anything
 * else has TemplateSection parse the state from the tokenizer. Subclasses override onInitialState
 * to receive the result.
 */
package unnamed;

import java.io.IOException;

public class InitialStateQuery extends ServerSession {
    private static String queryName = "getInitialState";

    //--------------------------------------------------------------------------
    private ModelIndex system;

    //--------------------------------------------------------------------------
    // Construction.
    //--------------------------------------------------------------------------
    public InitialStateQuery(ModelIndex system) {
        this.system = system;
    }

    //--------------------------------------------------------------------------
    // Query execution.
    //--------------------------------------------------------------------------
    protected final void execute()
            throws SemanticException, EngineException, IOException {
        send(queryName);
        flushWriter();
        expectOk();

        Tokenizer tokens = getTokens();
        // 1: end marker, i.e. no state was returned.
        if (tokens.nextToken() != 1) {
            // The first token of the state has already been consumed by nextToken, so
            // TemplateSection.read continues from the tokenizer's current position.
            onInitialState(TemplateSection.read(system, tokens));
        } else {
            onInitialState(null);
        }
    }

    //--------------------------------------------------------------------------
    // Event handlers.  The default handler does nothing and may be
    // redefined by derived classes.
    //--------------------------------------------------------------------------
    protected void onInitialState(TemplateSection section) {
    }
};
