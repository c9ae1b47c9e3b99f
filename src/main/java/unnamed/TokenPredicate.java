/*
 * A test on the token just consumed and the token still to come.
 */
package unnamed;

interface TokenPredicate {
  boolean matches(LexerToken last, LexerToken next);
}
