package com.talvitec.model.core;

import org.w3c.dom.DOMException;

import unnamed.ElementVisitor;

/** This class extends basic TALVITEC model transition with additional
 * functionality.
 *
 * <p>Parser symbolic values:<ul>
 * <li>none.
 * </ul>
 */
public class ElementTransition extends TalvitecElement {
  public ElementTransition() {
  }

	/** Accepts visitor on transition element.
   * @param visitor the visitor to accept
   * @throws Exception an exception thrown by the visitor
   */
  public final void accept(final ElementVisitor visitor) throws Exception {
    visitor.visit(this);
  }

  /** Gets the source location. */
  public final ElementLocation getSource() {
    // Resolves the source child's ref through getRefElement.
    return (ElementLocation)((TalvitecElement)getChildNamed("source")).
      getRefElement();
  }

  /** Gets the target location. */
  public final ElementLocation getTarget() {
    return (ElementLocation)((TalvitecElement)getChildNamed("target")).
      getRefElement();
  }

  /** Sets the source. */
  public final void setSource(TalvitecElement source) {
    ((TalvitecElement)getChildNamed("source")).setAttribute("ref", source.getId());
  }

  /** Sets the target. */
  public final void setTarget(TalvitecElement target) {
    ((TalvitecElement)getChildNamed("target")).setAttribute("ref", target.getId());
  }

  /** Registers the subtree and attaches the scope. */
  public final void registerSubtree() throws DOMException {
    // The subtree is registered before the scope is attached.
    super.registerSubtree();
    attachScope();
  }
}
