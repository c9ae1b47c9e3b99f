/*
 * Turns a template's locations and transitions into an EPS drawing by walking the element tree as
 * a visitor. visit(ElementTemplate) first writes the header with the page setup and PostScript
 * procedures, then draws every location child, then every transition child, then ends the page.
 * Locations and transitions in turn visit their own children to place names and labels. The header
 * defines the vertex, initial, commit and urgent procedures and the colour names that later lines
 * call, so it must be written first. Model y coordinates are negated on output because
 * PostScript's y axis points up, and global drawing options choose colours, edge shape and which
 * texts appear.
 */
package unnamed;

import com.talvitec.model.core.ElementLabel;
import com.talvitec.model.core.ElementLocation;
import com.talvitec.model.core.ElementName;
import com.talvitec.model.core.ElementTemplate;
import com.talvitec.model.core.ElementTransition;
import com.talvitec.model.core.TalvitecElement;

import java.awt.Point;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;

/**
 * Class providing a facility for serialising template visual information
 * in EPS (EncapsulatedPostScript).
 */

public class PostscriptWriter extends ElementVisitor {

    /**
     * Destination of all output; nothing in this class flushes or closes it.
     */
    private Writer writer;
    /**
     * Drawing bounds in model units; they fix the bounding box and the vertical flip written in
     * the header.
     */
    private IntRectangle layout;
    /**
     * Added to the title comment as "of <name>" unless it is empty.
     */
    private String diagramName;
    /**
     * Weight of the control points in writeCurvedEdge; nothing in this class changes it from 1.0,
     * at which every (1.0 - curveFactor) term is zero.
     */
    private double curveFactor = 1.0;


    /**
     * Class constructor.
     * @param out the output writer.
     * @param name the name of output diagram
     * @param layout the bounding rectangle of the drawing.
     */
    public PostscriptWriter(Writer out, String name, IntRectangle layout)
    {
        writer = out;
        this.layout = layout;
        diagramName = name;
    }


