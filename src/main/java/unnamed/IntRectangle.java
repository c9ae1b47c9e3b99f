/*
 * Integer rectangle on java.awt.Rectangle with a copying constructor, a union that returns a new
 * rectangle and its own toString.
 */
package unnamed;

import java.awt.Rectangle;

public class IntRectangle extends Rectangle
{
	public IntRectangle(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public IntRectangle(Rectangle rectangle)
	{
		x = rectangle.x;
		y = rectangle.y;
		width = rectangle.width;
		height = rectangle.height;
	}

	public final IntRectangle union(IntRectangle other)
	{
		IntRectangle result = new IntRectangle(x, y, width, height);
		// Rectangle.add grows the copy to cover both, leaving this unchanged: (0, 0, 10, 10) with
		// (5, 5, 10, 10) gives (0, 0, 15, 15).
		result.add(other);
		return result;
	}

	public final String toString()
	{
		String s = getClass().getName();
		s = (new StringBuffer()).append(s).append("[x=").append(x).toString();
		s = (new StringBuffer()).append(s).append(",y=").append(y).toString();
		s = (new StringBuffer()).append(s).append(",width=").append(width).toString();
		s = (new StringBuffer()).append(s).append(",height=").append(height).toString();
		s = (new StringBuffer()).append(s).append("]").toString();
		return s;
	}
}
