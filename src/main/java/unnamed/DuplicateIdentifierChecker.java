package unnamed;

import java.util.Vector;

/**
 * A parser for declarations that rejects duplicate local identifiers.
 */
public class DuplicateIdentifierChecker extends DeclarationChecker {
  /**
   * Invoked when a symbol is to be declared.
   */
  public final void parse(String text, Scope scope, Vector problems) {
    super.parse(text, scope, problems);

    // Declares only when the problem list is empty, counting problems already in it before this
    // call.
    if (problems.isEmpty()) {
      if (scope.getLocal(text) != null) {
        // The problem spans the whole text.
        problems.addElement(new Problem(0, text.length(),
          "Duplicate definition of identifier "+text+
          " in the same local scope."));
      } else {
        scope.add(new IdSymbol(text));
      }
    }
  }
}
