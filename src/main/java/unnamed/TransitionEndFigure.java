package unnamed;

import java.awt.Point;

/**
 * A paintable transition end controller.
 */
public class TransitionEndFigure extends CanvasItem {

  /**
   * Flag indicating whether this figure represents a transition start or end.
   */
  boolean atSource;

  /**
   * Flag indicating whether this figure is selected.
   */
  boolean selected;

  /**
   * Create a transition end point controller using the given transition model
   * controller.
   */
  public TransitionEndFigure(TransitionEditor transitionController,
  boolean atSource) {
    super(transitionController);
    // True for the transition's source end, false for its target end.
    this.atSource = atSource;
  }

  /**
   * Return the absolute position of the transition end figure.
   */
  public final IntPoint getPosition() {
    // The position is read from the transition on every call and is never stored in this figure.
    TransitionEditor transition = (TransitionEditor)model;
    return atSource? transition.getStartPoint():
      transition.getEndPoint();
  }

  public final void setPosition(IntPoint position) {
    TransitionEditor transition = (TransitionEditor)model;
    if (atSource) {
      // Moving is delegated to the transition, together with the manager.
      transition.moveStart(manager, position);
    } else {
      transition.moveEnd(manager, position);
    }
  }

  public final void endDrag() {
    TransitionEditor transition = (TransitionEditor)model;
    if (atSource) {
      // Ending the drag commits this end's move: the location it was dropped on becomes the
      // source or target, or else a nail is inserted at the start or appended at the end.
      transition.commitStartDrag();
    } else {
      transition.commitEndDrag();
    }
  }

  /**
   * Draw a transition end point at its current location.
   */
  public final void draw(ScaledGraphics g) {
    // An unselected end draws nothing.
    if (selected) {
      Point end = getPosition();

      g.setColor(chooseColor(CanvasItem.fillColor));
      g.fillCircle(end.x, end.y, CanvasItem.cornerSize);
      g.setColor(CanvasItem.lineColor);
      g.drawCircle(end.x, end.y, CanvasItem.cornerSize);
    }
  }

  /**
   * Compute the bounding rectangle of a transition end point.
   */
  public final IntRectangle computeBounds(ScaledGraphics g) {
    Point end = getPosition();
    // A circle of radius cornerSize plus one pixel for the outline: cornerSize 3 at (10,10) gives
    // x 6, y 6, width 8, height 8.
    return new IntRectangle(end.x - CanvasItem.cornerSize - 1,
                    end.y - CanvasItem.cornerSize - 1,
                    2 * CanvasItem.cornerSize + 2,
                    2 * CanvasItem.cornerSize + 2);
  }

  /**
   * Return true if a transition end is selectable (false).
   */
  public final boolean isSelectable() {
    return false;
  }

  /**
   * Return true if a transition end is resizable (true).
   */
  public final boolean isResizable() {
    return true;
  }

  public final boolean isMovable() {
    return false;
  }

  /**
   * The ends follow their locations, so snapping leaves them alone.
   */
  public final void snapToGrid(ScaledGraphics g, int grid) {}

  /**
   * Set the flag indicating whether a transition end is selected.
   */
  public final void setSelected(boolean selected) {
    this.selected = selected;
    // The flag is also passed to the shared transition model before the change is signalled.
    model.setSelected(selected);
    onChange();
  }
}
