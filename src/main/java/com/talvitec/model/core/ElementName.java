package com.talvitec.model.core;

import unnamed.ElementVisitor;

/**
 * This class extends basic TALVITEC element with Name specific functionality.
 *
 * <p>The parser kind depends on whether this is a template name or a
 * location name.
 */
public class ElementName extends TalvitecElement {
  public ElementName() {
  }

  /** Reports that this children of this tree has been created. This method
      also sets the parser kind of the name element if the parent element is
      a template or a location */
  public final void registerSubtree() {
    // The superclass registers first; then the parser kind follows the parent: template 7,
    // location 6. Any other parent keeps the kind it had.
    super.registerSubtree();
    String parentName = getParentNode().getNodeName();
    if (parentName.equals("template")) {
      setParserKind(7);
    } else if (parentName.equals("location")) {
      setParserKind(6);
    }
  }

  /** Only location names may be removed. */
  public final boolean isRemovable() {
    // Template names and names under any other parent stay; only location names can be deleted.
    return getParentNode().getNodeName().equals("location");
  }

	/** Accepts visitor on name element.
   * @param visitor the visitor to accept
   * @throws Exception an exception thrown by the visitor
   */
  public final void accept(final ElementVisitor visitor) throws Exception {
    visitor.visit(this);
  }
}
