package com.talvitec.model.core;

import unnamed.ElementVisitor;

/**
 * This class extends the basic model element with Instantiation
 * declaration specific functionality.
 */
public class ElementInstantiation extends TalvitecElement {
  public ElementInstantiation() {
    // The parser kind is fixed at construction.
    setParserKind(9);
  }

	/** Accepts visitor on instantiation element.
   * @param visitor the instantiation visitor
   * @throws Exception an exception thrown by the visitor
   */
  public final void accept(final ElementVisitor visitor) throws Exception {
    visitor.visit(this);
  }

  /** Instantiation elements are not removable. */
  public final boolean isRemovable() {
    // Instantiations can never be removed.
    return false;
  }
}
