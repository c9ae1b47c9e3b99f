/*
 * Holds a Swing EventListenerList of property listeners and sends delete, change and reset notices
 * to them; subclasses supply the dialog, popup, position and selection-state behaviour left
 * abstract here. The three fire methods share one loop shape and differ only in which listener
 * callback they call, so a new kind of event would follow the same pattern.
 */
package unnamed;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

/**
 * Listeners are stored in an EventListenerList under ElementPropertyListener.class. The fire
 * methods notify only entries stored under that class.
 */
public abstract class AbstractController implements Item
{
	protected EventListenerList listeners;

	public AbstractController()
	{
		// The list is created in the constructor, so add, remove and fire work from the start;
		// firing with no listeners gets an empty array, i starts at -2 and nothing runs.
		listeners = new EventListenerList();
	}

	public void addPropertyListener(ElementPropertyListener l)
	{
		listeners.add(ElementPropertyListener.class, l);
	}

	public void removePropertyListener(ElementPropertyListener l)
	{
		listeners.remove(ElementPropertyListener.class, l);
	}

	protected final void fireDeleteEvent()
	{
		Object [] al = listeners.getListenerList();

		// getListenerList returns flat (class, listener) pairs, so the loop steps by two from the
		// last pair down and later-added listeners are told first; with two listeners the array
		// has length 4 and i visits 2, then 0.
		for (int i = al.length - 2; i >= 0; i -= 2)
		{
			// Lookup the listener, invoke the listener.

			if (al[i] == ElementPropertyListener.class)
			{
				ElementPropertyListener li = (ElementPropertyListener) al[i + 1];
				li.onDelete();
			}
		}
	}

	protected final void fireChangeEvent()
	{
		Object [] al = listeners.getListenerList();

		for (int i = al.length - 2; i >= 0; i -= 2)
		{
			// Lookup the listener, invoke the listener.

			if (al[i] == ElementPropertyListener.class)
			{
				ElementPropertyListener li = (ElementPropertyListener) al[i + 1];
				li.onChange();
			}
		}
	}

	protected final void fireResetEvent()
	{
		Object [] al = listeners.getListenerList();

		for (int i = al.length - 2; i >= 0; i -= 2)
		{
			// Lookup the listener, invoke the listener.

			if (al[i] == ElementPropertyListener.class)
			{
				ElementPropertyListener li = (ElementPropertyListener) al[i + 1];
				li.onReset();
			}
		}
	}

	public abstract JDialog createDialog(JFrame frame);

	public abstract JPopupMenu createPopupMenu(JFrame frame);

	public abstract IntPoint getPosition();

	public abstract void setPosition(IntPoint position);

	public abstract void setFocused(boolean flag);

	public abstract void setSelected(boolean flag);

	public abstract boolean isHovered();

	public abstract boolean isFocused();

	public abstract boolean isParentSelected();

	public abstract boolean isSelected();

	public abstract boolean isActive();
}
