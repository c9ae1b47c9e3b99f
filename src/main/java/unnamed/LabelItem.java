/*
 * Canvas item that paints a Labelled model's text at its position, in serif or sans font as the
 * model asks, with underlines for reported problems, and refreshes its cached bounds after each
 * draw.
 */
package unnamed;

import java.awt.Point;
import java.util.Vector;

public class LabelItem extends CanvasItem {

    private boolean highlighted = false;

    public LabelItem(Labelled label) {
        super(label);
    }

    public final void draw(ScaledGraphics gfx) {
        Labelled element = (Labelled)model;
        String text = element.getText();
        // Problems are passed only when the model reports some; null makes the text draw without
        // underlines.
        Vector matches =
            (element.hasProblems() ?
             element.getProblems() : null);

        Point pos = getPosition();

        gfx.setColor(chooseColor(element.getColor()));
        if (!element.usesSansFont())
            gfx.drawSerifText(text, pos.x, pos.y, matches);
        else
            gfx.drawSansText(text, pos.x, pos.y, matches);

        // Bounds are recomputed with the same font choice used for drawing, so hit tests follow
        // the text just painted.
        cachedBounds = computeBounds(gfx);
    }

    protected final IntRectangle computeBounds(ScaledGraphics gfx) {
        Point pos = getPosition();
        String text = ((Labelled)model).getText();
        if (!((Labelled)model).usesSansFont())
            return gfx.getSerifTextBounds(text,
                                          pos.x, pos.y);
        else
            return gfx.getSansTextBounds(text,
                                          pos.x, pos.y);
    }

    public final boolean isMovable() { return true; }
    public final boolean isSelectable() { return true; }
    public final boolean isResizable() { return false; }

}
