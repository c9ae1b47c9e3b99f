/*
 * Turns mouse and key events on an editor canvas into edits of an element template: selecting,
 * moving, rubber-band selection, deleting, double-click creation of locations, and drawing
 * transitions with bend nails. Each mouse handler first converts the screen point to a model point
 * through the canvas draw context. It then updates shared state (the selection vector, the hovered
 * item, the link's nails and pending nail) and repaints only the screen rectangle that changed. In
 * mode 0 presses select and drags move. In mode 2 a press on a group item arms a link, the next
 * move or drag starts it, left releases add bends, and a release over a group item writes a
 * transition element into the template's document. The painter built in the constructor calls back
 * through the static accessors to draw the pending edge and the rubber band.
 */
package unnamed;

import com.talvitec.gui.Main;
import com.talvitec.model.core.ElementTemplate;
import com.talvitec.model.core.TalvitecDocument;
import com.talvitec.model.core.TalvitecElement;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;

import org.apache.crimson.tree.XmlDocument;

public class Controller implements ComponentListener, KeyListener, MouseListener, MouseMotionListener {

    private int id;
    /**
     * Counted across all controllers; each new controller takes the count so far as its id, and a
     * warning is printed once a second one exists.
     */
    private static int instanceCount = 0;
    /**
     * 0 lets presses select and drag; 2 builds links between group items. These are the only two
     * values tested in this class.
     */
    private int mode;
    private CanvasItem draggedItem;
    private ElementTemplate template;
    private JFrame window;
    private SystemEditor parent;
    private EditorView canvas;
    /**
     * Item under the latest press, or under a link's end on release; when it is null outside mode
     * 2, a drag draws a rubber band.
     */
    private CanvasItem clickedItem;
    private CanvasItem hoveredItem;
    /**
     * Item the link under construction starts from; non-null together with mode 2 means a link is
     * in progress, and nails then holds at least its position.
     */
    private CanvasItem sourceItem;
    /**
     * Tentative next nail that follows the pointer during a link; it is committed to nails on a
     * left release that lands off any group item.
     */
    private IntPoint pendingNail;
    /**
     * Group item pressed in mode 2; the next move, drag or release turns it into sourceItem, and
     * another press before that disarms it.
     */
    private CanvasItem pendingItem;
    /**
     * True from the first rubber-band drag event until the release repaints the band and clears
     * it.
     */
    private boolean rubberBanded;
    private IntPoint dragEnd;
    /**
     * Model point of the last press that was not the second press of a double-click; it anchors
     * the rubber band, the grab offset and new locations.
     */
    private IntPoint pressPoint;
    /**
     * Items marked with setHighlighted; hover uses setSelected instead, so selection and hover are
     * separate marks.
     */
    private Vector selection;
    /**
     * Model points of the link polyline: element 0 is the source item's position and later
     * elements are bends.
     */
    private Vector nails;
    /**
     * Reused scratch rectangle, built in model coordinates and then replaced by its screen form,
     * shifted by -1 and grown by 3 on each side so that line widths are repainted too.
     */
    private Rectangle dirtyRect;
    /**
     * Distance from the grabbed item's position to the press point, subtracted during drags so the
     * item keeps its place under the pointer.
     */
    private int grabOffsetX;
    private int grabOffsetY;

    public Controller(JFrame window, SystemEditor parent, EditorView canvas) {
        this.id = -1;
        this.template = null;
        this.rubberBanded = false;
        this.pressPoint = new IntPoint(0, 0);
        this.selection = new Vector();
        this.nails = new Vector();
        this.dirtyRect = new Rectangle();
        this.grabOffsetX = 0;
        this.grabOffsetY = 0;
        this.id = instanceCount;
        ++instanceCount;
        if(instanceCount > 1) {
            System.out.println("More than one PTEditorControl");
        }

        this.window = window;
        this.parent = parent;
        this.canvas = canvas;
        // Mouse and component events come from the canvas, and keys from both the window and the
        // canvas; focus is requested so key releases reach the controller at once.
        canvas.addMouseMotionListener(this);
        canvas.addMouseListener(this);
        // The painter holds this controller and draws the link and the rubber band through the
        // static accessors at the end of the class.
        canvas.setPainter(this.createPainter());
        canvas.setRequestFocusEnabled(true);
        canvas.requestFocus();
        canvas.addComponentListener(this);
        window.addKeyListener(this);
        canvas.addKeyListener(this);
    }

