package com.talvitec.model.core;

import unnamed.ElementVisitor;

/**
 * This class extends the basic model element with Imports specific
 * functionality.
 */
public class ElementImports extends TalvitecElement {
  public ElementImports() {
    // The parser kind is fixed at construction.
    setParserKind(11);
  }

	/** Accepts visitor on imports element.
   * @param visitor the imports visitor
   * @throws Exception an exception thrown by the visitor
   */
  public final void accept(final ElementVisitor visitor) throws Exception {
    // The static type of this selects the visitor overload for imports.
    visitor.visit(this);
  }
}
