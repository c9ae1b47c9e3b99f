package unnamed;

import com.talvitec.model.core.TalvitecElement;

import java.util.Observable;
import java.util.Observer;

/**
 * Element change observer.
 */
class ElementObserver implements Observer {
  private final SystemEditor owner;

  /**
   * Create an observer for element changes in the given editor.
   */
  ElementObserver(SystemEditor c) {
    owner=c;
  }

  /**
   * Upon an update, pass the changed element to the editor.
   */
  public final void update(Observable source, Object object) {
    // The update argument must be a TalvitecElement; the owning editor refreshes that element's
    // view.
    SystemEditor.updateViewOf(owner, (TalvitecElement)object);
  }
}
