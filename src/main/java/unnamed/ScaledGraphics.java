package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Draws model space graphics on a device - zooms to a requested scale.
 *
 * @see #ScaledGraphics
 */
public class ScaledGraphics {

    public static String SERIF_FONT_NAME = "TimesRoman";
    public static String SANS_FONT_NAME = "SansSerif";

    /**
     * Model space coordinates of the point that is drawn at the device
     * origin, where both screen x and y are 0.
     */
    private int originX;
    private int originY;

    /** Floating point scaling factor. */
    private float scale = 0.75f;

    private Graphics graphics; //the normal graphics

    private Font serifFont; // font used for serif text
    private FontMetrics serifMetrics;
    private int serifHeight, serifAscent;

    private Font sansFont; // font used for sans serif text
    private FontMetrics sansMetrics;
    private int sansHeight, sansAscent;
    private boolean useSans = false;

    private Color gridColor = Color.black;

    /**
     * Sets up draw context for screen space graphics drawing.
     * @param originX model space x-coordinate drawn at screen x=0
     * @param originY model space y-coordinate drawn at screen y=0
     * @param scale factor to apply when going from model space to screen space
     */
    public ScaledGraphics(Graphics graphics,
                          int originX, int originY, float scale) {
        this.graphics = graphics;
        this.originX = originX;
        this.originY = originY;
        this.scale = scale;

        // Font sizes scale with the zoom; at scale 0.75 the serif font is 11 points (15 * 0.75 =
        // 11.25, truncated). A scale below 1/15 yields size 0, the font stays null and serif text
        // is neither drawn nor measured.
        int serifSize = (int)(15f * scale);
        if (serifSize > 0) {
            serifFont = new Font(SERIF_FONT_NAME, Font.BOLD, serifSize);
        } else {
            serifFont = null;
        }
        if (serifFont != null) {
            serifMetrics = graphics.getFontMetrics(serifFont);
            serifHeight = serifMetrics.getHeight();
            serifAscent = serifMetrics.getMaxAscent();
        }
        // Sans text is 18 model units tall, so at scale 0.75 it is 13 points; it drops out below a
        // scale of 1/18.
        int sansSize = (int)(18f * scale);
        if (sansSize > 0) {
            sansFont = new Font(SANS_FONT_NAME, Font.BOLD, sansSize);
        } else {
            sansFont = null;
        }
        if (sansFont != null) {
            sansMetrics = graphics.getFontMetrics(sansFont);
            sansHeight = sansMetrics.getHeight();
            sansAscent = sansMetrics.getMaxAscent();
        }
    }

    /**
     * Sets graphics device to user specified one. This can be used if for some
     * reason the graphics device instance changes after this ScaledGraphics
     * object was created.
     */
    public final void setGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    /** Returns current graphics device. */
    public final Graphics getGraphics() {
        return graphics;
    }

    /** Returns device clipping rectangle in model space. */
    public final Rectangle getClipRect() {
        return toModelRect(graphics.getClipBounds());
    }

    /**
     * Similar to graphics.setColor.
     * @see java.awt.Graphics#setColor
     */
    public final void setColor(Color c) {
        graphics.setColor(c);
    }

    /**
     * Sets model origin - ie changes which model space point is drawn at the
     * device origin.
     * @param p model space coordinates drawn at the device origin
     */
    public final void setOrigin(Point p) {
        originX = p.x;
        originY = p.y;
    }

    /**
     * Returns model origin - ie which model space point is drawn at the
     * device origin.
     * @see #setOrigin
     */
    public final Point getOrigin() {
        return new Point(originX, originY);
    }

    /**
     * Screen space x-coordinate given model space one.
     */
    public final float screenX(int x) {
        // Model to screen is (x - originX) * scale, e.g. origin 100, scale 0.75: model 140 maps to
        // screen 30.
        return (x - originX) * scale;
    }

    /**
     * Screen space y-coordinate given model space one.
     */
    public final float screenY(int y) {
        return (y - originY) * scale;
    }

    /** Screen space length given model space one. */
    public final float screenLength(int len) {
        return len * scale;
    }

    public final FloatVector toModelPoint(int x, int y) {
        return new FloatVector(toModelX(x), toModelY(y));
    }

    public final FloatVector toModelPoint(IntPoint p) {
        return toModelPoint(p.x, p.y);
    }

