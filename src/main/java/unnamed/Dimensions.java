package unnamed;

/**
 * Sizes of the graphical elements in the Postscript drawing, in model units. They are the sizes
 * the canvas draws with (see CanvasItem).
 */
final class Dimensions {

    /** Radius of a location. */
    static final int VERTEX_RADIUS = CanvasItem.handleSize;

    /** Radius of the urgent mark. */
    static final int URGENT_RADIUS = CanvasItem.margin;

    /** Radius of the committed mark. */
    static final int COMMITTED_RADIUS = CanvasItem.padding;

    /** Radius of the ring of an initial location. */
    static final int INITIAL_RADIUS = CanvasItem.spacing;

    /** Length of the arrow head. */
    static final int ARROW_LENGTH = CanvasItem.labelSize;

    /** Angle between the arrow head's sides and the edge, in radians. */
    static final double ARROW_ANGLE = CanvasItem.arrowAngle;
}
