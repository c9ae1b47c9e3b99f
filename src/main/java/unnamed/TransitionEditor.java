/*
 * Keeps a transition's drawn geometry in step with its element: rebuildPoints reads the nails and
 * endpoint locations, pulls each end back to the location's circle, derives the end handles and
 * the arrowhead, then fires a reset. register and unregister attach this editor to both endpoint
 * locations and every nail, endpointListener to the source and target children, and labelListener
 * to each label. Dragging an end has two phases: moveStart or moveEnd changes only the in-memory
 * points and pendingLocation, and commitStartDrag or commitEndDrag then reconnects to the pending
 * location or adds a nail before rebuilding from the element.
 */
package unnamed;

import com.talvitec.model.core.ElementListener;
import com.talvitec.model.core.ElementLocation;
import com.talvitec.model.core.ElementNail;
import com.talvitec.model.core.ElementTransition;
import com.talvitec.model.core.TalvitecElement;

import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;

/**
 * Editor for one transition. After rebuildPoints, points holds the drawn polyline: index 0 is the
 * source end, 1..n are the nails in document order, and the last index is the target end, so its
 * length is 2 plus the nail count. arrowHead holds the three arrowhead points.
 */
class TransitionEditor extends ElementController implements PolygonItem
{
	/**
	 * insertPoint and removePoint swap in a new array, so an array taken earlier from getVertices
	 * goes stale after a drag step.
	 */
	private IntPoint [] points;
	private IntPoint [] arrowHead = new IntPoint[3];
	/**
	 * The drag code compares these handles with points[1] and points[length-2] by identity to tell
	 * whether a temporary drag point is in the array.
	 */
	private IntPoint startPoint;
	private IntPoint endPoint;
	private ElementListener labelListener = new BooleanPropertyListener(this);
	private ElementListener endpointListener = new LocationWatcher(this);
	/**
	 * Null means the end was last dragged over empty canvas, so the commit adds a nail instead of
	 * reconnecting.
	 */
	private ElementLocation pendingLocation;

	public TransitionEditor(ElementTransition node)
	{
		super(node);
		rebuildPoints();
	}

	private final void addListener(TalvitecElement e)
	{
		if (e != null)
			e.addElementListener(this);
	}

	private final void removeListener(TalvitecElement e)
	{
		if (e != null)
			e.removeElementListener(this);
	}
	
	private final String getSourceRef()
	{
		return ((TalvitecElement)element.getChildNamed("source")).getAttribute("ref");
	}
	
	private final String getTargetRef()
	{
		return ((TalvitecElement)element.getChildNamed("target")).getAttribute("ref");
	}
	
	private final ElementLocation getSourceLocation()
	{
		return ((ElementTransition)element).getSource();
	}

	private final ElementLocation getTargetLocation()
	{
		return ((ElementTransition)element).getTarget();
	}

	protected final void register()
	{
		super.register();
		// Listening on both endpoint locations lets their events reach this editor, including
		// removals that elementRemoved matches against the refs.
		getSourceLocation().addElementListener(this);
		getTargetLocation().addElementListener(this);
		((TalvitecElement)element.getChildNamed("source")).addElementListener(endpointListener);
		((TalvitecElement)element.getChildNamed("target")).addElementListener(endpointListener);
		ElementTransition node = (ElementTransition)element;
		Enumeration e = node.getChildrenNamed("label");
		while (e.hasMoreElements())
			((TalvitecElement)e.nextElement()).addElementListener(labelListener);
		e = node.getChildrenNamed("nail");
		while (e.hasMoreElements())
			addListener((TalvitecElement)e.nextElement());
	}

	protected final void unregister()
	{
		super.unregister();
		removeListener(getSourceLocation());
		removeListener(getTargetLocation());
		((TalvitecElement)element.getChildNamed("source")).removeElementListener(endpointListener);
		((TalvitecElement)element.getChildNamed("target")).removeElementListener(endpointListener);
		ElementTransition node = (ElementTransition)element;
		Enumeration e = node.getChildrenNamed("label");
		while (e.hasMoreElements())
			((TalvitecElement)e.nextElement()).removeElementListener(labelListener);
		e = node.getChildrenNamed("nail");
		while (e.hasMoreElements())
			removeListener((TalvitecElement)e.nextElement());
	}

	/**
	 * Returns p1 moved toward p2: the p1-to-p2 vector is normalized and then scaled
	 * by offset.
	 */
	private final IntPoint offsetPoint(IntPoint p1, IntPoint p2, int offset)
	{
		// With p1 (0,0), p2 (10,0) and offset 8, the result is (8,0).
		return p1.add(p2.subtract(p1).normalize().scale(offset).toPoint());
	}

