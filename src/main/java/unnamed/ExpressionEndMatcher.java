/*
 * Stops token skipping just before a token of type 501, testing only the upcoming token.
 */
package unnamed;

class ExpressionEndMatcher implements TokenPredicate {
  private final SystemClockGuardParser owner;

  ExpressionEndMatcher(SystemClockGuardParser p) {
    this.owner = p;
  }

  /**
   * The type-501 token stays unread because skipUntilMatch tests it only by peeking.
   */
  public final boolean matches(LexerToken last, LexerToken next) {
    return next.type == 501;
  }
}
