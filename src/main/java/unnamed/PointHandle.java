/*
 * Round handle for an item, drawn only while its model is selected or focused, as a
 * highlight-coloured fill inside a border-coloured circle.
 */
package unnamed;

import java.awt.Point;

/**
 * A small round handle drawn at its position while its item is selected
 * or highlighted.
 */
public class PointHandle extends CanvasItem {

    public PointHandle(Item parent) {
        super(parent);
    }

    public final void draw(ScaledGraphics gfx) {
        if (model.isSelected() || model.isFocused()) {
            Point p = getPosition();
            gfx.setColor(chooseColor(CanvasItem.highlightColor));
            gfx.fillCircle(p.x, p.y, CanvasItem.handleSize);
            gfx.setColor(CanvasItem.borderColor);
            gfx.drawCircle(p.x, p.y, CanvasItem.handleSize);
        }
    }

    public final IntRectangle computeBounds(ScaledGraphics gfx) {
        Point p = getPosition();
        // Bounds pad the circle by one unit on each side: with handleSize 4 at (10,10), the
        // rectangle starts at (5,5) with width and height 10.
        return new IntRectangle(p.x - CanvasItem.handleSize - 1, p.y - CanvasItem.handleSize - 1,
                                2 * CanvasItem.handleSize + 2, 2 * CanvasItem.handleSize + 2);
    }

    public final boolean isMovable() { return false; }
    public final boolean isSelectable() { return true; }
    public final boolean isResizable() { return true; }
}
