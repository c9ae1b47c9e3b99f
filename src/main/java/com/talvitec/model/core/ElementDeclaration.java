package com.talvitec.model.core;

import unnamed.ElementVisitor;

/**
 * This class extends the basic model element with Declaration specific
 * functionality. A declaration element is simply a text element.
 */
public class ElementDeclaration extends TalvitecElement {
  public ElementDeclaration() {
    // The parser kind is fixed at construction, independent of where the element is placed.
    setParserKind(1);
  }

	/** Accepts visitor on declaration element.
   * @param visitor the visitor to accept
   * @throws Exception an exception thrown by the visitor
   */
  public final void accept(final ElementVisitor visitor) throws Exception {
    visitor.visit(this);
  }

  /** Test whether this node is removable ... */
  public final boolean isRemovable() {
    // Declarations are never removable, at any level.
    return false;
  }

  /** Test whether this declaration is top-level */
  public final boolean isTopLevel() {
    // Only a direct child of the nta element counts; any other parent gives false.
    return getParentNode() instanceof ElementNta;
  }
}
