package com.talvitec.model.core;

import java.util.Vector;

import unnamed.ElementVisitor;
import unnamed.Problem;

/**
 * This class extends basic TALVITEC model element with Init specific
 * functionality.
 *
 * <p>Parser symbolic values:<ul>
 * <li>none.
 * </ul>
 */
public class ElementInit extends TalvitecElement {
  public ElementInit() {
  }

  /**
   * Only re-declared as final; behaves exactly like the superclass version.
   */
  public final void registerSubtree() {
    super.registerSubtree();
  }

	/** Accepts visitor on init element.
   * @param visitor the visitor to accept
   * @throws Exception an exception thrown by the visitor
   */
  public final void accept(final ElementVisitor visitor) throws Exception {
    visitor.visit(this);
  }

 // Parsing methods

  /** Records a syntax error when no initial location is referenced. */
  public final void reparse() {
    // A missing reference stores a one-entry error list at position 0,0. A present reference
    // resets the entry to null, so an earlier error disappears on the next reparse.
    if (getRefElement() == null) {
      Vector errors = new Vector();
      errors.addElement(new Problem(0, 0, "Initial location missing"));
      setUserData("syntax.errors", errors);
    } else {
      setUserData("syntax.errors", null);
    }
  }
}
