package unnamed;

public interface PolygonItem extends Item {
    /**
     * Return the points of the vertices of this polygon. The points should be
     * in model space.
     */
    IntPoint[] getVertices();

    /**
     * The points of the arrow head drawn at the end of the polygon.
     */
    IntPoint[] getArrowHead();
}
