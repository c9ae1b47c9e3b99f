/*
 * Holder that notifies java.util.Observable observers with the previous value whenever a different
 * object is stored.
 */
package unnamed;

import java.util.Observable;

public class ObservableValue extends Observable
{
	Object value;

	public ObservableValue()
	{
		value = null;
	}

	public ObservableValue(Object obj)
	{
		value = null;
		value = obj;
	}

	public final void setValue(Object obj)
	{
		Object obj1 = value;
		// Compared by identity; storing the same reference notifies no one.
		if (obj != value)
			setChanged();
		value = obj;
		notifyObservers(obj1);
	}

	public final Object getValue()
	{
		return value;
	}
}
