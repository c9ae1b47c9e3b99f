/*
 * Keeps a controller's state in step with one model element: it listens to the element, turns its
 * removal into a delete event and its text, reference, location and error changes into a reset
 * event, and holds selected, focused, hovered and parent-selected flags. The element listener is
 * attached when the first property listener arrives and detached when the last one leaves.
 * Selected and focused changes are published on the element as value changes, which setHovered and
 * setParentSelected read in any controller receiving them. The popup menu pairs the element's tag
 * name with a DialogActionListener around the dialog from createDialog, if there is one.
 */
package unnamed;

import com.talvitec.model.core.ElementListener;
import com.talvitec.model.core.TalvitecElement;

import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;

public class ElementController extends AbstractController
	implements ElementListener
{
	protected TalvitecElement element;
	protected boolean selected;
	/**
	 * Mirrors the selection of the parent element, taken from PROPERTY_SELECTED value changes
	 * whose source is that parent.
	 */
	protected boolean parentSelected;
	protected boolean focused;
	/**
	 * Set by focus value changes from any element other than this one, and cleared when a child is
	 * removed.
	 */
	protected boolean hovered;

	ElementController(TalvitecElement element)
	{
		selected = false;
		parentSelected = false;
		focused = false;
		hovered = false;
		this.element = element;
	}

	public final TalvitecElement getElement()
	{
		return element;
	}

	public final void addPropertyListener(ElementPropertyListener listener)
	{
		super.addPropertyListener(listener);
		// Registering only when the length becomes 2 and unregistering only at 0 means the element
		// listener is added once, however many property listeners join.
		if (super.listeners.getListenerList().length == 2)
			register();
	}

	public final void removePropertyListener(ElementPropertyListener listener)
	{
		super.removePropertyListener(listener);
		if (super.listeners.getListenerList().length == 0)
			unregister();
	}

	protected void unregister()
	{
		element.removeElementListener(this);
	}

	protected void register()
	{
		element.addElementListener(this);
	}

	public final boolean isActive()
	{
		return false;
	}

	public final boolean isSelected()
	{
		return selected;
	}

	public final boolean isParentSelected()
	{
		return parentSelected;
	}

	public final boolean isFocused()
	{
		return focused;
	}

	public final boolean isHovered()
	{
		return hovered;
	}

	public final boolean isFailed()
	{
		return false;
	}

	public final void setSelected(boolean flag)
	{
		selected = flag;
		// Publishing the flag as a value change on the element is what setParentSelected in other
		// controllers reacts to; fireChangeEvent then tells this controller's own listeners.
		element.fireValueChanged(TalvitecElement.PROPERTY_SELECTED, new Boolean(flag));
		fireChangeEvent();
	}

	public final void setFocused(boolean flag)
	{
		focused = flag;
		element.fireValueChanged(TalvitecElement.PROPERTY_FOCUSED, new Boolean(flag));
		fireChangeEvent();
	}

	public final void setPosition(IntPoint position)
	{
		element.setLocation(position);
	}

	public final IntPoint getPosition()
	{
		return element.getLocation();
	}

	public final void onElementRemoved(TalvitecElement removed)
	{
		elementRemoved(removed);
	}

	public final void onChildAdded(TalvitecElement parent, TalvitecElement child)
	{
		childAdded(parent, child);
	}

	public final void onChildRemoved(TalvitecElement parent, TalvitecElement child)
	{
		childRemoved(parent, child);
	}

	public final void onTextChanged(TalvitecElement changed, String oldText)
	{
		elementChanged(changed);
	}

	public final void onRefChanged(TalvitecElement changed, String oldRef)
	{
		elementChanged(changed);
	}

	public final void onLocationChanged(TalvitecElement changed, IntPoint oldLocation)
	{
		elementChanged(changed);
	}

	public final void onValueChanged(TalvitecElement source, int property, Object value)
	{
		// 51 carries the selection state, 52 the focus state
		switch (property)
		{
		case TalvitecElement.PROPERTY_FOCUSED:
			setHovered(source, ((Boolean)value).booleanValue());
			break;

		case TalvitecElement.PROPERTY_SELECTED:
			setParentSelected(source, ((Boolean)value).booleanValue());
			break;
		}
	}

	public final void onErrorsChanged(TalvitecElement changed)
	{
		elementChanged(changed);
	}

	protected void elementRemoved(TalvitecElement removed)
	{
		if (element == removed)
			fireDeleteEvent();
	}

	protected void elementChanged(TalvitecElement changed)
	{
		if (changed == element)
			fireResetEvent();
	}

	protected void childAdded(TalvitecElement parent, TalvitecElement child)
	{
	}

	protected void childRemoved(TalvitecElement parent, TalvitecElement child)
	{
		// Hover and parent selection are cleared for the removed child.
		setHovered(child, false);
		setParentSelected(child, false);
	}

	protected void setHovered(TalvitecElement source, boolean flag)
	{
		// Focus changes from this controller's own element are skipped, so its own focus never
		// marks it hovered.
		if (source != element)
		{
			hovered = flag;
			fireChangeEvent();
		}
	}

	protected final void setParentSelected(TalvitecElement source, boolean flag)
	{
		// Only the direct parent counts: a selection change from a grandparent or sibling leaves
		// parentSelected as it is.
		if (source == element.getParentNode())
		{
			parentSelected = flag;
			fireChangeEvent();
		}
	}

	public JPopupMenu createPopupMenu(JFrame frame)
	{
		ActionListener listener = createMenuListener(frame);
		return new ElementMenu(element, element.getTagName(), listener);
	}

	public JDialog createDialog(JFrame frame)
	{
		return null;
	}

	/**
	 * With the base createDialog returning null this yields null, so ElementMenu gets no listener
	 * unless a subclass supplies a dialog.
	 */
	protected final ActionListener createMenuListener(JFrame frame)
	{
		JDialog dialog = createDialog(frame);
		if (dialog != null)
			return new DialogActionListener(this, dialog);
		else
			return null;
	}
}