    /**
     * The bounding box is the layout grown by 10 units on each side and halved to match the 0.5
     * scale, using integer division: layout (0, 0, 200, 100) gives "0 100 translate" and box -5 -5
     * 105 55. After the translate, a model point at y 0 is written as 0 and lands at the top, and
     * one at y 100 is written as -100 and lands at the bottom.
     */
    private final void writeHeader(String title) throws IOException {
        writer.write("%!PS-Adobe-1.0 EPSF-1.0\n" +
                "%%Title:   Process template \'" + title +
                (diagramName.length() == 0 ? "\'.\n" : "\' of " + diagramName + ".\n") +
                "%%Creator: TALVITEC toPostscript (by Sam Carver).\n" +
                "%%         For more information about TALVITEC see " +
                "http://www.tool.example/.\n" +
                "%%Pages: 1\n" +
                "%%BoundingBox: " + (layout.x - 10) / 2 + " " +
                (layout.y - 10) / 2 + " " + (layout.x + layout.width + 10) / 2 +
                " " + (layout.y + layout.height + 10) / 2 + "\n" +
                "%%EndComments\n" +
                "\n" +
                "% Basic coordinate transformation.\n" +
                "0.5 0.5 scale\n" +
                "\n" +
                "% Move the origin.\n" +
                "0 " + (layout.y * 2 + layout.height) + " translate\n" +
                "\n" +
                "% Size of graphical elements.\n" +
                "/vertex-radius " + Dimensions.VERTEX_RADIUS + " def\n" +
                "/vertex-urgent-radius " + Dimensions.URGENT_RADIUS + " def\n" +
                "/vertex-commit-radius " + Dimensions.COMMITTED_RADIUS + " def\n" +
                "/vertex-init-radius " + Dimensions.INITIAL_RADIUS + " def\n" +
                "/vertex-lw 1.2 def\n" +
                "/edge-lw 0.5 def\n" +
                "\n");
        // Both colour modes define the same procedure names, so the drawing code below works
        // unchanged in either mode.
        if (com.talvitec.gui.Main.drawingOptions.color) {
            writer.write("% Color setting of graphical elements.\n" +
                    "/black { 0 0 0 setrgbcolor } def\n" +
                    "/vertex-fill-col { 0.647 0.686 0.803 setrgbcolor} def\n" +
                    "/vertex-ol-col { black } def\n" +
                    "/urgent-ol-col { black } def\n" +
                    "/commit-ol-col { black } def\n" +
                    "/initial-ol-col { black } def\n" +
                    "/state-name-col { 0.192 0.396 0.549 setrgbcolor } def\n" +
                    "/inv-col { state-name-col } def\n" +
                    "/guard-col { 0.541 0.220 0.380 setrgbcolor } def\n" +
                    "/sync-col { guard-col } def\n" +
                    "/assign-col { guard-col } def\n" +
                    "/trans-col { black } def\n\n");
        } else {
            writer.write("% B&W&Grey setting of graphical elements.\n" +
                    "/black { 0 0 0 setrgbcolor } def\n" +
                    "/grey { .8 .8 .8 setrgbcolor } def\n" +
                    "/vertex-fill-col { grey } def\n" +
                    "/vertex-ol-col { black } def\n" +
                    "/urgent-ol-col { black } def\n" +
                    "/commit-ol-col { black } def\n" +
                    "/initial-ol-col { black } def\n" +
                    "/state-name-col { black } def\n" +
                    "/inv-col { state-name-col } def\n" +
                    "/guard-col { black } def\n" +
                    "/sync-col { guard-col } def\n" +
                    "/assign-col { guard-col } def\n" +
                    "/trans-col { black } def\n\n");
        }

        // Each marker procedure takes an x y pair from the stack; vertex copies the pair first so
        // it can fill and then outline the same circle. The radii come from Dimensions, the same
        // constants drawTransition uses to trim edges, so edges end on the circle outline.
        writer.write("% Draw (filled) vertex at given position.\n" +
                "/vertex { \n" +
                "   2 copy\n" +
                "   vertex-fill-col\n" +
                "   newpath vertex-lw setlinewidth \n" +
                "   /vertex-radius load 0 360 arc fill\n" +
                "   vertex-ol-col\n" +
                "   /vertex-radius load 0 360 arc stroke\n" +
                "} def\n\n" +
                "% Mark vertex as urgent.\n" +
                "/urgent { \n" +
                "   urgent-ol-col\n" +
                "   newpath vertex-lw setlinewidth \n" +
                "   /vertex-urgent-radius load 150 30 arc stroke \n" +
                "} def\n\n" +
                "% Mark vertex as committed.\n" +
                "/commit { \n" +
                "   commit-ol-col\n" +
                "   newpath vertex-lw setlinewidth \n" +
                "   /vertex-commit-radius load 50 310 arc stroke \n" +
                "} def\n\n" +
                "% Mark vertex as initial.\n" +
                "/initial { \n" +
                "   initial-ol-col\n" +
                "   newpath vertex-lw setlinewidth \n" +
                "   /vertex-init-radius load 0 360 arc stroke \n" +
                "} def\n\n");
    }

    /**
     * Ends the single page; visit(ElementTemplate) calls it last.
     */
    private final void writeShowpage() throws IOException {
        writer.write("showpage\n");
    }


    //////////////////////////////////////////////////////////////

    private final void writeText(TalvitecElement node, String col) throws IOException {
        // Writes each newline-separated line of the element text at the element position, 18 units
        // apart with the first baseline 14 below it; text "a", newline, "b" at (10, 20) gives
        // lines at 10 -34 and 10 -52.
        int i = 0, line = 0, index = 0;
        String str = node.getText();
        Point pos = node.getLocation();
        // Write each line of the text separately:
        while (str.substring(index).indexOf("\n") != -1) {
            // index marks the start of the unwritten rest; each pass writes up to the next newline
            // and then steps past it.
            i = index + str.substring(index).indexOf("\n");
            writeTextAt(pos.x, -(pos.y + line * 18 + 14), str.substring(index, i), col);
            line++;
            index = i + 1;
        }
        // The part after the last newline is always written, even if empty, which also covers text
        // with no newline at all.
        i = str.length();
        writeTextAt(pos.x, -(pos.y + line * 18 + 14), str.substring(index, i), col);
    }


