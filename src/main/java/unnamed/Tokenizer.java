package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Splits server replies into tokens: line separators, an end marker (a line holding only "."),
 * numbers, identifiers and identifier blocks. Each input byte becomes one char, so multi-byte
 * encodings are not decoded.
 */
public class Tokenizer {
    private int tokenType;

    private int tokenValue;

    /**
     * Returns number if the last token read was a number.
     */
    public final int getNumber() {
        return tokenValue;
    }

    /**
     * A space here means no lookahead is pending, and the next read fetches a fresh character.
     */
    private char currentChar; // Current read (lookahead) char.
    /**
     * Static, so the text is shared by all Tokenizer instances. getText returns whatever any
     * instance set last.
     */
    private static String currentText;

    private boolean flagNewline;

    //--------------------------------------------------------------------------
    private InputStream input;

    /**
     * Holds one token's characters. readIdentifierBlock flushes it into a StringBuffer each time
     * it fills; nextToken makes it larger for a longer token.
     */
    private char[] charBuffer = new char[256]; // Token char buffer.
    private byte[] byteBuffer = new byte[2048]; // Input buffer.

    //--------------------------------------------------------------------------
    private int readPos = 0;

    private int readLimit = 0;

    //--------------------------------------------------------------------------
    public Tokenizer(InputStream input) {
        this.input = input;
        flagNewline = true; // We have a newline at the beginning of the document.
        // Space is the "no lookahead" marker.
        currentChar = ' '; // Start out with a null-lookahead character.
        flagNewline = true; // At document start, we have implicit newline.
    }

    //------------------------------------------------------------------------------
    // Token reader.
    //------------------------------------------------------------------------------

    //--------------------------------------------------------------------------
    /**
     * Returns type of token read: 0 separator, 1 end, 2 identifier,
     * 3 identifier block or 4 number.
     */
    public final int getTokenType() {
        return tokenType;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns token text.
     */
    public final String getText() {
        return currentText;
    }

    //--------------------------------------------------------------------------
    /**
     * Reads in a new block of bytes into the read buffer.
     */
    private final void fillBuffer() throws IOException {
        // read returns -1 at end of stream, and readChar checks for that.
        readLimit = input.read(byteBuffer);
        readPos = 0;
    }

    //--------------------------------------------------------------------------
    /**
     * Reads and returns a single identifier block. The identifier
     * block ends with a newline followed by a period on the last line
     * by itself.
     *
     * @return      identifier block.
     */
    public final String readIdentifierBlock() throws IOException {
        StringBuffer result = new StringBuffer(); // Resulting iden block.
        boolean isEnded = false; // Whether we are done yet.
        boolean endTag = false; // Whether end tag will be next (lookahead).
        int bufpos = 0; // Buffer position.
        // Uses the lookahead character left over from the previous token, if there is one.
        charBuffer[bufpos] = currentChar == ' ' ? readChar() : currentChar;
        currentChar = ' ';
        // Stops at "\n.\n". For example, "a\n.\n" yields "a\n": the period and the final newline
        // are dropped. A "." line right after a line end yields "".
        while (!isEnded) {
            // Look ahead to see if this will be an end tag.
            endTag = flagNewline && charBuffer[bufpos] == '.';
            flagNewline = charBuffer[bufpos] == '\n';

            bufpos++;
            if (bufpos == charBuffer.length) {
                result.append(charBuffer, 0, charBuffer.length);
                bufpos = 0;
            }
            charBuffer[bufpos] = readChar();
            if (charBuffer[bufpos] == '\0') {
                throw new IOException("Server connection lost");
            }
            isEnded = endTag && charBuffer[bufpos] == '\n';
        }
        // The pending characters end with the period (already flushed when bufpos is 0); it is dropped.
        result.append(charBuffer, 0, bufpos);
        result.setLength(result.length() - 1);
        currentText = result.toString();
        tokenType = 3;
        // The final newline was consumed, so a "." line that follows is recognised as an end
        // marker.
        flagNewline = true;
        return currentText;
    }

    //--------------------------------------------------------------------------
    /**
     * Reads a character from stream. This method hides blocking I/O
     * for callers and removes \r chars from stream.
     *
     * @return      character read.
     */
    public final char readChar() throws IOException {
        while (true) {
            if (readPos >= readLimit) {
                fillBuffer();
                if (readLimit == -1) {
                    // '\0' stands for end of stream, and nextToken and readIdentifierBlock turn it
                    // into an IOException. Each later call reads the stream's end again.
                    return '\0';
                }
            }
            char nextChar = (char) byteBuffer[readPos++];
            // Carriage returns are dropped so that "\r\n" line ends read as "\n".
            if (nextChar == '\r') {
                continue;
            }
            return nextChar;
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Reads next token.
     *
     * @return      type of token read (see getTokenType).
     */
    public final int nextToken() throws IOException {
        int bufpos = 0;
        int sign = 1;
        // An end marker is recognised only when the previous token ended a line.
        boolean wasNewline = flagNewline; // Whether previous token ended a line.

        flagNewline = false;
        char ch = currentChar == ' ' ? readChar() : currentChar;
        // Skips spaces only. Tabs become part of identifiers.
        while (ch == ' ') {
            ch = readChar();
        }
        // Clears the lookahead. Branches that stop on a delimiter store that delimiter back.
        currentChar = ' ';

        //----------------------------------------------------------------------
        // Parse token read.
        //----------------------------------------------------------------------
        switch (ch) {
            case '\0':
                throw new IOException("Server connection lost");
            case '\n':
                flagNewline = true;
                tokenType = 0;
                return 0;
            case '-':
                sign = -1;
                charBuffer[bufpos++] = '-';
                // Falls through into digit parsing with the sign set. "-42 " gives -42, and a lone
                // "- " gives the number 0.
                ch = readChar();
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                tokenValue = 0;
                while (ch >= '0' && ch <= '9') {
                    tokenValue = 10 * tokenValue + (ch - '0');
                    // Digits are also kept as text, so a malformed number can continue as an
                    // identifier.
                    if (bufpos == charBuffer.length) {
                        charBuffer = Arrays.copyOf(charBuffer, 2 * bufpos);
                    }
                    charBuffer[bufpos++] = ch;
                    ch = readChar();
                }
                if (ch != '\0' && ch != ' ' && ch != '\n') {
                    // For example, "12ab" continues below and becomes the identifier "12ab".
                    break; // Error in number format.
                }
                tokenValue *= sign;
                // The delimiter stays as lookahead, so a newline after a number still yields a
                // separator token.
                currentChar = ch;
                tokenType = 4;
                return 4;
            case '.':
                ch = readChar();
                // "." followed by a newline counts as the end marker only at the start of a line.
                // Anywhere else it begins an identifier, such as ".".
                if (wasNewline && ch == '\n') {
                    flagNewline = true;
                    tokenType = 1;
                    return 1;
                }
                charBuffer[bufpos++] = '.';
                break;
        }

        //----------------------------------------------------------------------
        // If we were unable to parse a number or end marker,
        // we'll assume this token belongs to the normal identifiers.
        //----------------------------------------------------------------------
        while (ch != '\0' && ch != ' ' && ch != '\n') {
            if (bufpos == charBuffer.length) {
                charBuffer = Arrays.copyOf(charBuffer, 2 * bufpos);
            }
            charBuffer[bufpos++] = ch;
            ch = readChar();
        }
        // The delimiter is kept for the next call, so a trailing newline becomes its own separator
        // token.
        currentChar = ch;
        tokenType = 2;
        currentText = new String(charBuffer, 0, bufpos);
        return 2;
    }
};
