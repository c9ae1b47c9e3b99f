package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Sends a model-check request for one query and reads back two counted lists of documents.
 * The progress counters can be polled from other threads while the reply is being parsed.
 */
public class ModelCheckQuery extends ServerSession {
    private int firstCount = 0;

    //--------------------------------------------------------------------------
    private int secondCount = 0;
    private String query;
    private int receivedCount = 0;

    //--------------------------------------------------------------------------
    private ModelIndex system;

    //--------------------------------------------------------------------------
    // Construction.
    //--------------------------------------------------------------------------
    public ModelCheckQuery(ModelIndex system, String query) {
        this.system = system;
        this.query = query;
    }

    //--------------------------------------------------------------------------
    // Query execution.
    //--------------------------------------------------------------------------
    protected final void execute()
            throws SemanticException, EngineException, IOException {

        //----------------------------------------------------------------------
        // Actually send query to server.
        //----------------------------------------------------------------------
        send("modelCheck");
        // The query comes next, then a "." terminator. The writer is flushed before waiting
        // for the ok.
        send(query);
        send(".");
        flushWriter();
        expectOk();

        // Reply: a status identifier, then two result counts, each followed
        // by a line separator (token types: 0 separator, 2 identifier, 4 number).
        Tokenizer tokens = getTokens();
        if (tokens.nextToken() != 2) {
            throw new EngineException("While processing query");
        }
        // Only the first character of the status identifier is kept and handed to onStatus.
        char resultStatus = tokens.getText().charAt(0);
        if (tokens.nextToken() != 0) {
            throw new EngineException("While processing query");
        }
        if (tokens.nextToken() != 4) {
            throw new EngineException("While processing query");
        }
        synchronized (this) {
            firstCount = tokens.getNumber();
        }
        if (tokens.nextToken() != 0) {
            throw new EngineException("While processing query");
        }
        if (tokens.nextToken() != 4) {
            throw new EngineException("While processing query");
        }
        synchronized (this) {
            secondCount = tokens.getNumber();
        }
        if (tokens.nextToken() != 0) {
            throw new EngineException("While processing query");
        }
        // This fires once the header is parsed and before any list entry is read, so a handler can
        // already use getTotalCount for progress.
        onStatus(resultStatus);
        Vector firstList = new Vector();
        Vector secondList = new Vector();
        for (int i = 0; i < firstCount; i++) {
            // Steps onto the first token of the entry, because ModelDocument.read starts from the
            // tokenizer's current token.
            tokens.nextToken();
            firstList.addElement(ModelDocument.read(system, tokens));
            synchronized (this) {
                // Guarded by this, as the getters are, so a polling thread sees each increment.
                receivedCount++;
            }
        }
        for (int i = 0; i < secondCount; i++) {
            tokens.nextToken();
            secondList.addElement(ModelDocument.read(system, tokens));
            synchronized (this) {
                receivedCount++;
            }
        }
        // 1: end marker.
        if (tokens.nextToken() != 1) {
            throw new EngineException("While processing query");
        }
        // Called only after the end marker has been read. A malformed reply throws first, and
        // neither handler ever sees partial lists.
        onResult(firstList, secondList);
    }

    //--------------------------------------------------------------------------
    public final synchronized int getTotalCount() {
        // Both counts stay zero until the reply header has been read.
        return firstCount + secondCount;
    }

    //--------------------------------------------------------------------------
    public final synchronized int getReceivedCount() {
        return receivedCount;
    }

    //--------------------------------------------------------------------------
    // Event handlers.  The default handlers do nothing and may be
    // redefined by derived classes.
    //--------------------------------------------------------------------------
    protected void onStatus(char resultStatus) {
    }

    protected void onResult(Vector firstList, Vector secondList) {
    }
};