	private final int countNails()
	{
		int count = 0;
		Enumeration e = element.getChildrenNamed("nail");
		while (e.hasMoreElements())
		{
			++count;
			e.nextElement();
		}
		return count;
	}

	private final void rebuildPoints()
	{
		// Slots 0 and last are left for the endpoints; with two nails the array has length 4 and
		// the nails go in slots 1 and 2.
		points = new IntPoint[2 + countNails()];
		Enumeration e = element.getChildrenNamed("nail");
		for (int i = 1; e.hasMoreElements(); i++)
			points[i] = ((TalvitecElement)e.nextElement()).getLocation();
		// The order matters: updateEndpoints needs the nails already in place because each end
		// moves toward its neighbour, and the handles and the arrowhead are then taken from the
		// trimmed ends.
		updateEndpoints();
		computeEndHandles();
		computeArrowHead();
		fireResetEvent();
	}

	private final void updateEndpoints()
	{
		int last = points.length - 1;
		points[0] = getSourceLocation().getLocation();
		points[last] = getTargetLocation().getLocation();
		// With no nails, points[1] is the untrimmed target, and points[0] is trimmed toward it
		// before the target end is trimmed toward the new points[0]. For source (0,0), target
		// (100,0) and handleSize 8, the ends become (8,0) and (92,0), on each circle's edge.
		points[0] = offsetPoint(points[0], points[1], CanvasItem.handleSize);
		points[last] = offsetPoint(points[last], points[last-1], CanvasItem.handleSize);
	}

	private final void computeEndHandles()
	{
		int last = points.length - 1;
		// Each handle lies a further cornerSize along the line from its already-trimmed end.
		startPoint = offsetPoint(points[0], points[1], CanvasItem.cornerSize);
		endPoint = offsetPoint(points[last], points[last-1], CanvasItem.cornerSize);
	}
	
	/**
	 * arrowHead[1] is the target end; arrowHead[0] and arrowHead[2] are that end stepped back along
	 * the last segment and rotated by plus and minus arrowAngle.
	 */
	private final void computeArrowHead()
	{
		IntPoint p = points[points.length-1]; // endpoint
		// The vector has length labelSize and points along the last segment toward the tip, so
		// subtracting its two rotations puts the barbs behind the tip on either side.
		FloatVector vector = p.subtract(points[points.length-2]).normalize().scale(CanvasItem.labelSize); // offset vector
		IntPoint p1 = p.subtract(vector.rotate(CanvasItem.arrowAngle).toPoint()); // rotate offset to one side
		IntPoint p2 = p.subtract(vector.rotate(-CanvasItem.arrowAngle).toPoint()); // rotate offset to other side
		arrowHead[0] = p1;
		arrowHead[1] = p;
		arrowHead[2] = p2;
	}

	public final IntPoint [] getVertices()
	{
		return points;
	}
	
	public final IntPoint [] getArrowHead()
	{
		return arrowHead;
	}
	
	protected final void elementChanged(TalvitecElement changed)
	{
		rebuildPoints();
	}

	protected final void childAdded(TalvitecElement parent, TalvitecElement child)
	{
		super.childAdded(parent, child);
		// The name is compared by reference, so this branch runs only when getNodeName returns the
		// same String instance as the literal; any other added child gets this editor as listener
		// and forces a rebuild.
		if (child.getNodeName() == "label")
			child.addElementListener(labelListener);
		else
		{
			addListener(child);
			rebuildPoints();
		}
	}

	protected final void childRemoved(TalvitecElement parent, TalvitecElement child)
	{
		super.childRemoved(parent, child);
		if (child.getNodeName() == "label")
			child.removeElementListener(labelListener);
		else
		{
			removeListener(child);
			rebuildPoints();
		}
	}
	
	protected final void setHovered(TalvitecElement item, boolean value)
	{
		// Hover events from the endpoint locations are ignored, so hovering a location does not
		// mark the transition as hovered.
		if ((item != getSourceLocation()) && (item != getTargetLocation()))
			super.setHovered(item, value);
	}

	/**
	 * When an element whose id equals the source or target ref is removed, this transition removes
	 * itself from its parent.
	 */
	protected final void elementRemoved(TalvitecElement removed)
	{
		ElementTransition node = (ElementTransition)element;
		if (removed == node)
			super.elementRemoved(element);
		else
		{
			String id = removed.getId();
			// Any other removed element matters only if its id equals the source or target ref;
			// the removal of this transition itself is handed to the superclass.
			if (id.equals(getSourceRef()) || id.equals(getTargetRef()))
			{
				// the removed element is one of this transition's endpoints
				node.removeFromParent();
			}
		}
	}
	
	public final JPopupMenu createPopupMenu(JFrame frame)
	{
		return new TransitionPopupMenu(element, "Transition", createMenuListener(frame));
	}
	
	public final JDialog createDialog(JFrame frame)
	{
		return new TransitionDialog(frame, element);
	}
	
