package com.talvitec.model.core;

import unnamed.ElementVisitor;

/** This class extends basic TALVITEC model element with Nail
 * specific functionality.
 *
 * <p>Parser symbolic values:<ul>
 * <li>none.
 * </ul>
 */
public class ElementNail extends TalvitecElement {
  public ElementNail() {
  }

	/** Accepts visitor on nail element.
   * @param visitor the visitor to accept
   * @throws Exception an exception thrown by the visitor
   */
  public final void accept(final ElementVisitor visitor) throws Exception {
    visitor.visit(this);
  }

  /** Tests whether this nail may be removed from its transition. */
  public final boolean isRemovable() {
    // Removable when the parent holds another nail or connects two different locations. Source and
    // target are compared by object identity.
    ElementTransition parent = (ElementTransition)getParentElement();
    return parent.getElementsByTagName("nail").getLength() > 1
      || parent.getSource() != parent.getTarget();
  }
}
