package com.talvitec.model.core;

import unnamed.ElementVisitor;

/**
 * This class extends basic TALVITEC model element with Source specific
 * functionality.
 *
 * <p>Parser symbolic values:<ul>
 * <li>none.
 * </ul>
 */
public class ElementSource extends TalvitecElement {
  public ElementSource() {
  }

	/** Accepts visitor on source element.
   * @param visitor the visitor to accept
   * @throws Exception an exception thrown by the visitor
   */
  public final void accept(final ElementVisitor visitor) throws Exception {
    // The static type of this selects the visitor overload for source elements.
    visitor.visit(this);
  }
}