    public final float toModelX(int screenX) {
        // Inverse of screenX: divide by scale first, then add the origin back, so screen 30 gives
        // model 140 again. Scale must not be zero.
        return screenX / scale + originX;
    }

    public final float toModelY(int screenY) {
        return screenY / scale + originY;
    }

    public final float toModelLength(int screenLength) {
        return screenLength / scale;
    }

    /** Transforms a Rectangle in model space to one in screen space. */
    public final IntRectangle toScreenRect(Rectangle mr) {
        // Each field is truncated toward zero on its own, so a converted rectangle can be up to
        // one unit smaller than the exact one.
        return new IntRectangle((int)screenX(mr.x),
                                (int)screenY(mr.y),
                                (int)screenLength(mr.width),
                                (int)screenLength(mr.height));
    }

    /** Transforms a Rectangle in screen space to one in model space. */
    public final IntRectangle toModelRect(Rectangle sr) {
        return new IntRectangle((int)toModelX(sr.x),
                                (int)toModelY(sr.y),
                                (int)toModelLength(sr.width),
                                (int)toModelLength(sr.height));
    }

    /** Draws a circle with point c and radius len. */
    public final void drawCircle(int cx, int cy, int len) {
        drawArc(cx, cy, len, 0, 360);
    }

    /**
     * Draws a circle arc centered in point p and radius len, starting in
     * angle a1 and ending in angle a2. See
     * Graphics.drawArc for information on how the angles are given.
     */
    public final void drawArc(int px, int py, int len, int a1, int a2) {
        float cx = screenX(px);
        float cy = screenY(py);
        float ps = screenLength(len);
        float ds = 2f * ps;
        // Graphics.drawArc takes a start angle and an extent, so the end angle a2 is turned into
        // a2 - a1.
        graphics.drawArc((int)(cx - ps), (int)(cy - ps),
                         (int)ds, (int)ds, a1, a2 - a1);
    }

    /** See drawCircle. */
    public final void fillCircle(int px, int py, int len) {
        float cx = screenX(px);
        float cy = screenY(py);
        float ps = screenLength(len);
        float ds = 2f * ps;
        graphics.fillOval((int)(cx - ps), (int)(cy - ps),
                          (int)ds, (int)ds);
    }

    /**
     * Draws a rectangle on the screen, given in model coordinates.
     * @param px x-coordinate of upper left corner
     * @param py y-coordinate of upper left corner
     * @param pwidth width of the rectangle
     * @param pheight height of the rectangle
     * @see Graphics#drawRect
     */
    public final void drawRect(int px, int py, int pwidth, int pheight) {
        float x = screenX(px);
        float y = screenY(py);
        float width = screenLength(pwidth);
        float height = screenLength(pheight);
        // Width is taken as the difference of the truncated right and left edges, not the
        // truncated width, so adjacent rectangles share edges without gaps after rounding.
        graphics.drawRect((int)x, (int)y, (int)(x + width) - (int)x,
						  (int)(y + height) - (int)y);
    }

    /**
     * Floor number to next multiple of gridsize:
     * floorToGrid(2, 3) => 0
     * floorToGrid(4, 2) = 4
     * floorToGrid(-2, 3) = -3
     */
    final double floorTo(double x, int gridsize) {
        // The division is done in double so negative values round down, not toward zero: -2 with
        // grid 3 gives -3. Gridsize must not be zero.
        return Math.floor(x / gridsize) * gridsize;
    }

    final int floorToGrid(int x, int gridsize) {
        return (int) floorTo(x, gridsize);
    }

    /**
     * Ceil number to next multiple of gridsize:
     * ceilToGrid(2, 2) => 2
     * ceilToGrid(2, 3) = 3
     * ceilToGrid(-3, 3) = -3
     */
    final double ceilTo(double x, int gridsize) {
        return Math.ceil(x / gridsize) * gridsize;
    }

    final int ceilToGrid(int x, int gridsize) {
        return (int) ceilTo(x, gridsize);
    }

