package com.talvitec.model.core;

import unnamed.DefaultElement;
import unnamed.ElementVisitor;

/**
 * This class extends the processed TALVITEC model element with Parameter
 * specific functionality.
 */
public class ElementParameter extends DefaultElement {
  public ElementParameter() {
    // The parser kind is fixed at construction.
    setParserKind(2);
  }

	/** Accepts visitor on parameter elements.
   * @param visitor the visitor to accept
   * @throws Exception an exception thrown by the visitor
   */
  public final void accept(final ElementVisitor visitor) throws Exception {
    visitor.visit(this);
  }

  /** Test whether this element is removable ... */
  public final boolean isRemovable() {
    // Parameters are never removable.
    return false;
  }
}
