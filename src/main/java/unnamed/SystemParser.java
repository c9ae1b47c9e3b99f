/*
 * Parses a system definition: a type-124 token followed by identifiers, each looked up with
 * argument 4. Identifiers whose symbols are initialized and not yet listed are collected. A
 * SystemSymbol built from that list is added to the scope even when parsing fails.
 */
package unnamed;

import java.util.Vector;

/**
 * A parser for system definitions.
 */
public class SystemParser extends AbstractParser {

  public SystemParser() {
    super("", "\nFor a grammar, see the menu" +
              "Help | System Descriptions | System Definition.");
  }


  public final void parse(String text, Scope scope, Vector problems) {
    this.symbols = scope;
    this.errors = problems;

    this.tokens = new TokenBuffer(new Lexer(text));

    // Instantiations list.
    Vector list = new Vector();

    parseSystem(list);

    // Add the system symbol to the scope.
    scope.add(new SystemSymbol(list));
  }

  /**
   * The first thrown Problem is recorded and ends parsing; symbols collected before it stay in the
   * list.
   */
  private final void parseSystem(Vector list) {
    try {
      expect(124);
      parseInstantiations(list);
    } catch (Problem problem) {
      errors.addElement(problem);
    }
  }

  private final void parseInstantiations(Vector list) throws Problem {
    do {
      lastToken = expect(1);

      Symbol symbol = lookupIdentifier(lastToken, 4);

      // Only check symbols that were found.
      if (symbol != null) {
        // Only allow single instantiations.
        if (!symbol.isInitialized()) {
          // These problems are only recorded, so later identifiers are still checked. For the
          // identifiers P, Q, P, all initialized, the list holds P and Q, and the third identifier
          // adds a duplicate problem.
          errors.addElement(new Problem(lastToken.start, lastToken.end,
            "Process template with uninitialized formal "+
            "parameters used in system definition."));
        } else if (list.contains(symbol)) {
          errors.addElement(new Problem(lastToken.start, lastToken.end,
            "Duplicate instantiation of process "+lastToken.text+"."));
        } else {
          list.addElement(symbol);
        }
      }

    } while (!expectSingleToken(501, 502, true));
  }
}
