package unnamed;

/**
 * A token read by LayoutTokenizer or ExpressionNode: its kind, its text and where it stands.
 * Lines and columns count from 1.
 */
public class Token {

    public int kind;
    public int beginLine;
    public int beginColumn;
    public int endLine;
    public int endColumn;
    public String image;

    /**
     * Creates a token of the given kind; the caller fills in the other fields.
     */
    public static Token newToken(int kind) {
        // Fields other than kind keep Java defaults: 0 for positions, null for image.
        Token token = new Token();
        token.kind = kind;
        return token;
    }
}
