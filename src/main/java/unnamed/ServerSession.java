/*
 * Base for one request and reply exchange with the server. perform stores the writer, wraps the
 * reader in a Tokenizer and runs execute; any Throwable goes to handleError, which rethrows unless
 * a subclass overrides it. Subclasses write lines with send, flush, then read the reply through
 * expectOk and skipIdentifierBlock.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;

public class ServerSession implements StreamAction {
    public final void perform(BufferedWriter writer, InputStream reader) throws Throwable {
        try {
            this.writer = writer;
            tokens = new Tokenizer(reader);
            execute();
        } catch (Throwable e) {
            handleError(e);
        }
    }

    protected final Tokenizer getTokens() {
        return tokens;
    }

    protected void handleError(Throwable error) throws Throwable {
        throw error;
    }

    protected void execute() throws Throwable {
    }

    protected final void flushWriter() throws IOException {
        writer.flush();
    }

    private final void throwError() throws SemanticException, IOException {
        throw new SemanticException(tokens.readIdentifierBlock());
    }

    protected final void skipIdentifierBlock() throws IOException {
        tokens.readIdentifierBlock();
    }

    /**
     * The reply must be a type-2 token followed by a type-0 token. "ok" returns, "error" raises
     * SemanticException with the following block's text, and any other word has its block skipped
     * before EngineException is thrown.
     */
    protected final void expectOk() throws SemanticException, EngineException, IOException {
        if (tokens.nextToken() != 2) {
            throw new EngineException("Server violated protocol: Did expect 'ok' or 'error', but got a token of type " + tokens.getTokenType());
        }
        String token = tokens.getText();
        if (tokens.nextToken() != 0) {
            throw new EngineException("Server violated protocol: Expected a new line but got a token of type " + tokens.getTokenType());
        }
        if (token.equals("ok")) {
            return;
        }
        if (token.equals("error")) {
            throwError();
            return;
        }
        skipIdentifierBlock();
        throw new EngineException("Server violated protocol: Did expect 'ok' or 'error', but got '" + token + "'");
    }

    protected final void send(String str) throws IOException {
        writer.write(str);
        // Character 10 ends each call's text with a newline, so one send writes exactly one line.
        writer.write(10);
    }

    protected BufferedWriter writer;
    private Tokenizer tokens;
}
