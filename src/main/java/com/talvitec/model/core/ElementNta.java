package com.talvitec.model.core;

import java.util.Enumeration;

import unnamed.ElementVisitor;

/**
 * This class extends basic TALVITEC model element with NTA specific
 * functionality.
 *
 * <p>Parser symbolic values:<ul>
 * <li>none.
 * </ul>
 */
public class ElementNta extends TalvitecElement {
  /**
   * Create Nta element ...
   */
  public ElementNta() {
    // The scope is attached at construction, whereas templates and transitions attach theirs when
    // their subtree is registered.
    attachScope();
  }

	/** Accepts visitor on NTA element.
   * @param visitor the visitor to accept
   * @throws Exception an exception thrown by the visitor
   */
  public final void accept(final ElementVisitor visitor) throws Exception {
    visitor.visit(this);
  }

  /** Finds the template with the given name. */
  public final ElementTemplate findTemplate(String name) {
    // Returns the first template whose name text equals the argument, or null if none matches.
    for (Enumeration e = getChildrenNamed("template"); e.hasMoreElements();) {
      ElementTemplate t = (ElementTemplate)e.nextElement();
      if (t.getName().equals(name)) {
        return t;
      }
    }
    return null;
  }
}