    public final void setSnapToGrid(boolean enabled) {
        this.canvas.setSnapToGrid(enabled);
    }

    public final void refresh() {
        this.canvas.repaintModel();
    }

    public final boolean isSnapToGrid() {
        return this.canvas.isSnapToGrid();
    }

    /**
     * Selection is cleared and any half-drawn link is cancelled before switching, so no state from
     * the old mode carries into the new one.
     */
    public final void setMode(int newMode) {
        this.clearSelection();
        if(this.isLinkMode()) {
            this.endLink();
        }
        this.mode = newMode;

    }

    /**
     * Cancels or finishes a link: it repaints the area around every nail and the pending nail,
     * then clears nails, source and pending nail so that isLinkMode turns false. It needs at least
     * one nail, which holds whenever isLinkMode is true because the source position is added
     * together with sourceItem.
     */
    public final void endLink() {
        this.dirtyRect.setSize(0, 0);
        this.dirtyRect.setLocation((IntPoint)this.nails.elementAt(0));

        for(int index = 1; index < this.nails.size(); ++index) {
            this.dirtyRect.add((IntPoint)this.nails.elementAt(index));
        }

        if(this.pendingNail != null) {
            this.dirtyRect.add(this.pendingNail);
        }

        this.nails.removeAllElements();
        this.sourceItem = null;
        this.pendingNail = null;
        this.dirtyRect = this.canvas.getDrawContext().toScreenRect(this.dirtyRect);
        this.dirtyRect.translate(-1, -1);
        this.dirtyRect.grow(3, 3);
        this.canvas.repaint(this.dirtyRect);
    }

    public final void setGridVisible(boolean visible) {
        this.canvas.setGridVisible(visible);
    }

    public final void increaseGridSpacing() {
        this.canvas.increaseGridSpacing();
    }

    public final void decreaseGridSpacing() {
        this.canvas.decreaseGridSpacing();
    }

    /**
     * An active link is cancelled and the selection dropped before the model is rebuilt, because
     * their nails and items belong to the old template.
     */
    public final void setTemplate(ElementTemplate template) {
        if(this.isLinkMode()) {
            this.endLink();
        }

        this.clearSelection();

        // The old template's elements are reset before their items are discarded. The same canvas
        // model is then cleared and refilled by visiting the new template, and a null template
        // leaves the canvas empty.
        if(this.template != null) {
            this.template.acceptSafely(new ElementResetVisitor());
        }

        ItemList model = this.canvas.getModel();
        model.clear();
        if(template != null) {
            template.acceptSafely(new ModelElementPainter(model));
        }

        this.canvas.setModel(model);
        this.template = template;
    }

    public final void keyPressed(KeyEvent event) {
    }

    /**
     * The listener sits on the whole window and on the canvas, which a press focuses, so deletion
     * only happens while the canvas is showing.
     */
    public final void keyReleased(KeyEvent event) {
        // Backspace or Delete removes the selection
        if(this.canvas.isShowing() && (event.getKeyCode() == KeyEvent.VK_BACK_SPACE || event.getKeyCode() == KeyEvent.VK_DELETE)) {
            this.deleteSelected();
        }

    }

    public final void keyTyped(KeyEvent event) {
    }

