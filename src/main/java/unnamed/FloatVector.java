/*
 * Immutable two-dimensional float vector with scaling, rounding to an integer point, length and
 * rotation; every operation returns a new vector.
 */
package unnamed;

public class FloatVector
{
	private final float x;
	private final float y;

	public FloatVector(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public final FloatVector scale(float f)
	{
		return new FloatVector(x * f, y * f);
	}

	public final IntPoint toPoint()
	{
		// Each coordinate is rounded separately, half up: (1.5, -1.5) becomes (2, -1).
		return new IntPoint(Math.round(x), Math.round(y));
	}

	public final float length()
	{
		return (float)Math.sqrt(x * x + y * y);
	}

	/**
	 * Keeps the length and adds angle radians to the direction; rotating (1, 0) by pi/2 gives about (0,
	 * 1).
	 */
	public final FloatVector rotate(double angle)
	{
		float len = length();
		// The zero vector has length 0, so rotating it yields (0, 0) whatever the angle.
		double theta = Math.atan2(y, x);
		theta += angle;
		return new FloatVector(len * (float)Math.cos(theta), len * (float)Math.sin(theta));
	}

	public final String toString()
	{
		String s = getClass().getName();
		s = (new StringBuffer()).append(s).append("[x=").append(x).toString();
		s = (new StringBuffer()).append(s).append(",y=").append(y).toString();
		s = (new StringBuffer()).append(s).append("]").toString();
		return s;
	}
}
