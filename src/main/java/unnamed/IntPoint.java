/*
 * Integer point on java.awt.Point whose add, subtract and scale return new points instead of
 * changing this one, with float length, normalisation and distance.
 */
package unnamed;

import java.awt.Point;

public class IntPoint extends Point
{
	public IntPoint(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public IntPoint(Point point)
	{
		x = point.x;
		y = point.y;
	}

	public final IntPoint subtract(Point point)
	{
		return new IntPoint(x - point.x, y - point.y);
	}

	public final IntPoint add(Point point)
	{
		return new IntPoint(x + point.x, y + point.y);
	}

	public final IntPoint scale(int i)
	{
		return new IntPoint(x * i, y * i);
	}

	public final IntPoint scale(float f)
	{
		// Each product is rounded: (3, 5) scaled by 0.5 gives (2, 3), from 1.5 and 2.5 rounded up.
		return new IntPoint(Math.round(x * f), Math.round(y * f));
	}

	public final float length()
	{
		return (float)Math.sqrt(x * x + y * y);
	}

	public final FloatVector normalize()
	{
		float f = length();
		// (3, 4) has length 5 and normalises to (0.6, 0.8); for (0, 0) both divisions are 0/0 and
		// give NaN.
		return new FloatVector(x / f, y / f);
	}

	public final float distanceTo(Point point)
	{
		return (float)Math.sqrt((point.x - x) * (point.x - x) + (point.y - y) * (point.y - y));
	}

	public final String toString()
	{
		String s = getClass().getName();
		s = (new StringBuffer()).append(s).append("[x=").append(x).toString();
		s = (new StringBuffer()).append(s).append(",y=").append(y).toString();
		s = (new StringBuffer()).append(s).append("]").toString();
		return s;
	}

	public final boolean equals(Object obj)
	{
		// A plain Point with the same coordinates is not equal, since only IntPoint instances
		// match.
		return (obj instanceof IntPoint) && x == ((IntPoint) obj).x && y == ((IntPoint) obj).y;
	}
}