    /**
     * Moves the pending nail to the pointer. Over a group item the nail jumps to that item's
     * position; otherwise it snaps to the grid when snapping is on, which changes the caller's
     * point in place.
     */
    private final void updateNail(IntPoint pt) {
        if(this.hoveredItem instanceof GroupItem) {
            pt = this.hoveredItem.getPosition();
        } else if(this.isSnapToGrid()) {
            pt.x = snapCoordinate(pt.x);
            pt.y = snapCoordinate(pt.y);
        }

        IntPoint last = (IntPoint)this.nails.elementAt(this.nails.size() - 1);
        // No pending nail appears until the pointer is more than cornerSize from the last nail, so
        // a small jitter after choosing the source draws no segment; once one exists it follows
        // every move.
        if(this.pendingNail != null || last.distanceTo(pt) > CanvasItem.cornerSize) {
            // The repaint area spans the last nail and both the old and the new pending nail,
            // which erases the old segment and draws the new one.
            this.dirtyRect.setSize(0, 0);
            this.dirtyRect.setLocation(last);
            this.dirtyRect.add(pt);
            if(this.pendingNail != null) {
                this.dirtyRect.add(this.pendingNail);
            }

            this.pendingNail = pt;
            this.dirtyRect = this.canvas.getDrawContext().toScreenRect(this.dirtyRect);
            this.dirtyRect.translate(-1, -1);
            this.dirtyRect.grow(3, 3);
            this.canvas.repaint(this.dirtyRect);
        }

    }

    /**
     * Refreshes hover, then turns an armed group item into the link source, with its position as
     * the first nail. mouseReleased also calls this, so a plain click on a group item in mode 2
     * starts a link.
     */
    public final void mouseMoved(MouseEvent e) {
        IntPoint pt = this.canvas.getDrawContext().toModelPoint(new IntPoint(e.getX(), e.getY())).toPoint();
        this.updateHover(pt);
        if(this.pendingItem != null) {
            this.sourceItem = this.pendingItem;
            this.nails.addElement(this.pendingItem.getPosition());
            this.clearSelection();
            this.pendingItem = null;
        }

        // During a link the pending nail follows the pointer even with no button held.
        if(this.isLinkMode()) {
            this.updateNail(pt);
        }

    }

    public final void mouseExited(MouseEvent event) {
        this.clearHover();
    }

    /**
     * Marks change only when the item under the point changes, so repeated moves over the same
     * item cost just the lookup.
     */
    private final void updateHover(IntPoint pt) {
        CanvasItem item = this.canvas.findAt(pt);
        if(this.hoveredItem != item) {
            if(this.hoveredItem != null) {
                this.hoveredItem.setSelected(false);
            }

            this.hoveredItem = item;
            if(this.hoveredItem != null) {
                this.hoveredItem.setSelected(true);
            }
        }

    }

    /**
     * Pressing an already selected item keeps the whole selection, so a multi-item drag can start
     * from any member. Otherwise the selection is replaced: a selectable item becomes the single
     * highlighted selection, while an unselectable one is only marked as hovered.
     */
    private final void addToSelection() {
        if(!this.selection.contains(this.clickedItem)) {
            this.clearSelection();
            if(this.clickedItem.isSelectable()) {
                this.selection.addElement(this.clickedItem);
                this.clickedItem.setHighlighted(true);
            } else {
                this.hoveredItem = this.clickedItem;
                this.hoveredItem.setSelected(true);
            }
        }

    }

    public final void clearHover() {
        if(this.hoveredItem != null) {
            this.hoveredItem.setSelected(false);
        }

        this.hoveredItem = null;
    }

    /**
     * Handles a Ctrl-press. A non-movable item is ignored and clickedItem is cleared, so the drag
     * that follows moves nothing.
     */
    private final void toggleSelection() {
        if(this.clickedItem.isMovable()) {
            if(this.selection.contains(this.clickedItem)) {
                // Removing an item also clears clickedItem, for the same reason.
                this.selection.removeElement(this.clickedItem);
                this.clickedItem.setHighlighted(false);
                this.clickedItem = null;
            } else if(this.clickedItem.isSelectable()) {
                // A lone non-movable selection is not mixed with movable items, so it is dropped
                // before the new item joins.
                if(this.selection.size() == 1 && !((CanvasItem)this.selection.elementAt(0)).isMovable()) {
                    ((CanvasItem)this.selection.elementAt(0)).setHighlighted(false);
                    this.selection.removeElementAt(0);
                }

                this.selection.addElement(this.clickedItem);
                this.clickedItem.setHighlighted(true);
            }
        } else {
            this.clickedItem = null;
        }

    }

