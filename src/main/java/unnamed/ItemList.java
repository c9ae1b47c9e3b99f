/*
 * Holds CanvasItems in insertion order and keeps each one pointing at the list's EditorView.
 * Drawing walks the list front to back, so later items paint over earlier ones; hit tests walk it
 * back to front, so the topmost item answers first.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * Simple vector-like collection of CanvasItems. Provides abstraction and simple
 * utility methods for querying and locating items.
 */
public class ItemList {

    private Vector items = new Vector();
    private EditorView view;

    protected final void finalize() throws Throwable {
        clear();
        super.finalize();
    }

    public final int size() {
        return items.size();
    }

    /**
     * The item gets whatever view setView stored last, possibly null, before it is told it
     * changed.
     */
    public final void addItem(CanvasItem item) {
        items.addElement(item);
        item.setView(view);
        item.notifyChanged();
    }

    public final void removeItem(CanvasItem item) {
        // Only an item actually in the list is detached; an unknown item is ignored.
        if (items.removeElement(item)) {
            item.detach();
        }
    }

    public final void clear() {
        for (int i=0; i < items.size(); i++) {
            CanvasItem item = (CanvasItem)items.elementAt(i);
            item.detach();
        }
        items.removeAllElements();
    }

    public final CanvasItem getItem(int i) {
        return (CanvasItem)items.elementAt(i);
    }


    public final void drawLayer(ScaledGraphics gfx, int layer) {
        // Layers of zero or below do nothing; for any other layer, every item snaps to the grid
        // for that layer.
        if (layer > 0) for (int i=0; i < size(); i++) {
            getItem(i).snapToGrid(gfx, layer);
        } else {
            return;
        }
    }

    public final void drawVisible(ScaledGraphics gfx) {
        final Rectangle clip = gfx.getClipRect();
        for (int i=0; i < size(); i++) {
            if (getItem(i).intersects(gfx, clip)) {
                getItem(i).draw(gfx);
            }
        }
    }

    public final CanvasItem findItemAt(ScaledGraphics gfx, IntPoint p) {
        // With three items, index 2 is tried first; the first non-null hitTest result is returned,
        // and it may be a child of the item.
        for (int i=size()-1; i >= 0; i--) {
            CanvasItem result = getItem(i).hitTest(gfx, p);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public final CanvasItem findGroupAt(ScaledGraphics gfx, IntPoint p) {
        for (int i=size()-1; i >= 0; i--) {
            CanvasItem result = getItem(i);
            // Items that are not GroupItems are passed over even when the point lies on them.
            if (result instanceof GroupItem) {
                result = result.hitTest(gfx, p);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    public final Vector findItemsIn(ScaledGraphics gfx, Rectangle bounds) {
        Vector result = new Vector();
        // Because the walk is reversed, matches land in the result topmost first.
        for (int i=size()-1; i >= 0; i--) {

            CanvasItem item = getItem(i).containedIn(gfx, bounds);
            if (item != null) {
                result.addElement(item);
            }
        }
        return result;
    }

    /**
     * Calculates the enclosing rectangle of all the items in the list.
     */
    public final IntRectangle getBounds(ScaledGraphics gfx) {
        // An empty list gives null; item 0's bounds seed the result, and later items join it only
        // when their bounds are non-null and non-empty.
        if (size() <= 0) return null;

        IntRectangle result = getItem(0).getBounds(gfx);
        for (int i=1; i < size(); i++) {
            IntRectangle bounds = getItem(i).getBounds(gfx);
            if (bounds != null && !bounds.isEmpty()) {
                if (result == null) {
                    result = bounds;
                } else {
                    result.add(bounds);
                }
            }
        }
        return result;
    }

    public final void setView(EditorView view) {
        this.view = view;
        for (int i=0; i < size(); i++) {
            getItem(i).setView(view);
        }
    }

    public final String toString() {
        return getClass().getName()+"["+items+"]";
    }

}
