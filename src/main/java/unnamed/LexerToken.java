package unnamed;

/**
 * A lexer token; end of input is marked by type 0 tokens from TokenBuffer.
 */
public class LexerToken {
  /**
   * The token value, or an empty string.
   */
  public String text;

  /**
   * The token identification number.
   */
  public int type;

  /**
   * The starting position, 0-based inclusive.
   */
  public int start;

  /**
   * The ending position, 0-based exclusive.
   */
  public int end;

  /**
   * Create a token.
   */
  public LexerToken(String text, int type, int start, int end) {
    // Values are stored as given; nothing here checks that start <= end or that text spans end -
    // start characters.
    this.text = text;
    this.type = type;
    this.start = start;
    this.end = end;
  }

  /**
   * Describe the token position, type, and contents.
   */
  public final String toString() {
    // A null text prints as "null", since string concatenation converts it.
    String str = "";

    // For example, text "ab", type 1, span 3 to 5 gives: 3 - 5     1: "ab".
    str += start + " - " + end+"     " + type + ": " + "\"" + text + "\"";

    return str;
  }

  /**
   * Return true if the receiver is of one of the given types.
   */
  public final boolean isOneOf(int[] types) {
    // A null types array throws NullPointerException at types.length.
    boolean matches = false;
    // An empty array never matches; the loop stops at the first match.
    for (int tokenTypeIter = 0; tokenTypeIter < types.length && !matches;
    ++tokenTypeIter) {
      if (this.type == types[tokenTypeIter]) {
        matches = true;
      }
    }

    return matches;
  }

  /**
   * Return the range spanned by the token text within the lexer input.
   */
  public final Range getSpan() {
    // A new Range is built on each call.
    return new Range(start, end);
  }
}
