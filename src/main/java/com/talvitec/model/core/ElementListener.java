package com.talvitec.model.core;

import java.util.EventListener;

import unnamed.IntPoint;

/**
 * This interface defines method that may be invoked when a TALVITEC element
 * is modified through the public interface. It may be used to monitor
 * changes within a TALVITEC document.
 */

public interface ElementListener extends EventListener {
  /** Reports that an element has been removed from the described document
      (TalvitecElement.fireElementRemoved). */
  public void onElementAdded(TalvitecElement element);

  /** Reports that a child has been added to described element. */
  public void onChildAdded(TalvitecElement parent, TalvitecElement child);

  /** Reports that a child is about to be removed from described element. */
  public void onChildRemoved(TalvitecElement parent, TalvitecElement child);

  /** Reports that the text of the described element has been replaced
      (TalvitecElement.fireTextChanged); name holds the old text. */
  public void onAttributeChanged(TalvitecElement element, String name);

  /** Reports that the ref attribute of the described element has been changed
      (TalvitecElement.fireRefChanged); oldText holds the old reference. */
  public void onTextChanged(TalvitecElement element, String oldText);

  /** Reports that a property value has been changed. */
  public void onPropertyChanged(TalvitecElement element, IntPoint pos);

  /** Reports that a value has been changed. */
  public void onValueChanged(TalvitecElement element, int key, Object value);

  /** Reports that the element has been changed in any way. */
  public void onElementChanged(TalvitecElement element);
}