    /**
     * Emits a PostScript string literal and shows it in colour col. Parentheses and backslash are
     * escaped so they cannot end the literal or start an escape, and tab, CR, backspace and form
     * feed become escape sequences. Newline needs no case because writeText splits it out.
     */
    private final void writeTextAt(int x, int y, String str, String col) throws IOException {
        writer.write("   " + x + " " + y + " moveto " + col + " (");
        for (int i = 0; i < str.length(); i++) {
            switch (str.charAt(i)) {
                case '(':
                    writer.write("\\(");
                    break;
                case ')':
                    writer.write("\\)");
                    break;
                case '\\':
                    writer.write("\\\\");
                    break;
                case '\t':
                    writer.write("\\t");
                    break;
                case '\r':
                    writer.write("\\r");
                    break;
                case '\b':
                    writer.write("\\b");
                    break;
                case '\f':
                    writer.write("\\f");
                    break;
                default:
                    writer.write(str.charAt(i));
                    break;
            }
        }
        writer.write(") show\n");
    }


    //////////////////////////////////////////////////////////////

    private final void writeCurvedEdge(IntPoint pts[]) throws IOException {
        // Without nails: draw normal straight edge
        if (pts.length <= 2)
            writeStraightEdge(pts);
        else {
            // With nails, the path is cut at the midpoint between each pair of consecutive inner
            // points, and each piece is stroked as its own path starting where the previous one
            // ended, so the pieces join into one line.
            writer.write("newpath edge-lw setlinewidth\n");
            writer.write("   trans-col\n");
            writer.write("   " + pts[0].x + " " + (-pts[0].y) + "   moveto\n");
            // Control point (1.0 - curveFactor) of the way from the source toward the first nail;
            // with curveFactor 1.0 it equals the source point. Values are printed as doubles
            // because curveFactor is a double.
            writer.write("   " + (pts[0].x + (pts[1].x - pts[0].x) * (1.0 - curveFactor)));
            writer.write(" " + (-pts[0].y + (-pts[1].y + pts[0].y) * (1.0 - curveFactor)) + "\n");
            writer.write("   " + pts[1].x + " " + (-pts[1].y) + "\n");
            // k is declared outside the loop because the final piece reuses it: after the loop k
            // is pts.length - 1, the destination. With 4 points the loop runs once for k = 2 and
            // the last piece ends at pts[3]; with 3 points it does not run.
            int k;
            for (k = 2; k <= pts.length - 2; k++) {
                // Middle point between pts[k-1] and pts[k]
                int mx = pts[k - 1].x + (pts[k].x - pts[k - 1].x) / 2;
                // Midpoint of pts[k-1] and pts[k] using integer division, so it is truncated; my
                // stays in model orientation and is negated when written.
                int my = -(-pts[k - 1].y + (-pts[k].y + pts[k - 1].y) / 2);
                // Control point curveFactor of the way from pts[k-1] toward the midpoint.
                writer.write("   " + (pts[k - 1].x + (mx - pts[k - 1].x) * curveFactor));
                writer.write(" " + (-pts[k - 1].y + (-my + pts[k - 1].y) * curveFactor) + "\n");
                writer.write("   " + mx + " " + (-my) + "   curveto\n");
                // Ends this piece and starts the next one at the same midpoint.
                writer.write("stroke\n");
                writer.write("newpath edge-lw setlinewidth\n");
                writer.write("   trans-col\n");
                writer.write("   " + mx + " " + (-my) + "   moveto\n");
                writer.write("   " + (mx + (pts[k].x - mx) * (1.0 - curveFactor)));
                writer.write(" " + (-my + (-pts[k].y + my) * (1.0 - curveFactor)) + "\n");
                writer.write("   " + pts[k].x + " " + (-pts[k].y) + "\n");
            }
            // The final piece ends at the destination, which drawTransition has already pulled
            // back to the vertex outline.
            writer.write("   " + (pts[k - 1].x + (pts[k].x - pts[k - 1].x) * curveFactor));
            writer.write(" " + (-pts[k - 1].y + (-pts[k].y + pts[k - 1].y) * curveFactor) + "\n");
            writer.write("   " + pts[k].x + " " + (-pts[k].y) + "   curveto \n");
            writer.write("stroke\n");
        }
    }


