package unnamed;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

/**
 * Listeners are stored in an EventListenerList under listenerClass. The fire methods notify only
 * entries stored under that class.
 */
public abstract class AbstractController implements Item
{
	protected EventListenerList listeners;
	static Class listenerClass;

	public AbstractController()
	{
		listeners = new EventListenerList();
	}

	public void addPropertyListener(ElementPropertyListener l)
	{
		listeners.add((listenerClass == null) ? (listenerClass = loadClass("unnamed.ElementPropertyListener")) : (listenerClass), l);
	}

	public void removePropertyListener(ElementPropertyListener l)
	{
		listeners.remove((listenerClass == null) ? (listenerClass = loadClass("unnamed.ElementPropertyListener")) : (listenerClass), l);
	}

	protected final void fireDeleteEvent()
	{
		Object [] al = listeners.getListenerList();

		// The list holds (class, listener) pairs, so the loop steps by 2 and visits the newest
		// listener first.
		for (int i = al.length - 2; i >= 0; i -= 2)
		{
			// Lookup the listener, invoke the listener.

			if (al[i] == ((listenerClass == null) ? (listenerClass = loadClass("unnamed.ElementPropertyListener")) : (listenerClass)))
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

			if (al[i] == ((listenerClass == null) ? (listenerClass = loadClass("unnamed.ElementPropertyListener")) : (listenerClass)))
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

			if (al[i] == ((listenerClass == null) ? (listenerClass = loadClass("unnamed.ElementPropertyListener")) : (listenerClass)))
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

	/**
	 * Resolves a class by name; callers cache the result in listenerClass. A missing class is
	 * rethrown as NoClassDefFoundError, an unchecked error.
	 */
	static final Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
