package unnamed;

public interface PolygonItem extends Item {
    /**
     * Return the points of the vertices of this polygon. The points should be
     * in model space.
     */
    IntPoint[] getVertices();

    /**
     * Any control points along the edges of the polygon.
     */
    IntPoint[] getNails();
}
