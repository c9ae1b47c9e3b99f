package unnamed;

/**
 * Single-token lookahead buffer.
 */
class TokenBuffer {
  private Lexer  lexer;
  /**
   * Holds at most one token read ahead; null means nothing is buffered.
   */
  private LexerToken peeked = null;

  /**
   * Create a lookahead buffer from a lexer.
   */
  public TokenBuffer(Lexer lexer) {
    this.lexer = lexer;
  }

  /**
   * Return true if there is another token in the stream. This method
   * may be used to pre-scan. It behaves like peek(), except it doesn't
   * create an empty token upon input termination.
   */
  public final boolean hasPeek() {
    // The lexer is asked only when nothing is buffered, so repeated calls never skip tokens.
    if (peeked == null) {
      peeked = lexer.nextToken();
    }

    return peeked != null;
  }

  /**
   * Remove the next token from the input and return it. If the end
   * of input is reached, an empty token of type 0 is returned.
   */
  public final LexerToken next() {
    if (!hasPeek()) {
      // At end of input every call returns a fresh empty token of type 0 at the lexer position, so
      // callers need no null check.
      return new LexerToken("", 0, lexer.getPosition(), lexer.getPosition());
    }

    LexerToken token = peeked;
    peeked = null;
    return token;
  }

  /**
   * Return a reference to the next token without removing it
   * from the input. If the end of input is reached, a token of
   * type 0 is returned.
   */
  public final LexerToken peek() {
    if (hasPeek()) {
      return peeked;
    }

    return new LexerToken("", 0, lexer.getPosition(), lexer.getPosition());
  }
}
