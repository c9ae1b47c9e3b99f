/*
 * Draws a canvas item as a circle of radius handleSize at its position, filled by state and ringed
 * or arced for the initial, urgent and committed flags of its EditableItem model. Bounds are the
 * square around that circle, and hit testing accepts only points inside the circle itself.
 */
package unnamed;

import java.awt.Point;

public class GroupItem extends CanvasItem
{
	public GroupItem(EditableItem vertex)
	{
		super(vertex);
	}
	
	public final void draw(ScaledGraphics g)
	{
		Point p = getPosition();
		// When active, a full disc in selectedFillColor is overdrawn by an inner disc of radius
		// 2*(handleSize/3); integer division makes handleSize 8 give radius 4.
		if (model.isActive())
		{
			g.setColor(CanvasItem.selectedFillColor);
			g.fillCircle(p.x, p.y, CanvasItem.handleSize);
			g.setColor(chooseColor(CanvasItem.selectedFillColor));
			g.fillCircle(p.x, p.y, 2 * (CanvasItem.handleSize / 3));
		}
		else
		{
			g.setColor(chooseColor(CanvasItem.selectedFillColor));
			g.fillCircle(p.x, p.y, CanvasItem.handleSize);
		}
		g.setColor(CanvasItem.textColor);
		g.drawCircle(p.x, p.y, CanvasItem.handleSize);
		// The flags are checked independently, so an item can show the ring and both arcs at once.
		if (((EditableItem)model).isInitial())
		{
			g.setColor(CanvasItem.borderColor);
			g.drawCircle(p.x, p.y, CanvasItem.spacing);
		}
		if (((EditableItem)model).isUrgent())
		{
			g.setColor(CanvasItem.borderColor);
			g.drawArc(p.x, p.y, CanvasItem.margin, 150, 390);
		}
		if (((EditableItem)model).isCommitted())
		{
			g.setColor(CanvasItem.borderColor);
			g.drawArc(p.x, p.y, CanvasItem.padding, 50, 310);
		}
	}

	public final IntRectangle computeBounds(ScaledGraphics g)
	{
		Point p = getPosition();
		// The +1 covers the centre pixel: handleSize 8 at (100, 50) gives x 92, y 42 and a side of
		// 17.
		return new IntRectangle(p.x - CanvasItem.handleSize, p.y - CanvasItem.handleSize, 2 * CanvasItem.handleSize + 1, 2 * CanvasItem.handleSize + 1);
	}

	public final CanvasItem hitTest(ScaledGraphics g, Point p)
	{
		// The rectangle test is a quick filter; the squared-distance check then rejects corners,
		// so with handleSize 8 an offset of (6, 6) gives 72 > 64 and misses.
		if (getBounds(g).contains(p))
		{
			Point p2 = getPosition();
			int dx = p.x - p2.x;
			int dy = p.y - p2.y;
			if (dx*dx + dy*dy <= CanvasItem.handleSize * CanvasItem.handleSize)
				return this;
		}
		return null;
	}

	public final boolean isSelectable()
	{
		return true;
	}

	public final boolean isResizable()
	{
		return true;
	}
	
	public final boolean isMovable()
	{
		return true;
	}
}
