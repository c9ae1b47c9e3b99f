package com.talvitec.model.core;

import org.w3c.dom.Node;

import unnamed.ElementVisitor;

/**
 * This class extends the basic TALVITEC model element with Location specific
 * functionality.
 *
 * <p>Parser symbolic values:<ul>
 * <li>none.
 * </ul>
 */
public class ElementLocation extends TalvitecElement {
  public ElementLocation() {
  }
  
  /** Set as initial state */
  public final void setInitial(boolean flag) {
    // Writes only on a real change. The init sibling's ref holds one id, so setting a new initial
    // location replaces the previous one. Clearing a location that is not initial leaves the ref
    // untouched.
    if (isInitial() != flag) {
      TalvitecElement init = (TalvitecElement)getParentElement().getChildNamed("init");
      init.setAttribute("ref", (flag) ? getId() : "");
    }
  }
  
  public final boolean isInitial() {
    TalvitecElement init = (TalvitecElement)getParentElement().getChildNamed("init");
    return init.getAttribute("ref").equals(getId());
  }

  /* A location is either urgent or committed, never both. */
  public final void setUrgent(boolean flag) {
    // The opposite marker is removed first, so a location never holds both urgent and committed at
    // once. A location that is already urgent gets no second marker.
    if (flag) {
      Node c = getChildNamed("committed");
      if (c != null)
        removeChild(c);
      if (!isUrgent())
        appendChild(getTalvitecDocument().createElement("urgent"));
    } else {
      Node c = getChildNamed("urgent");
      if (c != null)
        removeChild(c);
    }
  }
  
  public final void setCommitted(boolean flag) {
    if (flag) {
      Node c = getChildNamed("urgent");
      if (c != null)
        removeChild(c);
      // The urgent child is removed before appending, which keeps the two markers exclusive.
      if (!isCommitted())
        appendChild(getTalvitecDocument().createElement("committed"));
    } else {
      Node c = getChildNamed("committed");
      if (c != null)
        removeChild(c);
    }
  }

  public final boolean isUrgent() {
    return getChildNamed("urgent") != null;
  }
  
  public final boolean isCommitted() {
    return getChildNamed("committed") != null;
  }

  /**
   * Returns null for a location without a name child.
   */
  public final String getName() {
    TalvitecElement name = (TalvitecElement)getChildNamed("name");
    return (name == null) ? null : name.getText();
  }

	/** Accepts visitor on location element.
   * @param visitor the visitor to accept
   * @throws Exception an exception thrown by the visitor
   */
  public final void accept(final ElementVisitor visitor) throws Exception {
    visitor.visit(this);
  }
}
