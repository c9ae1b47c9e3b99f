/*
 * Asks the server for the transitions from one state. It sends the query name and the serialized
 * state, flushes, waits for the ok, and then reads one document per transition until the end
 * marker. The collected vector goes to onTransitions, which does nothing unless a subclass
 * overrides it.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public class TransitionsQuery extends ServerSession {
    private static String queryName = "getTransitions";

    //--------------------------------------------------------------------------
    private TemplateSection state;

    //--------------------------------------------------------------------------
    private ModelIndex system;

    //--------------------------------------------------------------------------
    // Construction.
    //--------------------------------------------------------------------------
    public TransitionsQuery(ModelIndex system, TemplateSection state) {
        this.system = system;
        this.state = state;
    }

    //--------------------------------------------------------------------------
    // Query execution.
    //--------------------------------------------------------------------------
    protected final void execute()
            throws EngineException, SemanticException, IOException {
        send(queryName);
        send(state.serialize()); // Send state.
        flushWriter();
        expectOk();

        Tokenizer tokens = getTokens();
        Vector transitions = new Vector();
        // Read until the end marker (token type 1).
        while (tokens.nextToken() != 1) {
            // The loop condition has already read the first token of each document, so
            // ModelDocument.read starts from that token. An immediate end marker gives an empty
            // vector.
            transitions.addElement(ModelDocument.read(system, tokens));
        }
        onTransitions(transitions);
    }

    //--------------------------------------------------------------------------
    // Event handlers.  The default handler does nothing and may be
    // redefined by derived classes.
    //--------------------------------------------------------------------------
    protected void onTransitions(Vector transitions) {
    }
};
