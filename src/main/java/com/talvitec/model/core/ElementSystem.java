package com.talvitec.model.core;

import unnamed.ElementVisitor;

/**
 * This class extends the basic model element with global System specific
 * functionality.
 */
public class ElementSystem extends TalvitecElement {
  public ElementSystem() {
    // The parser kind is fixed at construction.
    setParserKind(10);
  }

	/** Accepts visitor on system element.
   * @param visitor the system visitor
   * @throws Exception an exception thrown by the visitor
   */
  public final void accept(final ElementVisitor visitor) throws Exception {
    visitor.visit(this);
  }

	/** Test whether this element is removable ... */
  public final boolean isRemovable() {
    // The system element can never be removed.
    return false;
  }
}
