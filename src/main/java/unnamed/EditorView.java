/*
 * Swing panel that paints an ItemList through a ScaledGraphics context holding the origin and
 * zoom. The zoom and grid setters only set a pending flag and request a repaint. getDrawContext
 * rebuilds the context lazily on the next request, clears the flags and revalidates, and painting,
 * hit tests and element repaints all go through it. paintComponent fills the background, then
 * draws the grid, the model's visible items and an optional Notifier on top, in that order.
 * growVisibleBounds widens the model region to show, moves the origin to keep a 5-unit margin, and
 * resizes the panel so an enclosing scroll pane sees the new extent.
 */
package unnamed;

import com.talvitec.gui.Main;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JPanel;

public class EditorView extends JPanel {
    //--------------------------------------------------------------------------
    // Fields.
    //--------------------------------------------------------------------------
    protected ItemList model;

    //--------------------------------------------------------------------------
    private boolean zoomPending = false;

    //--------------------------------------------------------------------------
    protected ScaledGraphics drawContext;

    //--------------------------------------------------------------------------
    protected Dimension preferredSize;

    /**
     * Set by grid changes. Like zoomPending, it forces getDrawContext to rebuild the context.
     */
    private boolean layoutPending = false;

    //--------------------------------------------------------------------------
    private int originX = 0;

    /**
     * Screen origin used to build the draw context and the background fill. Nothing in this class
     * changes either field after initialization; growVisibleBounds moves the context's origin
     * instead.
     */
    private int originY = 0;

    //--------------------------------------------------------------------------
    private Notifier painter = null;

    //--------------------------------------------------------------------------
    private boolean gridVisible = true;

    /**
     * Grid spacing in model units. setGridSpacing keeps it at 32 or more, and the increase and
     * decrease methods change it in steps of 32.
     */
    private int gridSpacing = 32;

    //--------------------------------------------------------------------------
    private float zoom = 3f / 4;

    //--------------------------------------------------------------------------
    private boolean snapToGrid = true;

    //--------------------------------------------------------------------------
    private Rectangle visibleBounds;

    //------------------------------------------------------------------------------
    // Construction and initialization.
    //------------------------------------------------------------------------------
    public EditorView(int width, int height) {
        super();
        setBackground(CanvasItem.backgroundColor);
        setDoubleBuffered(true);
        // This is only the initial preferred size; growVisibleBounds replaces it once items extend
        // the visible region.
        preferredSize = new Dimension(width, height);
        // setModel also clears drawContext and requests a repaint, so the context is first built
        // lazily on demand.
        setModel(new ItemList());
        drawContext = null;
    }

    //------------------------------------------------------------------------------
    // Virtual Swing methods.
    //------------------------------------------------------------------------------
    public final Dimension getPreferredSize() {
        // Builds the context first if none exists, so the size can reflect the current model.
        // While no Graphics is available, the stored size is returned unchanged.
        if (drawContext == null) {
            refreshDrawContext();
        }
        return preferredSize;
    }

    //--------------------------------------------------------------------------
    public final ItemList getModel() {
        return model;
    }

    //--------------------------------------------------------------------------
    public final void setModel(ItemList model) {
        // Dropping the context forces the next getDrawContext to rebuild it, and the rebuild
        // passes this view to the new model.
        drawContext = null;
        this.model = model; // Use new model.
        repaint();
    }

    //--------------------------------------------------------------------------
    public final float getZoom() {
        return zoom;
    }

    //------------------------------------------------------------------------------
    // Zooming.
    //------------------------------------------------------------------------------
    public final void setZoom(float zoom) {
        // The context is not rebuilt here. The flag makes the next getDrawContext do it, so
        // several zoom changes before one paint cost a single rebuild.
        this.zoom = zoom;
        zoomPending = true;
        repaint();
    }

    //--------------------------------------------------------------------------
    public final void fitToWindow() {
        // Rebuilds the context, then reads visibleBounds. The zoom becomes the larger value at
        // which both its far right and far bottom edges, measured from model 0, fit the parent.
        // Example: an 800x600 parent and bounds reaching 1600 by 800 give min(0.5, 0.75) = 0.5.
        refreshDrawContext();
        final Rectangle viewport = getParent().getBounds();
        setZoom(
                Math.min(viewport.width / (float) (visibleBounds.x + visibleBounds.width),
                        viewport.height / (float) (visibleBounds.y + visibleBounds.height)));
    }

    //--------------------------------------------------------------------------
    public final void zoomIn() {
        // Adds one quarter to the zoom, with no upper limit: (8*0.75 + 2)/8 = 1.0.
        setZoom((8f * getZoom() + 2f) / 8f);
    }

