package unnamed;

import com.talvitec.model.core.ElementLabel;
import com.talvitec.model.core.ElementLocation;
import com.talvitec.model.core.ElementName;
import com.talvitec.model.core.ElementNail;
import com.talvitec.model.core.ElementParameter;
import com.talvitec.model.core.ElementTemplate;
import com.talvitec.model.core.ElementTransition;
import com.talvitec.model.core.TalvitecDocument;
import com.talvitec.model.core.TalvitecElement;

import java.awt.Point;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Writes the layout file (.ugi) that goes with an .xta file: the positions of template names,
 * parameters, locations, location names, labels and nails, read back by LayoutReader. It must run
 * after the TemplateWriter of the same document, whose names it uses for unnamed locations.
 * <pre>
 * graphinfo {
 * process P {
 * templateName (5, 5);
 * location A (40, 80);
 * locationName A (30, 50);
 * invariant A (30, 95);
 * trans 0 (70, 70) (130, 70);
 * guard 0 (100, 60);
 * }
 * }
 * </pre>
 * Transitions are numbered in document order.
 */
public class UgiWriter extends ElementVisitor {

    /** Keywords of the label kinds: guard, assignment, synchronisation, invariant. */
    private static final String[] LABEL_KEYWORDS = {"guard", "assign", "sync", "invariant"};

    /**
     * No charset is given, so names are encoded in the platform default charset.
     */
    private Writer writer;
    /**
     * Maps unnamed location elements to names TemplateWriter made up; replaced for each template.
     */
    private Hashtable writerMap;
    /**
     * Reset for each template, so transition numbers restart at 0 in every process block.
     */
    private int transitionCount;

    /**
     * Class constructor.
     * @param out the stream to which the layout is written.
     */
    public UgiWriter(OutputStream out) {
        writer = new OutputStreamWriter(out);
    }

    public final void visit(TalvitecDocument document) throws Exception {
        // Header, body and closing brace are written in this order; the stream is flushed once at
        // the end, never closed.
        writer.write("graphinfo {\n");
        document.acceptRoot(this);
        writer.write("}\n");
        writer.flush();
    }

    public final void visit(ElementTemplate templateE) throws Exception {
        // Left by TemplateWriter as user data; without it this is null and nameOf fails for an
        // unnamed location.
        writerMap = (Hashtable) templateE.getUserData("writerMap");
        transitionCount = 0;
        writer.write("process " + templateE.getName() + " {\n");
        super.visit(templateE);
        writer.write("}\n");
    }

    public final void visit(ElementName nameE) throws Exception {
        TalvitecElement parent = nameE.getParentElement();
        if (parent instanceof ElementTemplate)
            writeEntry("templateName", nameE);
        else
            writeEntry("locationName " + nameOf(parent), nameE);
    }

    public final void visit(ElementParameter parameterE) throws Exception {
        writeEntry("paramList", parameterE);
    }

    public final void visit(ElementLocation locationE) throws Exception {
        writeEntry("location " + nameOf(locationE), locationE);
        super.visit(locationE);
    }

    public final void visit(ElementTransition transitionE) throws Exception {
        // Nails follow in document order, e.g. "trans 0 (70, 70) (130, 70);"; with no nails the
        // line is "trans 0;".
        writer.write("trans " + transitionCount);
        for (Enumeration e = transitionE.getChildrenNamed("nail"); e.hasMoreElements(); )
            writePoint(((ElementNail) e.nextElement()).getLocation());
        writer.write(";\n");
        // Labels are visited before the counter moves, so they carry this transition's number.
        super.visit(transitionE);
        transitionCount++;
    }

    /**
     * An invariant names its location, the other labels the number of their transition.
     */
    public final void visitLabel(ElementLabel labelE) throws Exception {
        // Negative kind codes write nothing; codes 0 to 3 pick guard, assign, sync, invariant.
        if (labelE.getKindCode() < 0)
            return;
        TalvitecElement parent = labelE.getParentElement();
        writeEntry(LABEL_KEYWORDS[labelE.getKindCode()] + " "
                   + (parent instanceof ElementLocation ? nameOf(parent) : String.valueOf(transitionCount)), labelE);
    }

    /**
     * The location's own name, or the one TemplateWriter made up for it.
     */
    private final String nameOf(TalvitecElement location) {
        String name = ((ElementLocation) location).getName();
        return name != null ? name : (String) writerMap.get(location);
    }

    /**
     * Writes "keyword (x, y);", or nothing for an element without a position.
     */
    private final void writeEntry(String keyword, TalvitecElement element) throws IOException {
        if (element.getLocation() != null) {
            writer.write(keyword);
            // Example: keyword "location A" at (40, 80) writes "location A (40, 80);".
            writePoint(element.getLocation());
            writer.write(";\n");
        }
    }

    private final void writePoint(Point point) throws IOException {
        // Example: point (40, 80) writes " (40, 80)"; the leading space separates it from the
        // keyword.
        writer.write(" (" + point.x + ", " + point.y + ")");
    }
}