	public final void insertPoint(int i)
	{
		// Entries from i onward shift up by one and newList[i] is left null, so the caller must
		// fill that slot; length 3 with i 1 gives [a, null, b, c].
		IntPoint [] newList = new IntPoint[points.length+1];
		System.arraycopy(points, 0, newList, 0, i);
		System.arraycopy(points, i, newList, i + 1, points.length - i);
		points = newList;
	}

	public final void removePoint(int i)
	{
		IntPoint [] newList = new IntPoint[points.length-1];
		System.arraycopy(points, 0, newList, 0, i);
		System.arraycopy(points, i + 1, newList, i, points.length - i - 1);
		points = newList;
	}
	
	private final ElementLocation locationOf(GroupItem item)
	{
		return (ElementLocation)((LocationNode)item.getModel()).getElement();
	}

	public final void moveStart(EditorView view, IntPoint p)
	{
		// Over a location, a temporary start point left by an earlier empty-canvas move is
		// dropped. A bare two-point transition whose start lands on its target falls back to the
		// source, and otherwise the start snaps to the hovered location's edge toward points[1].
		CanvasItem item = view.getModel().findGroupAt(view.getDrawContext(), p);
		if (item instanceof GroupItem)
		{
			pendingLocation = locationOf((GroupItem)item);
			if (points[1] == startPoint)
			{
				removePoint(1);
			}
			if (pendingLocation == getTargetLocation() && points.length == 2)
			{
				pendingLocation = getSourceLocation();
				updateEndpoints();
			}
			else
			{
				IntPoint p2 = pendingLocation.getLocation();
				startPoint = offsetPoint(p2, points[1], CanvasItem.handleSize);
				points[0] = startPoint;
			}
		}
		else
		{
			pendingLocation = null;
			// The identity check inserts the temporary point only once per drag; later moves just
			// move it, and updateEndpoints re-trims the ends toward it.
			if (points[1] != startPoint)
			{
				insertPoint(1);
			}
			startPoint = p;
			points[1] = p;
			updateEndpoints();
		}
		computeArrowHead();
		fireResetEvent();
	}

	public final void moveEnd(EditorView view, IntPoint p)
	{
		// This mirrors moveStart at the target end, using points[length-2] as the temporary point
		// and falling back to the target when the end lands on the source.
		CanvasItem item = view.getModel().findGroupAt(view.getDrawContext(), p);
		if (item instanceof GroupItem)
		{
			pendingLocation = locationOf((GroupItem)item);
			if (points[points.length-2] == endPoint)
			{
				removePoint(points.length-2);
			}
			if (pendingLocation == getSourceLocation() && points.length == 2)
			{
				pendingLocation = getTargetLocation();
				updateEndpoints();
			}
			else
			{
				IntPoint p2 = pendingLocation.getLocation();
				endPoint = offsetPoint(p2, points[points.length-2], CanvasItem.handleSize);
				points[points.length-1] = endPoint;
			}
		}
		else
		{
			pendingLocation = null;
			if (points[points.length-2] != endPoint)
			{
				insertPoint(points.length-1);
			}
			endPoint = p;
			points[points.length-2] = p;
			updateEndpoints();
		}
		computeArrowHead();
		fireResetEvent();
	}

	public final void commitStartDrag()
	{
		// A pending location becomes the new source; otherwise the dragged start becomes a new
		// nail placed before the first existing nail.
		if (pendingLocation != null)
			((ElementTransition)element).setSource(pendingLocation);
		else
		{
			TalvitecElement nail = (ElementNail)element.getOwnerDocument().createElement("nail");
			nail.setLocation(getStartPoint());
			element.insertBefore(nail, element.getChildNamed("nail"));
		}
		// Rebuilding discards the temporary drag geometry and reads the points back from the
		// element.
		rebuildPoints();
	}
	
	public final void commitEndDrag()
	{
		if (pendingLocation != null)
			((ElementTransition)element).setTarget(pendingLocation);
		else
			{
				TalvitecElement nail = (ElementNail)element.getOwnerDocument().createElement("nail");
				nail.setLocation(getEndPoint());
				// Appending makes the new nail come after all existing nails, so it becomes the
				// last interior point.
				element.appendChild(nail);
			}
		rebuildPoints();
	}
	
	public final IntPoint getStartPoint()
	{
		return startPoint;
	}
	
	public final IntPoint getEndPoint()
	{
		return endPoint;
	}

	/**
	 * These static accessors let other classes in the package reach the private endpoint lookups.
	 */
	static final ElementLocation sourceLocationOf(TransitionEditor editor)
	{
		return editor.getSourceLocation();
	}

	static final ElementLocation targetLocationOf(TransitionEditor editor)
	{
		return editor.getTargetLocation();
	}
}