    //--------------------------------------------------------------------------
    public final void zoomOut() {
        // Subtracts one quarter, with a floor of 1/4: 0.5 becomes 0.25, and 0.25 stays at 0.25.
        setZoom(Math.max((8f * getZoom() - 2f) / 8f, 1f / 4));
    }

    //--------------------------------------------------------------------------
    public final void resetZoom() {
        setZoom(Main.defaultZoom);
    }

    //------------------------------------------------------------------------------
    // Grid.
    //------------------------------------------------------------------------------
    public final void setGridVisible(boolean value) {
        // Only a real change sets the layout flag, so repeated calls with the same value do not
        // force a rebuild.
        if (value != isGridVisible()) {
            this.gridVisible = value;
            layoutPending = true;
            repaint();
        }
    }

    //--------------------------------------------------------------------------
    public final boolean isGridVisible() {
        return gridVisible;
    }

    //--------------------------------------------------------------------------
    public final int getGridSpacing() {
        return gridSpacing;
    }

    //--------------------------------------------------------------------------
    public final void setGridSpacing(int value) {
        // Values below 32 are ignored, so decreaseGridSpacing at 32, which asks for 0, leaves the
        // spacing as it is. An equal value also skips the rebuild.
        if (value != getGridSpacing() && value >= 32) {
            this.gridSpacing = value;
            layoutPending = true;
            repaint();
        }
    }

    //--------------------------------------------------------------------------
    public final void increaseGridSpacing() {
        setGridSpacing(getGridSpacing() + 32);
    }

    //--------------------------------------------------------------------------
    public final void decreaseGridSpacing() {
        setGridSpacing(getGridSpacing() - 32);
    }

    //--------------------------------------------------------------------------
    public final void setSnapToGrid(boolean value) {
        // Only stores the flag; within this class it is read back solely through isSnapToGrid.
        this.snapToGrid = value;
    }

    //--------------------------------------------------------------------------
    public final boolean isSnapToGrid() {
        return snapToGrid;
    }

    //--------------------------------------------------------------------------
    public final int getGridStep() {
        // Integer quarter of the spacing: 32 gives 8, and 48 gives 12.
        return getGridSpacing() / 4;
    }

    //------------------------------------------------------------------------------
    // Repaint of the model layer.
    //------------------------------------------------------------------------------
    public final void repaintModel() {
        // Draws immediately, outside paintComponent, through the possibly rebuilt context, and
        // passes the grid step to the model.
        getModel().drawLayer(getDrawContext(), getGridStep());
    }

    //--------------------------------------------------------------------------
    public final void setPainter(Notifier painter) {
        this.painter = painter;
    }

    //--------------------------------------------------------------------------
    final void refreshDrawContext() {
        // getGraphics returns null while the panel is not displayable. The context then stays
        // null, and a later request tries again.
        Graphics g = getGraphics();
        if (g == null) { // No graphics available yet.
            drawContext = null;
            return;
        }
        // Clearing visibleBounds makes growVisibleBounds start again from the first bounds it
        // receives at the new zoom.
        visibleBounds = null; // Recreate from model bounds.
        // The context is always built from the panel's origin fields and the current zoom.
        drawContext = new ScaledGraphics(g, originX, originY, getZoom());
        model.setView(this); // Draw context has changed.
    }

    //--------------------------------------------------------------------------
    public final ScaledGraphics getDrawContext() {
        // Without a parent, no context is returned; paintComponent then draws nothing, and findAt
        // and findInRectangle pass null to the model.
        if (getParent() == null) {
            return null;
        }
        if (drawContext == null || zoomPending || layoutPending) {
            refreshDrawContext();
            // The flags are cleared even when refreshDrawContext could not build a context. A
            // failed attempt is retried only because drawContext is still null.
            zoomPending = false; // All done.
            layoutPending = false;
            revalidate(); // Recalculate component scroll bounds.
        }
        return drawContext;
    }

