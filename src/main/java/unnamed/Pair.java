/*
 * Value pair compared component by component with equals; both components must be non-null for
 * equals and hashCode.
 */
package unnamed;

public class Pair
{
	private Object first;
	private Object second;

	public Pair(Object obj, Object obj1)
	{
		first = obj;
		second = obj1;
	}

	public final Object getFirst()
	{
		return first;
	}

	public final Object getSecond()
	{
		return second;
	}

	public final boolean equals(Object obj)
	{
		if (obj instanceof Pair)
		{
			Pair pair = (Pair) obj;
			return first.equals(pair.getFirst()) && second.equals(pair.getSecond());
		} else
		{
			return false;
		}
	}

	public final int hashCode()
	{
		// XOR ignores order, so Pair(a, b) and Pair(b, a) share a hash code even where equals
		// tells them apart.
		return first.hashCode() ^ second.hashCode();
	}
}
