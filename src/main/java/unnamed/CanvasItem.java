package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;

/// Represents an object on the canvas.
public abstract class CanvasItem implements ElementPropertyListener {

	/////////////////////////////////////////////////////////////////////////
	
	public static int handleSize  =  12;
	/**
	 * These values are shared by every canvas item, so changing one affects every item drawn
	 * afterwards.
	 */
	public static int     margin  =   5;
	public static int    padding  =   5;
	public static int    spacing  =   8;
	public static int  labelSize  =  10;	
	public static double arrowAngle = Math.PI/12.0;
	public static int borderWidth = 3;
	public static int cornerSize   = 5;
	
	public static Color shadowColor = new Color(100, 100, 100);
	public static Color backgroundColor = new Color(255, 255, 255);
	
	public static Color textColor = Color.black;
	public static Color     borderColor = Color.black;	
	
	public static Color selectedFillColor = new Color( 165, 175, 205 );	
	public static Color labelColor = Color.black;			
	public static Color    fillColor = new Color( 165, 175, 205 );	
	public static Color    lineColor = Color.black;
	
	public static Color	activeColor = Color.green;
	
	
	public static Color    highlightColor = new Color(49, 101, 255);
	
	public static Color    edgeColor     = new Color( 49, 101, 140 );
	public static Color    selectedEdgeColor = new Color( 49, 101, 140 );
	
	public static Color    errorColor = new Color( 140, 56, 99 );
	/**
	 * The four error colors share one Color instance; reassigning errorColor later does not update
	 * the other three.
	 */
	public static Color    errorEdgeColor = errorColor;
	public static Color    errorLineColor = errorColor;
	public static Color    errorTextColor = errorColor;

	public static Color    okColor = new Color( 200, 200, 50  );
	public static Color    successColor = new Color( 50, 200, 50  );
	public static Color    failColor = new Color( 255, 0, 0  );
		

	public static Color    hoverColor = new Color( 49, 101, 140 );
	public static Color    focusColor = new Color( 49, 101, 140 );
	public static Color     dragColor = new Color( 49, 101, 140 );
	public static Color     idleColor = new Color( 49, 101, 140 );
	public static Color    defaultColor  = new Color( 50, 100, 140 );
	
	/////////////////////////////////////////////////////////////////////////
	
	protected Item model;
	/**
	 * A null value means the bounds are recomputed on the next getBounds call.
	 */
	protected IntRectangle cachedBounds;
	protected EditorView manager;

	/**
	 * Registers with the model so its delete, change and reset notices reach onDelete, onChange
	 * and onReset.
	 */
	public CanvasItem(Item m) { 
		model = m; 
		model.addPropertyListener(this);
	}
	
	/////////////////////////////////////////////////////////////////////////
	
	/// Returns a suitable color, depending on the current selection state.
	protected final Color chooseColor(Color normalColor) {
		// Ok and failed states take precedence over everything else; selected, hovered or focused
		// all give successColor.
		if (model.isActive())
			return okColor;
		else if (model.isFailed())
			return failColor;
		else
			return (model.isSelected() || model.isHovered() || model.isFocused()) ? successColor : normalColor;
	}
	
	/////////////////////////////////////////////////////////////////////////
	
	/// Sets or clears the current selection state.
	public void setSelected(boolean val) {
		model.setSelected(val);
	}
	
	/// Enables or disables the highlighted state.
	public final void setHighlighted(boolean val) {
		model.setFocused(val);
	}
	/////////////////////////////////////////////////////////////////////////
	
	/// Draws the object.
	public abstract void draw(ScaledGraphics g);
	
	/////////////////////////////////////////////////////////////////////////	
	
	/// Clears the cache.
	public final void clearCache() {
		// Like setView and notifyChanged, this allows no manager. With one, the manager's region
		// grows to take in the item's new bounds.
		cachedBounds = null;
		if (manager != null)
			manager.scrollToElement(this);
	}
	
	/// Returns the object's current bounding rectangle.
	public final IntRectangle getBounds(ScaledGraphics g) {
		// Bounds are computed once with the graphics passed first and then reused until
		// clearCache, even if a later call passes another scale.
		if (cachedBounds == null)
			cachedBounds = computeBounds(g);

		return cachedBounds;
	}
	