    //------------------------------------------------------------------------------
    // Painting.
    //------------------------------------------------------------------------------
    public final void paintComponent(Graphics g) {
        ScaledGraphics context = getDrawContext();
        if (context == null) { // Get scaled painting context.
            return; // Apparently nothing to draw on.
        }
        // The cached context is rebound to the Graphics passed for this paint, so drawing goes
        // there rather than to the one captured when the context was built.
        context.setGraphics(g); // Use context for scaled painter.
        // The fill area starts as the whole panel at the origin and is cut to the clip, so only
        // the damaged part is cleared. Example: a 400x300 panel with a clip of (50,50,100,100)
        // fills just that 100x100 square.
        Rectangle area = new Rectangle(originX, originY, getSize().width, getSize().height);

        //---------------------------------------------------------------------
        // Clip components outside our clipping region.
        //---------------------------------------------------------------------
        if (g.getClipBounds() != null) {
            area = area.intersection(g.getClipBounds());
        }
        getBounds();

        //---------------------------------------------------------------------
        // Fill the background.
        //---------------------------------------------------------------------
        g.setColor(getBackground());
        g.fillRect(area.x, area.y, area.width, area.height);

        //---------------------------------------------------------------------
        // Draw the grid if enabled.
        //---------------------------------------------------------------------
        if (isGridVisible()) {
            // The clip is converted to model coordinates so that only the grid lines in the
            // visible area are drawn. The grid comes after the background and before the items, so
            // items cover it.
            context.drawGrid(context.toModelRect(
                    context.getGraphics().getClipBounds()), getGridSpacing());
        }
        //---------------------------------------------------------------------
        // Draw all elements on this layer.
        //---------------------------------------------------------------------
        model.drawVisible(context);

        //---------------------------------------------------------------------
        // Draw additional stuff by the installed painter, if any.
        //---------------------------------------------------------------------
        if (painter != null) {
            // The painter runs last, so its drawing appears above every item.
            painter.paint(context);
        }
    }

    //--------------------------------------------------------------------------
    public final CanvasItem findAt(IntPoint pos) {
        // Hit testing uses the same lazily rebuilt context as painting, so results match what is
        // on screen.
        return model.findItemAt(getDrawContext(), pos);
    }

    //--------------------------------------------------------------------------
    public final Vector findInRectangle(Rectangle rect) {
        return model.findItemsIn(getDrawContext(), rect);
    }

    //--------------------------------------------------------------------------
    public final void repaintElement(CanvasItem item) {
        // No repaint is requested before the first context exists. The item's bounds are converted
        // to screen coordinates and widened by one pixel on each side: (5,5,10,10) becomes
        // (4,4,12,12).
        if (drawContext != null) {
            Rectangle itemRect = new Rectangle(
                    drawContext.toScreenRect(item.getBounds(drawContext)));
            itemRect.grow(1, 1); // Add margins.
            repaint(itemRect);
        }
    }

    //--------------------------------------------------------------------------
    public final IntRectangle getModelBounds() {
        // Reads the field rather than calling getDrawContext, so no rebuild happens here.
        return model.getBounds(drawContext);
    }

    //--------------------------------------------------------------------------
    public final void scrollToElement(CanvasItem item) {
        // Does nothing until a context exists; otherwise the item's bounds join the visible
        // region.
        if (drawContext != null) {
            growVisibleBounds(item.getBounds(drawContext));
        }
    }

    //--------------------------------------------------------------------------
    public final void growVisibleBounds(Rectangle bounds) {
        // Acts only when no region is set yet or the new bounds reach outside it. Bounds already
        // contained leave the origin and size untouched.
        if (visibleBounds == null || bounds.x < visibleBounds.x ||
                bounds.y < visibleBounds.y ||
                visibleBounds.x + visibleBounds.width < bounds.x + bounds.width ||
                visibleBounds.y + visibleBounds.height < bounds.y + bounds.height) {
            if (visibleBounds == null) {
                visibleBounds = bounds;
            } else {
                // Rectangle.add forms the union, so the region only grows until refreshDrawContext
                // clears it.
                visibleBounds.add(bounds);
            }
            // The origin is placed 5 units left of and above the region as a margin: a region
            // starting at (100,40) puts it at (95,35). The origin moves, with a full repaint, only
            // when that position changes.
            Point point = drawContext.getOrigin();

            //-----------------------------------------------------------------
            // Set origin for context enforcing integer element coordinates.
            //-----------------------------------------------------------------
            if (visibleBounds.x - 5 != point.x || visibleBounds.y - 5 != point.y) {
                point.setLocation(visibleBounds.x - 5, visibleBounds.y - 5);
                drawContext.setOrigin(point); // Move origin to cover the affected element bounds.
                repaint(); // Request a repaint of all elements.
            }

            //-----------------------------------------------------------------
            // Update preferred size of this component.  This is necessary to
            // allow scroll pane to detect whether it is necessary to show
            // the scroll bars.
            //-----------------------------------------------------------------
            preferredSize = new Dimension(
                    (int) drawContext.screenLength(visibleBounds.width + 5),
                    (int) drawContext.screenLength(visibleBounds.height + 5));

            //-----------------------------------------------------------------
            // Update actual component size.  If we don't expand the drawable
            // rectangle to the actual painting size, the background paint won't
            // cover the entire item region.
            //-----------------------------------------------------------------
            Dimension parentSize = getParent().getSize();
            // The preferred size is the region's width and height plus 5, converted by
            // screenLength. The actual size is never smaller than the parent, so the background
            // fill covers the whole viewport.
            setSize(
                    Math.max(parentSize.width, preferredSize.width),
                    Math.max(parentSize.height, preferredSize.height));
        }
    }
};
