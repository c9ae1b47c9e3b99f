package unnamed;

class DeclarationEndMatcher implements TokenPredicate {
  private final AssignmentParser owner;

  DeclarationEndMatcher(AssignmentParser p) {
    this.owner = p;
  }

  public final boolean matches(Token2 last, Token2 next) {
    // Skipping ends just before a type 501 token, leaving it unread.
    return next.type == 501;
  }
}