	/// Lets the object compute its bounding box.
	protected abstract IntRectangle computeBounds(ScaledGraphics g);
	
	/// Returns the object, if it contains the point.
	public CanvasItem hitTest(ScaledGraphics g, Point p) {
		// Non-final so subclasses can test finer shapes; the default hit area is the whole
		// bounding box.
		return (getBounds(g).contains(p)) ? this : null;
	}
	
	/// Returns the object, if it lies entirely within the rectangle.
	public final CanvasItem containedIn(ScaledGraphics g, Rectangle r) {
		IntRectangle b = this.getBounds(g);
		// Both the top-left and the bottom-right corner must lie inside r.
		return (r.contains(b.x, b.y) && r.contains(b.x + b.width, b.y + b.height)) ? this : null;
	}
	
	/////////////////////////////////////////////////////////////////////////
	
	/// Positions the object to the given absolute position on the canvas.
	public void setPosition(IntPoint new_position) {	model.setPosition(new_position); }
	
	/// Returns the object's position on the canvas.
	public IntPoint getPosition() {	return model.getPosition(); }
	
	/// Moves the object by the given relative distance from its current position.
	public final void translate(IntPoint delta) {
		// Goes through setPosition, so any subclass override of it also applies here.
		setPosition( getPosition().add(delta) );
	}
	
	/// Returns true, if the object intersects with the rectangle.
	public final boolean intersects(ScaledGraphics g, Rectangle r) { 
		return this.getBounds(g).intersects(r);
	}
	
	/////////////////////////////////////////////////////////////////////////
	
	/// Returns true, if the object can be selected by the user.
	public abstract boolean isSelectable();
	/// Returns true, if the object can be moved around.
	public abstract boolean isMovable();
	/// Returns true, if the object can be resized.
	public abstract boolean isResizable();
	
	/////////////////////////////////////////////////////////////////////////
	
	/// Initializes the element manager with the specified new manager.
	public final void setView(EditorView new_manager) {
		manager = new_manager;
		// Scrolls the new manager to this item; passing null only detaches it.
		if (manager != null)
			manager.scrollToElement(this);
	}
	
	/////////////////////////////////////////////////////////////////////////
	
	/// Lets the manager, if any, repaint the object.
	public final void notifyChanged() {
		// Does nothing while no manager is set.
		if (manager != null)
			manager.repaintElement(this);
	}
	
	public void snapToGrid(ScaledGraphics g, int grid) {
		IntPoint p = this.getPosition();
		
		// Rounds to the nearest grid line: with grid 10, 14 gives 10 and 15 gives 20. Division
		// truncates toward zero, so -16 gives -10. A grid of 0 throws ArithmeticException.
		p.x = ((p.x + grid/2) / grid) * grid;
		p.y = ((p.y + grid/2) / grid) * grid;
		
		setPosition( p );
	}
	
	/////////////////////////////////////////////////////////////////////////	
	
	public final JPopupMenu createPopupMenu(JFrame parent) {
		return model.createPopupMenu(parent);
	}
	
	public final JDialog createDialog(JFrame parent) {
		return model.createDialog( parent );
	}
	
	/////////////////////////////////////////////////////////////////////////	
	
	public void endDrag() {}
	public final void  select() { setHighlighted(true); }
	public final void  moveTo(IntPoint position) { setPosition(position); }	
	
	/**
	 * Removes the item from the manager's model, then repaints; manager must be set.
	 */
	public final void     onDelete() { manager.getModel().removeItem(this); notifyChanged(); }
	public final void     onChange() { notifyChanged(); }
	/// Stops receiving the model's notices.
	public final void       detach() { model.removePropertyListener(this); }
	/**
	 * The first repaint runs while the old bounds are still cached, and the second runs after
	 * clearCache has dropped them.
	 */
	public final void      onReset() { notifyChanged(); clearCache(); notifyChanged(); }	

	/////////////////////////////////////////////////////////////////////////
	/// Returns the model.
	public final Item getModel() {
		return model;
	}
}
