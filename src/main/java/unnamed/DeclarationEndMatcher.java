/*
 * Stops token skipping just before a token of type 501, testing only the token still to come.
 */
package unnamed;

class DeclarationEndMatcher implements TokenPredicate {
  private final AssignmentParser owner;

  DeclarationEndMatcher(AssignmentParser p) {
    this.owner = p;
  }

  /**
   * skipUntilMatch has already consumed last, so a match leaves the type-501 token unread.
   */
  public final boolean matches(LexerToken last, LexerToken next) {
    return next.type == 501;
  }
}
