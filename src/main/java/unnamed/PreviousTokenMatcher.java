/*
 * Ends skipping right after a type-502 token has been consumed, whatever token follows it.
 */
package unnamed;

class PreviousTokenMatcher implements TokenPredicate {
  private final ProcessAssignmentParser owner;

  PreviousTokenMatcher(ProcessAssignmentParser p) {
    this.owner = p;
  }

  public final boolean matches(LexerToken last, LexerToken next) {
    return last.type == 502;
  }
}
