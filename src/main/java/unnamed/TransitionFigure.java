/*
 * Canvas figure for one transition. It builds a polyline from the source location through each
 * nail to the target, pulls both ends back by the handle size and computes a three-point arrow
 * head, then fires a reset event. Highlighting comes from a shared ObservableValue holding a
 * TransitionSet. The figure observes it only while it has listeners of its own, compares its
 * source and target ids with the set's pairs on each update, and fires a change event only when
 * the result flips.
 */
package unnamed;

import com.talvitec.model.core.ElementTransition;
import com.talvitec.model.core.TalvitecElement;

import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

class TransitionFigure extends ObservableNode implements PolygonItem, Observer
{
  /**
   * The first and last entries are the pulled-back ends, and the middle entries are nail locations
   * in document order; there are always at least two.
   */
  private IntPoint[] points;
  private IntPoint[] arrowHead = new IntPoint[3];

  private boolean selected = false;

  private ObservableValue model;

  /**
   * These ids, given by the caller and not read from the element, are matched against the
   * TransitionSet pairs.
   */
  private int sourceId;
  private int targetId;

  public TransitionFigure(final ElementTransition transition, final int sourceId, final int targetId, final ObservableValue model)
  {
    // Runs before model is stored; its reset event fires while the figure can have no listeners
    // yet.
    buildPoints(transition);

    this.model = model;

    this.sourceId = sourceId;
    this.targetId = targetId;
  }

  /**
   * Observation starts with the first listener and ends with the last, so without listeners the
   * model holds no reference to this figure.
   */
  protected final void onFirstListenerAdded()
  {
    this.model.addObserver(this);
  }

  protected final void onLastListenerRemoved()
  {
    this.model.deleteObserver(this);
  }

  private final void buildPoints(final ElementTransition transition)
  {
    Enumeration nails = transition.getChildrenNamed("nail");
    // Two ends plus one per nail, so two nails give four points.
    int count = 2;

    while (nails.hasMoreElements()) {
          nails.nextElement();

          count++;
        }

    this.points = new IntPoint[count];

    // Both ends are first stored unshortened, so each end can take its direction from its
    // neighbour. With no nails, points[1] is the target and points[count - 2] is the source.
    IntPoint sourceLocation = transition.getSource().getLocation();
    this.points[0] = sourceLocation;

    Enumeration nailElements = transition.getChildrenNamed("nail");
    int index = 1;

    while (nailElements.hasMoreElements()) {
        this.points[(index++)] = ((TalvitecElement)nailElements.
                                    nextElement()).
          getLocation();
      }

    IntPoint targetLocation = transition.getTarget().getLocation();
    this.points[(count - 1)] = targetLocation;

    // Both ends are pulled back from the locations by the handle size.
    IntPoint start = sourceLocation.add(this.points[1].subtract(sourceLocation).normalize().scale(CanvasItem.
                                   handleSize).toPoint());

    // The unit vector of the last segment; it is reused for the arrow head so the head points
    // along that segment.
    FloatVector direction = targetLocation.subtract(this.points[(count - 2)]).normalize();
    IntPoint end = targetLocation.subtract(direction.scale(CanvasItem.handleSize).toPoint());

    this.points[0] = start;
    this.points[(count - 1)] = end;

    // Arrow head: the end point with one point turned to either side of the line.
    FloatVector arrow = direction.scale(CanvasItem.labelSize);
    // Each wing lies labelSize back from the tip along the line, turned by plus and minus
    // arrowAngle, so the two sit symmetrically behind the tip.
    IntPoint leftWing = end.subtract(arrow.rotate(CanvasItem.arrowAngle).toPoint());

    IntPoint rightWing = end.subtract(arrow.rotate(-CanvasItem.arrowAngle).toPoint());

    this.arrowHead[0] = leftWing;
    this.arrowHead[1] = end;
    this.arrowHead[2] = rightWing;

    fireResetEvent();
  }

  public final IntPoint[] getVertices()
  {
    return this.points;
  }

  public final IntPoint[] getArrowHead()
  {
    return this.arrowHead;
  }

  public final boolean isActive() {
      return this.selected;
    }

  /**
   * A transition has no single position, so this is null.
   */
  public final IntPoint getPosition()
  {
    return null;
  }

  private final TransitionSet getModelState() {
      return (TransitionSet)this.model.getValue();
    }

  /**
   * A linear scan that matches only a pair equal to (sourceId, targetId) in that order, so a
   * transition running the other way does not match.
   */
  private final boolean matchesEndpoints(final Vector transitions) {
      for (int index = 0; index < transitions.size(); index++) {
          IntPair pair = (IntPair)transitions.elementAt(index);

          if ((pair.getFirst() == this.sourceId) &&
              (pair.getSecond() == this.targetId))
          {
            return true;
          }
        }

      return false;
    }

  public final void update(final Observable observable, final Object argument) {
      boolean matches = matchesEndpoints(getModelState().getTransitions());

      // Events fire only when the highlight state flips, so updates that leave it unchanged send
      // nothing.
      if (matches != this.selected) {
          this.selected = matches;

          fireChangeEvent();
        }
    }
}