    /**
     * Draws a polyline: moveto the first point, then lineto each later one. An empty array still
     * writes newpath and stroke, which draws nothing.
     */
    private final void writeStraightEdge(IntPoint pts[]) throws IOException {
        // Writes straight line through all points in array pts.
        writer.write("newpath edge-lw setlinewidth\n");
        writer.write("   trans-col\n");
        for (int n = 0; n < pts.length; n++) {
            writer.write("   " + pts[n].x + " " + (-pts[n].y));
            if (n == 0)
                writer.write("   moveto\n");
            else
                writer.write("   lineto\n");
        }
        writer.write("stroke\n");
    }


    /**
     * Builds the point list (source, nails in child order, destination), trims both ends to the
     * vertex outlines, draws the edge, then draws an open arrowhead at the destination.
     */
    private final void drawTransition(ElementTransition te) throws IOException {
        // Collect the points of the edge: source, nails and destination.

        // First find out how many nails on edge:
        int cpn = 2;
        // Nails are counted first because the array size must be known; the enumeration is fetched
        // again for the second pass since the first one is used up. cpn starts at 2 to count the
        // source and the destination.
        Enumeration nails = te.getChildrenNamed("nail");
        while (nails.hasMoreElements()) {
            nails.nextElement();
            cpn++;
        }

        IntPoint pts[] = new IntPoint[cpn];
        // source position
        IntPoint src = te.getSource().getLocation();
        pts[0] = src;
        // nail positions
        nails = te.getChildrenNamed("nail");
        int k = 1;
        while (nails.hasMoreElements()) {
            pts[k++] = ((TalvitecElement) nails.nextElement()).getLocation();
        }

        // destination position
        IntPoint dest = te.getTarget().getLocation();
        // Must be set before trimming: with no nails, pts[1] is this slot, and the source is
        // trimmed toward it.
        pts[cpn - 1] = dest;

        // Fix the edges such that they don't cut vertices:
        src = src.add(pts[1].subtract(src).normalize().scale(Dimensions.VERTEX_RADIUS).toPoint());
        // The source moves VERTEX_RADIUS toward the next point, and the destination moves
        // VERTEX_RADIUS back along the last segment, so the edge starts and ends on the circles.
        // d, the unit direction of the last segment, is kept for the arrowhead.
        FloatVector d = dest.subtract(pts[cpn - 2]).normalize();
        dest = dest.subtract(d.scale(Dimensions.VERTEX_RADIUS).toPoint());

        // The trimmed ends replace the vertex centres in the points that are drawn.
        pts[0] = src;
        pts[cpn - 1] = dest;

        // Now draw the edge:
        if (com.talvitec.gui.Main.drawingOptions.curvedEdges)
            writeCurvedEdge(pts);
        else
            writeStraightEdge(pts);

        // Now draw arrowhead:
        // Compute leftmost arrowbase-point
        IntPoint l = dest.subtract(d.scale(Dimensions.ARROW_LENGTH).rotate(Dimensions.ARROW_ANGLE).toPoint());
        // Compute rightmost arrowbase-point
        IntPoint r = dest.subtract(d.scale(Dimensions.ARROW_LENGTH).rotate(-Dimensions.ARROW_ANGLE).toPoint());
        // Draw arrowhead
        IntPoint arrowpts[] = new IntPoint[3];
        // The base points lie ARROW_LENGTH behind the tip along the last segment, turned by plus
        // and minus ARROW_ANGLE; the path l, tip, r is stroked as an open V and is not filled.
        arrowpts[0] = l;
        arrowpts[1] = dest;
        arrowpts[2] = r;
        writeStraightEdge(arrowpts);
    }


