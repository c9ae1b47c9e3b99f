/*
 * Stops token skipping just before a token of type 501, testing only the upcoming token.
 */
package unnamed;

class InvariantEndMatcher implements TokenPredicate {
  private final InvariantParser owner;

  InvariantEndMatcher(InvariantParser p) {
    owner = p;
  }

  /**
   * Only next is tested, so the type-501 token stays unread.
   */
  public final boolean matches(LexerToken last, LexerToken next) {
    return next.type == 501;
  }
}
