/*
 * Parses a list of invariants. Each invariant is an identifier looked up with argument 2, then a
 * token of type 251 or 252, then an expression. A failing invariant is recorded, and tokens are
 * skipped up to the next type-501 token so that later invariants are still checked.
 */
package unnamed;

import java.util.Vector;

/**
 * A parser for invariants.
 */
class InvariantParser extends AbstractParser {

  private static final int[] invariantTokens = {
    251, 252
  };

  public InvariantParser() {
    super("", "\nFor a grammar, see the menu Help | System Descriptions | Invariants.");
  }

  /**
   * Parse an invariant and report the problems found.
   */
  public final void parse(String text, Scope scope, Vector problems) {
    this.symbols = scope;
    this.errors = problems;

    this.tokens = new TokenBuffer(new Lexer(text));

    parseInvariants();
  }

  private final void parseInvariants() {
    // Text with no tokens adds no problems at all.
    if (tokens.peek().type != 0) {
      do {
        try {
          parseInvariant();
        } catch (Problem problem) {
          errors.addElement(problem);
          // Skipping stops before the type-501 token, so the loop condition still sees it.
          skipUntilMatch(new InvariantEndMatcher(this));
        }
      } while (!expectToken(501));
    }
  }

  private final void parseInvariant() throws Problem {
    LexerToken id = expect(1);
    lookupIdentifier(id, 2);
    expectOneOf(invariantTokens);

    evaluateExpression();
  }
}
