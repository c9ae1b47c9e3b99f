package unnamed;

import com.talvitec.model.core.ElementLocation;

import java.util.Observable;
import java.util.Observer;

/**
 * Figure for one location that tracks whether the current state is at that location.
 */
public class LocationFigure extends ObservableNode
    implements EditableItem, Observer {
  private boolean active; /** current state(active-non-active) */
  private boolean initial; /** initial/non-initial */
  private boolean urgent; /** urgent/non-urgent */
  private boolean committed; /** committed/non-committed */
  private int index; /** location index of the location */
  private int expectedValue; /** value for this location to be current */
  private ObservableValue stateSource; /** holder of current state */
  private IntPoint position;

  public LocationFigure(ElementLocation model,int index,int expectedValue,ObservableValue stateSource) {
    this.stateSource = stateSource;
    this.position= model.getLocation();
    this.index = index;
    this.expectedValue = expectedValue;
    this.urgent = model.isUrgent();
    this.initial = model.isInitial();
    this.committed = model.isCommitted();

  }

  /**
   * The figure observes the state holder only while it has listeners of its own, so an unwatched
   * figure gets no updates.
   */
  protected final void onLastListenerRemoved() {
    stateSource.deleteObserver(this);
  }
  protected final void onFirstListenerAdded() {
    stateSource.addObserver(this);
  }

  /**
   * These accessors return the flags as stored: isActive gives active, isInitial gives
   * initial, isUrgent gives urgent and isCommitted gives committed.
   */
  public final boolean isActive() {
    return active;
  }

  public final boolean isInitial() {
    return initial;
  }

  public final boolean isUrgent() {
    return urgent;
  }

  public final boolean isCommitted() {
    return committed;
  }

  public final IntPoint getPosition() {
    return position;
  }

  private final TemplateSection getCurrentState() {
    return (TemplateSection)stateSource.getValue();
  }

  public final void update(Observable  holder,Object value){
    boolean newActive = false; /** the state has changed */
    TemplateSection state = getCurrentState(); /** get current state */
    if ( state != null){/** is there a state? */
      // The location is active when the state's slot at index holds expectedValue. With no state
      // it is inactive.
      newActive = (state.getLocationPart().getLocationId(index) == expectedValue);
    }
    // A redraw is fired only when the active flag really changes.
    if ( newActive != active) {/** has new state? */
      active = newActive; /** set it */
      fireChangeEvent(); /** force redraw */
    }
  }
}