    public final void drawGrid(Rectangle r, int gridsize) {
        // Below 2 screen pixels per cell the dots would merge, so no grid is drawn.
        if (scale * gridsize < 2) return; //dont draw when too small

        // The range is widened outward to whole grid cells so lines at the rectangle's edges are
        // still drawn.
        int x1 = floorToGrid(r.x, gridsize);
        int x2 = ceilToGrid(r.x + r.width, gridsize);
        int y1 = floorToGrid(r.y, gridsize);
        int y2 = ceilToGrid(r.y + r.height, gridsize);

        int x1s = (int) screenX(x1);
        int x2s = (int) screenX(x2);
        int y1s = (int) screenY(y1);
        int y2s = (int) screenY(y2);

        {
            // The previous color is put back so later drawing is not left in the grid color.
            Color oldColor = graphics.getColor();
            graphics.setColor(gridColor);
            //draw dotted grid lines
            for (int x = x1; x <= x2; x += gridsize)
                drawVerticalDots(y1s, y2s, (int)screenX(x));
            for (int y = y1; y <= y2; y += gridsize)
                drawHorizontalDots(x1s, x2s, (int)screenY(y));
            graphics.setColor(oldColor);
        }
    }

    public final void drawLine(int px1, int py1, int px2, int py2) {
        drawThickLine((int)screenX(px1), (int)screenY(py1),
                      (int)screenX(px2), (int)screenY(py2));
    }

    private final void drawHorizontalDots(int x1, int x2, int y) {
        int step = 4;
        // Dots fall on a fixed 4-pixel screen lattice, aligned to multiples of 4, so dots of
        // crossing lines coincide.
        for (int x = floorToGrid(x1, step); x <= ceilToGrid(x2, step); x += step)
            graphics.drawLine(x, y, x, y);
    }

    private final void drawVerticalDots(int y1, int y2, int x) {
        int step = 4;
        for (int y = floorToGrid(y1, step); y <= ceilToGrid(y2, step); y += step)
            graphics.drawLine(x, y, x, y);
    }

    private final void drawThickLine(int x1, int y1, int x2, int y2) {
        // Up to scale 1.0 a one-pixel line is drawn; when zoomed in, three parallel lines make it
        // 3 pixels wide.
        if (scale <= 1.0) {
            graphics.drawLine(x1, y1, x2, y2);
            return;
        }

        //determine if horiz or vert. line
        if (Math.abs(x2 - x1) <= Math.abs(y2 - y1)) {
            graphics.drawLine(x1 - 1, y1, x2 - 1, y2);
            graphics.drawLine(x1, y1, x2, y2);
            graphics.drawLine(x1 + 1, y1, x2 + 1, y2);
        } else {
            graphics.drawLine(x1, y1 - 1, x2, y2 - 1);
            graphics.drawLine(x1, y1, x2, y2);
            graphics.drawLine(x1, y1 + 1, x2, y2 + 1);
        }
    }


    /**
     * Draw the array of points as a polyline - ie. a set of lines. The
     * points should be in model space.
     */
    public final void drawPolyline(IntPoint[] points) {
        // Fewer than two points draw nothing.
        for (int i = 0; i<points.length-1; i++)
            drawLine(points[i].x, points[i].y,
                     points[i+1].x, points[i+1].y);
    }


    /**
     * Offset is the index in the whole text where this message line starts; problem start and end
     * positions are in whole-text indices.
     */
    private final void underlineMatches(String message,
                                        int x, int y, int offset,
                                        Vector matches) {
        final Color OLD = graphics.getColor();
        final FontMetrics FM = (useSans ? sansMetrics : serifMetrics);
        setColor(Color.red);
        for (int i = 0; i < matches.size(); i++) {
            Problem m = (Problem)matches.elementAt(i);
            // Problems ending before this line are skipped; the loop stops at the first problem
            // starting after the line, so matches must be sorted by start.
            if (m.getEnd() >= offset) {
                if (m.getStart() > offset + message.length())
                    break;
                String before = message.substring(0, Math.max(m.getStart() - offset, 0));
                String matchString =
                    message.substring(0, Math.min(m.getEnd() - offset, message.length()));
                int m0 = x + FM.stringWidth(before);
                // The underline is at least 5 pixels long so zero-width problems remain visible.
                int m1 = Math.max(x + FM.stringWidth(matchString), m0 + 5);
                this.drawThickLine(m0, y+1, m1, y+1);
            }
        }
        setColor(OLD);
    }

