package unnamed;

interface TokenPredicate {
  boolean matches(Token2 last, Token2 next);
}
