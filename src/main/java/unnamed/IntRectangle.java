package unnamed;

import java.awt.Rectangle;

/**
 * Integer rectangle whose operations return new instances instead of changing this one.
 */
public class IntRectangle extends Rectangle
{
	public IntRectangle(int i, int j, int k, int l)
	{
		x = i;
		y = j;
		width = k;
		height = l;
	}

	public IntRectangle(Rectangle rectangle)
	{
		x = rectangle.x;
		y = rectangle.y;
		width = rectangle.width;
		height = rectangle.height;
	}

	/**
	 * Works on a copy, so this rectangle is unchanged; the result is the smallest rectangle
	 * covering both.
	 */
	public final IntRectangle union(IntRectangle intrectangle)
	{
		IntRectangle intrectangle1 = new IntRectangle(x, y, width, height);
		intrectangle1.add(intrectangle);
		return intrectangle1;
	}

	public final String toString()
	{
		// The runtime class name is used, so subclasses print their own name.
		String s = getClass().getName();
		s = (new StringBuffer()).append(s).append("[x=").append(x).toString();
		s = (new StringBuffer()).append(s).append(",y=").append(y).toString();
		s = (new StringBuffer()).append(s).append(",width=").append(width).toString();
		s = (new StringBuffer()).append(s).append(",height=").append(height).toString();
		s = (new StringBuffer()).append(s).append("]").toString();
		return s;
	}
}
