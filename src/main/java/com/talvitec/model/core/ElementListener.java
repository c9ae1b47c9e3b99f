package com.talvitec.model.core;

import java.util.EventListener;

import unnamed.IntPoint;

/**
 * This interface defines method that may be invoked when a TALVITEC element
 * is modified through the public interface. It may be used to monitor
 * changes within a TALVITEC document.
 */

public interface ElementListener extends EventListener {
  /** Reports that a element has been added to the described document. */
  public void onElementAdded(TalvitecElement element);

  /** Reports that a child has been added to described element. */
  public void onChildAdded(TalvitecElement parent, TalvitecElement child);

  /** Reports that a child is about to be removed from described element. */
  public void onChildRemoved(TalvitecElement parent, TalvitecElement child);

  /** Reports that an attribute has been changed on described element. */
  public void onAttributeChanged(TalvitecElement element, String name);

  /** Reports that the text of an element has been replaced. */
  public void onTextChanged(TalvitecElement element, String oldText);

  /** Reports that a property value has been changed. */
  public void onPropertyChanged(TalvitecElement element, IntPoint pos);

  /** Reports that a value has been changed. */
  public void onValueChanged(TalvitecElement element, int key, Object value);

  /** Reports that the element has been changed in any way. */
  public void onElementChanged(TalvitecElement element);
}
