package unnamed;

/**
 * A character that no token of LayoutTokenizer starts with or continues.
 */
public class ParseException extends RuntimeException {

    /**
     * Builds the message "Lexical error at line l, column c. Encountered: ... after : ...".
     * The lexical state and the reason are not part of the message.
     */
    public ParseException(boolean EOFSeen, int lexState, int errorLine, int errorColumn,
                          String errorAfter, char curChar, int reason) {
        super("Lexical error at line " + errorLine + ", column " + errorColumn
              + ".  Encountered: " + (EOFSeen ? "<EOF> " : "\"" + curChar + "\" (" + (int) curChar + "), ")
              + "after : \"" + errorAfter + "\"");
    }
}
