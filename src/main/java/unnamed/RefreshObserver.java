package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * State refresh observer.
 */
class RefreshObserver implements Observer {
  private final SystemEditor owner;

  /**
   * Create an observer of refresh changes in a given editor.
   */
  RefreshObserver(SystemEditor editor) {
    owner=editor;
  }

  /**
   * Upon an update of the given observable, notify the editor.
   */
  public final void update(Observable source, Object object) {
    // Source and argument are ignored; every notification only schedules a template load in the editor.
    SystemEditor.scheduleTemplateLoad(owner);
  }
}