    private final void deleteSelected() {
        if(this.selection.size() != 0) {
            // Confirmation is asked only when more than one item is selected; on refusal focus
            // returns to the canvas so later key presses reach it.
            if(this.selection.size() > 1 && !Main.chooserDialog.show("Delete ALL selected objects?")) {
                this.canvas.requestFocus();
            } else {
                // A copy is iterated because clearSelection empties the live vector. Each item's
                // model must be an ElementController, and elements that refuse removal stay in
                // place.
                Vector toDelete = (Vector)this.selection.clone();
                this.clearSelection();
                this.clearHover();

                for(int index = 0; index < toDelete.size(); ++index) {
                    TalvitecElement element = ((ElementController)((CanvasItem)toDelete.elementAt(index)).getModel()).getElement();
                    if(element.isRemovable()) {
                        element.removeFromParent();
                    }
                }

            }
        }
    }

    /**
     * Adds a location element, snapped to the grid when enabled, with a fresh id, placed before
     * the template's init child, then selects whatever findAt returns at that position. The press
     * point is the first press of the double-click, because mousePressed skips presses with a
     * click count above one.
     */
    private final void createLocation() {
        this.clearHover();
        this.canvas.getDrawContext();
        this.canvas.getModel();
        IntPoint position = new IntPoint(this.pressPoint);
        if(this.isSnapToGrid()) {
            position.x = this.snapCoordinate(position.x);
            position.y = this.snapCoordinate(position.y);
        }

        TalvitecDocument document = this.template.getTalvitecDocument();
        TalvitecElement location = (TalvitecElement)document.createElement("location");
        location.setLocation(position);
        location.setAttribute(location.getIdAttributeName(), document.newId());
        this.template.insertBefore(location, this.template.getChildNamed("init"));
        this.clickedItem = this.canvas.findAt(position);
        this.addToSelection();
    }

    private final boolean isLinkMode() {
        // True only while a link is being drawn, not merely in mode 2: a source item must also
        // have been chosen.
        return this.mode == 2 && this.sourceItem != null;
    }

    public final void mousePressed(MouseEvent e) {
        this.canvas.requestFocus();
        // A press while a group item is armed but not yet moved disarms it; second presses of a
        // double-click are left to mouseReleased.
        if(this.pendingItem != null) {
            this.pendingItem = null;
        } else if(e.getClickCount() > 1) {
            ;
        } else {
            ScaledGraphics context = this.canvas.getDrawContext();
            this.pressPoint = context.toModelPoint(new IntPoint(e.getX(), e.getY())).toPoint();
            // Handles platforms whose popup trigger is the press. During a link the popup is
            // withheld, and a non-left release cancels the link instead.
            if(e.isPopupTrigger() && !this.isLinkMode()) {
                this.clearSelection();
                this.showPopup(e, this.pressPoint);
            } else {
                this.clickedItem = this.canvas.findAt(this.pressPoint);
                // In mode 2 a press during a link does nothing here, since the nail is committed
                // on release; a press on a group item arms it as the next source.
                if(this.mode == 2) {
                    if(this.isLinkMode()) {
                        return;
                    }

                    if(this.clickedItem instanceof GroupItem) {
                        this.pendingItem = this.clickedItem;
                        return;
                    }
                }

                // An empty-space press without Ctrl clears the selection. The later branches run
                // only with an item under the press: without Ctrl the item is selected in mode 0
                // and its grab offset is recorded; with Ctrl in mode 0 its selection is toggled.
                if(this.clickedItem == null && !e.isControlDown()) {
                    this.clearSelection();
                } else if(this.clickedItem != null || !e.isControlDown()) {
                    if(this.clickedItem != null && !e.isControlDown()) {
                        if(this.mode == 0) {
                            this.clearHover();
                            this.addToSelection();
                        }

                        Point position = this.clickedItem.getPosition();
                        if(position != null) {
                            // For example, pressing at (53,64) on an item positioned at (50,60)
                            // stores an offset of (3,4).
                            this.grabOffsetX = this.pressPoint.x - position.x;
                            this.grabOffsetY = this.pressPoint.y - position.y;
                        }
                    } else if(this.clickedItem != null && e.isControlDown() && this.mode == 0) {
                        this.toggleSelection();
                    }

                }
            }
        }
    }