    /**
     * Write a template as an EPS drawing.
     * @param t the template.
     */
    public final void visit(ElementTemplate t) throws Exception {

        // The header goes first because it defines the procedures and colours that every later
        // line calls.
        writeHeader(TemplateTitles.titleOf(t));

        writer.write("% Vertices.\n");
        writer.write("% Font used for vertex names and invariants.\n");
        writer.write("/Times-Bold findfont 14 scalefont setfont\n");

        // All locations are drawn before any transition, so edges and labels painted later lie on
        // top of the vertices.
        t.acceptNamedChildren(this, locationFilter);

        writer.write("\n");
        writer.write("% Edges.\n");
        writer.write("% Font used for guards, syncs and assigns.\n");
        writer.write("/Times-Roman findfont 14 scalefont setfont\n");

        // Transitions and their labels use the roman font set just above.
        t.acceptNamedChildren(this, transitionFilter);

        writeShowpage();
    }


    public final void visit(ElementLocation le) throws Exception
    {

        // Each marker call repeats the coordinates because every procedure consumes its x y pair.
        // The markers are drawn after the vertex so they sit on top of its fill.
        Point p = le.getLocation();

        // Draw vertex:
        writer.write(p.x + " " + (-p.y) + " vertex\n");

        // Mark if vertex is a start vertex:
        if (le.isInitial())
            writer.write("   " + p.x + " " + (-p.y) + " initial\n");

        // Mark if vertex is a committed location:
        if (le.isCommitted())
            writer.write("   " + p.x + " " + (-p.y) + " commit\n");

        // Mark if vertex is an urgent location:
        if (le.isUrgent())
            writer.write("   " + p.x + " " + (-p.y) + " urgent\n");

        // Write name and invariant on canvas:
        le.acceptChildren(this);
    }


    public final void visitInvariant(ElementLabel ie) throws IOException
    {
        // Written only when the global option is set; the same pattern gates names, guards,
        // assignments and syncs below, each with its own colour name from the header.
        if (com.talvitec.gui.Main.drawingOptions.showInvariants)
            writeText(ie, "inv-col");
    }

    public final void visit(ElementName ne) throws IOException
    {
        if (com.talvitec.gui.Main.drawingOptions.showNames)
            writeText(ne, "state-name-col");
    }


    public final void visit(ElementTransition te) throws Exception
    {
        drawTransition(te);

        // Write labels on canvas:
        te.acceptChildren(this);
    }


    /**
     * This overload writes its label in guard colour.
     */
    public final void visit(ElementLabel ge) throws IOException
    {
        if (com.talvitec.gui.Main.drawingOptions.showGuards)
            writeText(ge, "guard-col");
    }


    public final void visitAssignment(ElementLabel ae) throws IOException
    {
        if (com.talvitec.gui.Main.drawingOptions.showAssigns)
            writeText(ae, "assign-col");
    }


    public final void visitSynchronisation(ElementLabel se) throws IOException
    {
        if (com.talvitec.gui.Main.drawingOptions.showSyncs)
            writeText(se, "sync-col");
    }


    /**
     * Other elements produce no output.
     */
    public final void visit(TalvitecElement element) {}

    /**
     * Child names passed to acceptNamedChildren to select the location pass and the transition
     * pass.
     */
    private static String locationFilter[] = new String[]{"location"};
    private static String transitionFilter[] = new String[]{"transition"};
}
