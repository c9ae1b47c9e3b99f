package unnamed;

import java.util.Vector;

/**
 * Base class for token-driven parsers that report syntax problems.
 */
public abstract class BaseParser implements ResultCallback {

  /**
   * Prefix and suffix wrap every syntax message, for example a pointer to a grammar in the help
   * menu.
   */
  private String prefix;
  private String suffix;

  protected TokenBuffer tokens;
  protected LexerToken  lastToken;
  protected LexerToken  lookahead;

  /**
   * Parse the given text, using the scope and adding problems to the list.
   */
  public abstract void parse(String text, Scope scope, Vector problems);

  public BaseParser(String prefix, String suffix) {
      this.prefix = prefix;
      this.suffix = suffix;
  }

  /**
   * Consume a token of the given type, or throw a syntax problem.
   */
  protected final LexerToken expect(int type) throws Problem {
    // The token is consumed only on a match; on a mismatch it stays unread and lastToken keeps its
    // old value.
    lookahead = tokens.peek();

    if (lookahead.type != type) {
      // The expected token's description must be non-empty, since its first letter is capitalised.
      String expected = TokenDescriptions.describeToken(type);

      throw new Problem(lookahead.start, lookahead.end,
        prefix +
        expected.substring(0, 1).toUpperCase() + expected.substring(1) +
        " was expected here, but\n" +
        TokenDescriptions.describeToken(lookahead.type) + " was encountered." +
        suffix);
    }

    lastToken = tokens.next();
    return lastToken;
  }

  /**
   * Looks for one of the given tokens.
   */
  protected final LexerToken peekOneOf(int[] types) throws Problem {
    // Checks without consuming; on failure the problem lists every allowed token and the one
    // found.
    lookahead = tokens.peek();
    int type = lookahead.type;

    boolean matches = false;
    for (int i = 0; i < types.length && !matches; ++i) {
      if (type == types[i]) {
        matches = true;
      }
    }

    if (!matches) {
      StringBuffer message = new StringBuffer();
      message.append(prefix);
      message.append(
        "At this point, one of the following tokens was expected:\n\n");

      for (int i = 0; i < types.length; ++i) {
        message.append(" - ");
        message.append(TokenDescriptions.describeToken(types[i]));
        message.append("\n");
      }

      message.append("\nInstead, ");
      message.append(TokenDescriptions.describeToken(type));
      message.append(" occurred.");
      message.append(suffix);

      throw new Problem(lookahead.start, lookahead.end,
        message.toString());
    }

    return lookahead;
  }

  /**
   * If the current token is one of the given types, it is consumed
   * and returned. Otherwise a syntax error is thrown.
   */
  protected final LexerToken expectOneOf(int[] types) throws Problem {
    peekOneOf(types);
    lastToken = tokens.next();
    return lastToken;
  }

  protected final void skipUntil(int type) {
    // Consumes up to and including the first token of the given type, or stops at end of input.
    while (tokens.peek().type != 0 &&
           tokens.next().type != type) {}
  }

  protected final void skipUntilMatch(TokenPredicate m) {
    while (tokens.peek().type != 0) {
      // At least one token is consumed before the predicate runs, so a matching token already at
      // the head is passed over.
      lastToken = tokens.next();

      if (m.matches(lastToken, tokens.peek())) {
        break;
      }
    }
  }
}
