package com.talvitec.model.core;

import unnamed.ElementVisitor;

/**
 * This class extends basic TALVITEC model element with Target specific
 * functionality.
 *
 * <p>Parser symbolic values:<ul>
 * <li>none.
 * </ul>
 */
public class ElementTarget extends TalvitecElement {
  public ElementTarget() {
  }

	/** Accepts visitor on target element.
   * @param visitor the visitor to accept
   * @throws Exception an exception thrown by the visitor
   */
  public final void accept(final ElementVisitor visitor) throws Exception {
    // The static type of this selects the visitor overload for target elements.
    visitor.visit(this);
  }
}