    private final void drawMultiLineText(String text,
                                           int x, int y,
                                           Vector matches) {
        int i = 0;
        int j = text.indexOf('\n');

        while (j != -1) {
            // j is relative to i because each later search runs on text.substring(i).
            String message = text.substring(i, i+j);
            graphics.drawString(message, x, y);
            if (matches != null)
                this.underlineMatches(message, x, y, i, matches);
            // Line spacing follows the font chosen by the caller through useSans.
            y += useSans ? sansHeight : serifHeight;
            i += j + 1;
            j = text.substring(i).indexOf('\n'); // look again
        }
        String s = text.substring(i);
        graphics.drawString(s, x, y);
        if (matches != null)
            this.underlineMatches(s, x, y, i, matches);
    }

    /**
     * Draw a line of serif text with (px, py) as the upper left corner.
     * The point should be in model space.
     * @see #toModelPoint(int, int)
     */
    public final void drawSerifText(String text, int px, int py, Vector matches) {
        if (serifFont == null) return;

        int sx = (int)screenX(px);
        // drawString places text on its baseline, so the ascent is added to make py the top edge.
        int sy = (int)screenY(py) + serifAscent;
        graphics.setFont(serifFont);
        this.drawMultiLineText(text, sx, sy, matches);
    }

    /**
     * Similar to drawSerifText, but writes in sans serif font.
     */
    public final void drawSansText(String text, int px, int py, Vector matches) {
        if (sansFont == null) return;

        int sx = (int)screenX(px);
        int sy = (int)screenY(py) + sansAscent;
        graphics.setFont(sansFont);
        // useSans is set only for this call so the shared drawing and underlining pick the sans
        // metrics, then is reset to serif.
        useSans = true;
        this.drawMultiLineText(text, sx, sy, matches);
        useSans = false;
    }

    /**
     * Return the bounding rectangle of the given points in model space.
     */
    public final IntRectangle getBoundingRect(IntPoint[] points) {
        // Points must be non-empty. The extra 1 in width and height counts both end pixels: x
        // values 2 and 5 give width 4.
        int m0x = points[0].x;
        int m1x = points[0].x;
        int m0y = points[0].y;
        int m1y = points[0].y;

        for (int i = 1; i < points.length; i++) {
            int x = points[i].x;
            int y = points[i].y;
            m0x = Math.min(m0x, x);
            m0y = Math.min(m0y, y);
            m1x = Math.max(m1x, x);
            m1y = Math.max(m1y, y);
        }
        return new IntRectangle(m0x, m0y, m1x - m0x + 1, m1y - m0y + 1);
    }

    /**
     * Measure the area needed to write the given text with the given metrics.
     * @param message string to get bounds for
     */
    private final IntPoint measureText(String message, FontMetrics metrics) {
        int lineFeeds = 0;
        int maxWidth = 0;
        int maxHeight = 0;
        int line_height = metrics.getHeight();

        int offset = 0;
        int i = message.substring(offset).indexOf('\n');
        while (i != -1) {
            lineFeeds++;
            int w =
                metrics.stringWidth(message.substring(offset, offset + i));
            if (maxWidth < w) maxWidth = w;
            offset += i + 1;
            i = message.substring(offset).indexOf('\n'); // look again
        }
        // last line:
        int w = metrics.stringWidth(message.substring(offset));
        if (maxWidth < w) maxWidth = w;
        lineFeeds++;

        int m0x = (int)toModelLength(maxWidth);
        // Height is lines times line height, minus the leading under the last line; both sizes go
        // back to model units.
        int m1y = (int)toModelLength(lineFeeds * line_height - metrics.getLeading());
        return new IntPoint(m0x, m1y);
    }

    /**
     * Return a convenient IntRectangle for painting the bounds of the given text.
     */
    public final IntRectangle getSerifTextBounds(String text, int m0x, int m0y) {
        if (serifFont == null) return null;

        Point bounds = measureText(text, serifMetrics);
        // The extra 2 and 1 model units leave a small margin around the measured text. Null when
        // the font could not be made.
        return new IntRectangle(m0x, m0y, bounds.x + 2, bounds.y + 1);
    }

    public final IntRectangle getSansTextBounds(String text, int m0x, int m0y) {
        if (sansFont == null) return null;

        Point bounds = measureText(text, sansMetrics);
        return new IntRectangle(m0x, m0y, bounds.x + 2, bounds.y + 1);
    }

}
