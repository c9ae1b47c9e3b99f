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
  public void onElementRemoved(TalvitecElement element);

  /** Reports that a child has been added to described element. */
  public void onChildAdded(TalvitecElement parent, TalvitecElement child);

  /** Reports that a child has been removed from described element. */
  public void onChildRemoved(TalvitecElement parent, TalvitecElement child);

  /** Reports that the text of the described element has been replaced
      (TalvitecElement.fireTextChanged); oldText holds the old text. */
  public void onTextChanged(TalvitecElement element, String oldText);

  /** Reports that the ref attribute of the described element has been changed
      (TalvitecElement.fireRefChanged); oldRef holds the old reference. */
  public void onRefChanged(TalvitecElement element, String oldRef);

  /** Reports that the location has been changed; oldLocation holds the old one. */
  public void onLocationChanged(TalvitecElement element, IntPoint oldLocation);

  /** Reports that a value has been changed. */
  public void onValueChanged(TalvitecElement element, int property, Object value);

  /** Reports that the syntax errors of the element have changed. */
  public void onErrorsChanged(TalvitecElement element);
}
