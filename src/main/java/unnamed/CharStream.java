package unnamed;

import java.io.IOException;

/**
 * The characters LayoutTokenizer reads. End of input is an IOException.
 */
public interface CharStream {

    /** Reads the next character. */
    char readChar() throws IOException;

    /** Starts a new token at the next character and reads it. */
    char beginToken() throws IOException;

    /** Puts back the last n characters read. */
    void backUp(int n);

    /** The text from the start of the token to the last character read. */
    String getImage();

    /**
     * Begin position is where beginToken started the current token.
     */
    int getBeginLine();

    int getBeginColumn();

    /**
     * End position is that of the last character read.
     */
    int getEndLine();

    int getEndColumn();
}