    /**
     * Rounds to the nearest multiple of the grid step: with step 10, 23 gives (int)(5+23)/10*10 =
     * 20 and 27 gives 30.
     */
    private final int snapCoordinate(double value) {
        int step = this.canvas.getGridStep();
        return step > 0?(int)(step / 2 + value) / step * step:1;
    }

    public final void mouseDragged(MouseEvent event) {
        // Drags with any button but the left one are ignored.
        if((event.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
            ScaledGraphics context = this.canvas.getDrawContext();
            IntPoint point = context.toModelPoint(new IntPoint(event.getX(), event.getY())).toPoint();
            // The first drag after arming a group item starts the link, the same way mouseMoved
            // does.
            if(this.pendingItem != null) {
                this.sourceItem = this.pendingItem;
                this.nails.addElement(this.pendingItem.getPosition());
                this.clearSelection();
                this.pendingItem = null;
            } else {
                if(this.isLinkMode()) {
                    this.updateHover(point);
                    this.updateNail(point);
                    if(this.pendingNail != null) {
                        Rectangle nailRect = new Rectangle(this.pendingNail.x, this.pendingNail.y, 0, 0);
                        // The canvas bounds grow to include the pending nail and the view scrolls
                        // to it, so a link can be drawn past the visible edge.
                        this.canvas.growVisibleBounds(nailRect);
                        this.canvas.scrollRectToVisible(context.toScreenRect(nailRect));
                    }

                    return;
                }

                if(this.clickedItem != null || this.mode == 2) {
                    if(this.clickedItem != null && this.clickedItem.isResizable()) {
                        // The new position is the pointer minus the grab offset, snapped when
                        // enabled, and the view scrolls to keep it visible.
                        point.x -= this.grabOffsetX;
                        point.y -= this.grabOffsetY;
                        if(this.isSnapToGrid()) {
                            point.x = this.snapCoordinate(point.x);
                            point.y = this.snapCoordinate(point.y);
                        }

                        this.canvas.scrollRectToVisible(context.toScreenRect(new Rectangle(point.x, point.y, 0, 0)));
                        // With a selection, every selected item is shifted by the clicked item's
                        // move: offset (3,4), pointer (53,64) and the item at (40,60) give a shift
                        // of (10,0). Without one, the clicked item moves alone and is remembered
                        // so the release can end its drag.
                        if(this.selection.size() > 0) {
                            point.x -= this.clickedItem.getPosition().x;
                            point.y -= this.clickedItem.getPosition().y;

                            for(int index = this.selection.size(); index > 0; --index) {
                                ((CanvasItem)this.selection.elementAt(index - 1)).translate(point);
                            }
                        } else {
                            if(this.draggedItem == null) {
                                this.draggedItem = this.clickedItem;
                            }

                            this.draggedItem.moveTo(point);
                        }
                    }
                } else {
                    // Rubber band on empty space: the repaint area spans the press point, the new
                    // corner and, after the first event, the previous corner, so the old band is
                    // erased.
                    this.dirtyRect.setSize(0, 0);
                    this.dirtyRect.setLocation(this.pressPoint);
                    this.dirtyRect.add(point);
                    if(this.rubberBanded) {
                        this.dirtyRect.add(this.dragEnd);
                    } else {
                        this.rubberBanded = true;
                    }

                    this.dragEnd = point;
                    // The selection is rebuilt on every drag event from the movable items inside
                    // the normalised rectangle; a press at (50,40) with the pointer at (20,70)
                    // gives x 20, y 40, width 30, height 30.
                    this.clearSelection();
                    int x = Math.min(this.pressPoint.x, this.dragEnd.x);
                    int y = Math.min(this.pressPoint.y, this.dragEnd.y);
                    int width = Math.abs(this.dragEnd.x - this.pressPoint.x);
                    int height = Math.abs(this.dragEnd.y - this.pressPoint.y);
                    Rectangle area = new Rectangle(x, y, width, height);
                    this.canvas.getModel();
                    Vector vector = this.canvas.findInRectangle(area);

                    for(int index = 0; index < vector.size(); ++index) {
                        CanvasItem item = (CanvasItem)vector.elementAt(index);
                        if(item.isMovable()) {
                            this.selection.addElement(item);
                            item.setHighlighted(true);
                        }
                    }

                    this.dirtyRect = context.toScreenRect(this.dirtyRect);
                    this.dirtyRect.translate(-1, -1);
                    this.dirtyRect.grow(3, 3);
                    this.canvas.repaint(this.dirtyRect);
                }
            }

        }
    }

    public final void mouseReleased(MouseEvent event) {
        ScaledGraphics context = this.canvas.getDrawContext();
        IntPoint point = context.toModelPoint(new IntPoint(event.getX(), event.getY())).toPoint();
        if(this.draggedItem != null) {
            this.draggedItem.endDrag();
            this.draggedItem = null;
        }

        // A non-left release cancels an active link or opens a popup, which covers platforms whose
        // popup trigger is the release.
        if((event.getModifiers() & InputEvent.BUTTON1_MASK) == 0) {
            if(this.isLinkMode()) {
                this.endLink();
            } else {
                this.showPopup(event, point);
            }
        } else if(this.mode == 2 && this.pendingNail != null) {
            // A transition is written unless the target is the source itself with no bend yet; in
            // that case nothing happens and the link stays open.
            this.clickedItem = this.canvas.findAt(this.pendingNail);
            if(this.clickedItem instanceof GroupItem) {
                if(this.clickedItem != this.sourceItem || this.nails.size() > 1) {
                    XmlDocument xmlDoc = this.template.getTalvitecDocument();
                    TalvitecElement transition = (TalvitecElement)xmlDoc.createElement("transition");
                    TalvitecElement source = (TalvitecElement)xmlDoc.createElement("source");
                    source.setAttribute("ref", this.getItemRef(this.sourceItem));
                    transition.appendChild(source);
                    TalvitecElement target = (TalvitecElement)xmlDoc.createElement("target");
                    target.setAttribute("ref", this.getItemRef(this.clickedItem));
                    transition.appendChild(target);

                    // Nails are copied from index 1 because element 0 is the source position,
                    // which the source ref already names.
                    for(int index = 1; index < this.nails.size(); ++index) {
                        TalvitecElement nail = (TalvitecElement)xmlDoc.createElement("nail");
                        nail.setLocation((IntPoint)this.nails.elementAt(index));
                        transition.appendChild(nail);
                    }

                    this.template.appendChild(transition);
                    this.endLink();
                }
            } else {
                // Off any group item, the release commits the pending nail as a bend, and the next
                // move starts a new pending nail.
                this.nails.addElement(this.pendingNail);
                this.pendingNail = null;
            }
        } else if(event.getClickCount() == 2 && !this.isLinkMode()) {
            this.clickedItem = this.canvas.findAt(point);
            if(this.clickedItem == null) {
                this.createLocation();
            } else {
                Component dialog = this.clickedItem.createDialog(this.window);
                if(dialog != null) {
                    dialog.setVisible(true);
                }
            }
        }

        if(this.rubberBanded) {
            this.rubberBanded = false;
            // The band's screen area is rebuilt from the press point and the release position,
            // padded by a pixel, so its outline is erased.
            int x = Math.min((int)context.screenX(this.pressPoint.x), event.getX()) - 1;
            int y = Math.min((int)context.screenY(this.pressPoint.y), event.getY()) - 1;
            int width = Math.abs((int)context.screenX(this.pressPoint.x) - event.getX()) + 1;
            int height = Math.abs((int)context.screenY(this.pressPoint.y) - event.getY()) + 1;
            this.canvas.repaint(x, y, width + 1, height + 1);
        }

        // Refreshes hover and the pending nail at the release point, and starts a link if this
        // click armed a group item.
        this.mouseMoved(event);
    }

    public final void mouseClicked(MouseEvent event) {
    }

    public final void mouseEntered(MouseEvent event) {
    }

    private final Notifier createPainter() {
        return new ChangeDelegate(this);
    }

    /**
     * Draws a polyline from the source through every committed nail to the pending nail, then
     * redraws the source item so that the line does not cover it.
     */
    private final void paintPendingEdge(ScaledGraphics g) {
        int extra = this.pendingNail != null?1:0;
        IntPoint[] nodes = new IntPoint[this.nails.size() + extra];

        int i;
        for(i = 0; i < this.nails.size(); ++i) {
            nodes[i] = (IntPoint)this.nails.elementAt(i);
        }

        if(this.pendingNail != null) {
            nodes[i++] = this.pendingNail;
        }

        g.setColor(CanvasItem.labelColor);
        g.drawPolyline(nodes);
        this.sourceItem.draw(g);
    }

    private final void paintRubberBand(ScaledGraphics g) {
        g.setColor(CanvasItem.activeColor);
        g.drawRect(Math.min(this.pressPoint.x, this.dragEnd.x), Math.min(this.pressPoint.y, this.dragEnd.y), Math.abs(this.pressPoint.x - this.dragEnd.x), Math.abs(this.pressPoint.y - this.dragEnd.y));
    }

    private final void clearSelection() {
        for(int index = this.selection.size(); index > 0; --index) {
            ((CanvasItem)this.selection.elementAt(index - 1)).setHighlighted(false);
        }

        this.selection.removeAllElements();
    }

    private final void showPopup(MouseEvent event, IntPoint pt) {
        // A menu is shown only for the platform popup trigger over an item; the item supplies the
        // menu, which is placed at the point's screen position.
        if(event.isPopupTrigger()) {
            this.clickedItem = this.canvas.findAt(pt);
            if(this.clickedItem != null) {
                ScaledGraphics context = this.canvas.getDrawContext();
                JPopupMenu menu = this.clickedItem.createPopupMenu(this.window);
                this.canvas.add(menu);
                menu.show(this.canvas, (int)context.screenX(pt.x), (int)context.screenY(pt.y));
            }
        }

    }

    public final void componentHidden(ComponentEvent event) {
    }

    public final void componentMoved(ComponentEvent event) {
    }

    public final void componentResized(ComponentEvent event) {
    }

    public final void componentShown(ComponentEvent event) {
        // Focusing the canvas when it is shown lets Delete and Backspace reach keyReleased without
        // a click first.
        this.canvas.requestFocus();
    }

    private final String getItemRef(CanvasItem item) {
        // The item's model must be an ElementController; its element's id is the value written
        // into a transition's source and target refs.
        return ((ElementController)item.getModel()).getElement().getId();
    }

    // Accessors used by the painter
    static final boolean linkModeActive(Controller controller) {
        return controller.isLinkMode();
    }

    static final void drawPendingEdge(Controller controller, ScaledGraphics g) {
        controller.paintPendingEdge(g);
    }

    static final boolean rubberBandActive(Controller controller) {
        // Stays true from the first empty-space drag event until the release, which is the span in
        // which the band is drawn.
        return controller.rubberBanded;
    }

    static final void drawRubberBand(Controller controller, ScaledGraphics g) {
        controller.paintRubberBand(g);
    }
}
