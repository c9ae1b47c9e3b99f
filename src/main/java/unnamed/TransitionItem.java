package unnamed;

import java.awt.Point;

/**
 * Draws a transition's vertices and arrow head as polylines. The item is selectable but neither movable
 * nor resizable.
 */
public class TransitionItem extends CanvasItem {

	public TransitionItem(PolygonItem m) {
		super(m);
	}

	public final void draw(ScaledGraphics surface) {
		surface.setColor(chooseColor(labelColor));
		surface.drawPolyline(((PolygonItem) model).getVertices());
		surface.drawPolyline(((PolygonItem) model).getArrowHead());
	}

	protected final IntRectangle computeBounds(ScaledGraphics surface) {
		PolygonItem m = (PolygonItem) model;

		IntRectangle a = surface.getBoundingRect(m.getVertices());
		IntRectangle b = surface.getBoundingRect(m.getArrowHead());
		IntRectangle r = a.union(b);

		// The bounds reach 2 beyond the union of the vertex and arrow-head boxes on every side.
		r.grow(2, 2);

		return (r);
	}

	/**
	 * The bounds check comes first, so segments are tested only for points inside the bounds.
	 */
	public final CanvasItem hitTest(ScaledGraphics surface, Point point) {
		return ((getBounds(surface).contains(point))
		        && (hitSegment(surface, point) >= 0))
		       ? this : null;
	}

	/**
	 * Returns the index i of the first segment v[i]..v[i+1] within borderWidth of point, or -1.
	 * Fewer than two vertices gives -1. The arrow head is not tested.
	 */
	private final int hitSegment(ScaledGraphics surface, Point point) {
		IntPoint[] v = ((PolygonItem) model).getVertices();

		for (int i = 0; i < (v.length - 1); i++) {
			int x1 = v[i].x;
			int y1 = v[i].y;
			int x2 = v[i + 1].x;
			int y2 = v[i + 1].y;
			int dx = x2 - x1;
			int dy = y2 - y1;

			// Special case: vertical segment.
			//
			if (dx == 0) {
				if ((Math.min(y1, y2) <= point.y)
				    && (point.y <= Math.max(y1, y2))
				    && (Math.abs(x1 - point.x) <= borderWidth)) {
					return (i);
				}
			}

			// Special case: horizontal segment.
			//
			else if (dy == 0) {
				if ((Math.min(x1, x2) <= point.x)
				    && (point.x <= Math.max(x1, x2))
				    && (Math.abs(y1 - point.y) <= borderWidth)) {
					return (i);
				}
			}

			// General case
			//
			else {
				// Intersects the segment's line with the perpendicular through point. Example:
				// segment (0,0)-(4,4), point (4,0): p=-1, q=4, slope=1, intersection (2,2),
				// squared distance 8.
				float p = -((float) dx) / dy; // slope of perpendicular
				float q = (float) point.y - (p * (float) point.x);
				float slope = (float) dy / dx; // slope of segment

				float intersectionX = ((float) y1 - (slope * (float) x1) - q) / (p - slope);
				float intersectionY = (p * intersectionX) + q;

				// Skip if the intersection lies outside the segment.
				//
				if ((intersectionX < Math.min(x1, x2))
				    || (Math.max(x1, x2) < intersectionX)) {
					continue;
				}

				float distX = intersectionX - point.x;
				float distY = intersectionY - point.y;

				if (((distX * distX) + (distY * distY)) <= (borderWidth * borderWidth)) {
					return (i);
				}
			}
		}

		return (-1);
	}

	public final boolean isSelectable() {
		return (true);
	}

	public final boolean isResizable() {
		return (false);
	}

	public final boolean isMovable() {
		return (false);
	}

	public final void snapToGrid(ScaledGraphics s, int length) {}
}
