/*
 * Writes a document as text in a process/state/trans syntax by visiting its elements.
 * visit(ElementTemplate) drives each template in fixed passes: name, parameters, declarations and
 * locations first, then the commit and urgent lists gathered while visiting locations, then init
 * and transitions. Instance fields carry state between visits within one template. First-item
 * flags decide separators, and nameCache holds generated names for unnamed locations so that every
 * reference to the same location prints the same name. Model text passes through the NameMapper
 * before output, except location names resolved by nameOf, which are written as they are.
 */
package unnamed;

import com.talvitec.model.core.ElementCommitted;
import com.talvitec.model.core.ElementDeclaration;
import com.talvitec.model.core.ElementImports;
import com.talvitec.model.core.ElementInit;
import com.talvitec.model.core.ElementInstantiation;
import com.talvitec.model.core.ElementLabel;
import com.talvitec.model.core.ElementLocation;
import com.talvitec.model.core.ElementName;
import com.talvitec.model.core.ElementParameter;
import com.talvitec.model.core.ElementSource;
import com.talvitec.model.core.ElementSystem;
import com.talvitec.model.core.ElementTarget;
import com.talvitec.model.core.ElementTemplate;
import com.talvitec.model.core.ElementTransition;
import com.talvitec.model.core.ElementUrgent;
import com.talvitec.model.core.TalvitecDocument;
import com.talvitec.model.core.TalvitecElement;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Class providing a facility for serialising template information in
 * the textual process/state/trans format.
 */

public class TemplateWriter extends ElementVisitor {

    private Writer writer;
    /**
     * Applied to text before it is written; an IdentityNameMapper unless the caller supplies one.
     */
    private NameMapper nameMapper;
    private boolean customMapper;
    /**
     * Names collected during the location pass and written later as the urgent and commit lists;
     * both are recreated for each template.
     */
    private Vector urgentNames;
    private Vector committedNames;
    /**
     * Each flag is true until the first location or transition of the current template is written.
     * It picks the opening keyword over a separator and decides whether a closing terminator is
     * needed.
     */
    private boolean firstLocation;
    private boolean firstTransition;
    private ElementTemplate template;
    /**
     * Maps a location element to its generated name for locations with no name child; it is stored
     * on the template as user data "writerMap" when the template is done.
     */
    private Hashtable nameCache;


    /**
     * Class constructor.
     * @param out the stream to which serialised information is written.
     */
    public TemplateWriter(OutputStream out) {
        // OutputStreamWriter uses the platform default charset here.
        this(new OutputStreamWriter(out));
    }


    /**
     * Class constructor.
     * @param writer the output writer.
     */
    public TemplateWriter(Writer writer) {
        this.writer = writer;
        nameMapper = new IdentityNameMapper();
        customMapper = false;
    }


    /**
     * A custom mapper suppresses the "(...)" parameter list in visit(ElementParameter), though the opening
     * "{" is still written.
     */
    public TemplateWriter(Writer writer, NameMapper nameMapper) {
        this.writer = writer;
        this.nameMapper = nameMapper;
        customMapper = true;
    }


    /**
     * Writes prefix, mapped text and suffix, but skips all three when the mapped text is empty or
     * only whitespace, so no empty braces or bare keyword appear. Guard text x < 5 gives "guard x
     * < 5; ".
     */
    private final void writeWrapped(TalvitecElement node, String prefix, String suffix) throws IOException {
        String s = nameMapper.map(node.getText());
        if (!(s.trim().equals("")))
            writer.write(prefix + s + suffix);
    }


    /**
     * Writes "verb a, b;" and a newline. An empty list writes nothing, so a template with no
     * urgent locations gets no urgent line; duplicates are written as often as they were added.
     */
    private final void writeList(String verb, Vector names) throws IOException {
        if (names.isEmpty())
            return;
        writer.write(verb + " ");
        writer.write((String) names.elementAt(0));
        for (int i = 1; i < names.size(); i++)
            writer.write(", " + (String) names.elementAt(i));
        writer.write(";\n");
    }


    /**
     * Uses the text of the name child if there is one. Otherwise it takes a name from
     * template.nextStateName() and caches it per element, so later lookups, for example in the
     * state list and again as a transition source, return the same name.
     */
    private final String nameOf(TalvitecElement node) {
        TalvitecElement name = (TalvitecElement) node.getChildNamed("name");
        String s;
        if (name != null)
            s = name.getText();
        else {
            // Relies on nameCache and template set by visit(ElementTemplate), so it must run
            // during a template visit.
            s = (String) nameCache.get(node);
            if (s == null) {
                s = template.nextStateName();
                nameCache.put(node, s);
            }
        }
        return s;
    }


    private final String parentName(Node node) {
        // For urgent and committed markers, the parent is the location they mark.
        return nameOf((TalvitecElement) node.getParentNode());
    }


    private final String refName(TalvitecElement node) throws Exception
    {

        // Resolves the location that a source or target refers to.
        return nameOf(node.getRefElement());
    }


    /**
     * Write a document to the output stream.
     * @param document the document.
     * @throws Exception for any traversal or serialisation error.
     */
    public final void writeDocument(TalvitecDocument document) throws Exception {
        // The writer is closed even when traversal throws, so a failed write still releases the
        // stream.
        try {
            document.acceptDocument(this);
        } finally {
            writer.close();
        }
    }


    /**
     * Visits the document and flushes the writer, so that all text reaches the stream.
     */
    public final void visit(TalvitecDocument document) throws Exception {
        super.visit(document);
        writer.flush();
    }


    public final void visit(ElementImports importsE) throws Exception {
        writeWrapped(importsE, "", "\n");
    }


    public final void visit(ElementDeclaration declarationE) throws Exception {
        writeWrapped(declarationE, "", "\n");
    }


    public final void visit(ElementInstantiation instantiationE) throws Exception {
        // Written after mapping, with no separator or newline added.
        writer.write(nameMapper.map(instantiationE.getText()));
    }


    public final void visit(ElementSystem systemE) throws Exception {
        writer.write(nameMapper.map(systemE.getText()));
    }


    /**
     * The order of steps matters: name, parameters, declarations and locations first, then the
     * "state" list, then commit/urgent lists, then init and transitions. visit(ElementLocation) collects
     * the commit/urgent names, so the lists must be written only after all locations have been
     * visited.
     */
    public final void visit(ElementTemplate templateE) throws Exception {
        // nameCache and template are per-template state. nameOf and visit(ElementInit) depend on both being
        // set here before any child is visited.
        nameCache = new Hashtable();
        template = templateE;
        // Restarts name generation before any nextStateName call for this template.
        template.resetNameCounter();
        committedNames = new Vector();
        urgentNames = new Vector();
        writer.write("process ");
        firstLocation = true;
        firstTransition = true;
        final String template_names[] = new String[]{"name", "parameter", "declaration", "location"};
        final String post_location_names[] = new String[]{"init", "transition"};
        template.acceptNamedChildren(this, template_names);
        // Ends the state list only if a location opened it.
        if (!firstLocation)
            writer.write(";\n");
        writeList("commit", committedNames);
        writeList("urgent", urgentNames);
        template.acceptNamedChildren(this, post_location_names);
        // Closes the last transition's brace and the trans list; each earlier transition was
        // closed by the next one's "},".
        if (!firstTransition)
            writer.write("};\n");
        // Closes the brace opened by visit(ElementParameter).
        writer.write("}\n");
        // Stored after the whole template is written, so the map holds every generated name used
        // in its output.
        template.setUserData("writerMap", nameCache);
    }


    public final void visit(ElementName nameE) throws Exception {
        writer.write(nameMapper.map(nameE.getText()));
    }


    public final void visit(ElementParameter parameterE) throws Exception {
        if (!customMapper)
            writeWrapped(parameterE, "(", ")");
        writer.write("{\n");
    }


    /**
     * The first location opens the "state" list, and later ones are comma-separated. The urgent
     * and committed children only record names here; they are written later by visit(ElementTemplate).
     */
    public final void visit(ElementLocation locationE) throws Exception {
        if (firstLocation) {
            firstLocation = false;
            writer.write("state ");
        } else
            writer.write(", ");
        // The name is written before the location's children, so an invariant written by
        // visitInvariant follows it directly, as in "state a, b{x<5}".
        writer.write(nameOf(locationE));
        final String invariant_names[] = new String[]{"label", "urgent", "committed"};
        locationE.acceptNamedChildren(this, invariant_names);
    }


    public final void visit(ElementUrgent urgentE) {
        // The name is resolved through the shared cache, so it matches the one already written in
        // the state list.
        urgentNames.addElement(parentName(urgentE));
    }


    public final void visit(ElementCommitted committedE) {
        committedNames.addElement(parentName(committedE));
    }


    public final void visitInvariant(ElementLabel invariantE) throws Exception {
        writeWrapped(invariantE, "{", "}");
    }


    public final void visit(ElementInit initE) throws Exception {
        // No init line is written when the reference is missing.
        TalvitecElement ref = initE.getRefElement();
        if (ref != null) {
            String str = "init " + nameOf(ref) + ";\n";
            writer.write(str);
        }
    }


    public final void visit(ElementTransition transitionE) throws Exception {
        ElementLabel guard = null,
                sync = null,
                assign = null;
        // A later label of the same kind replaces an earlier one, and codes other than 0, 1 and 2
        // are ignored. The output order is always guard, sync, assign, whatever the child order.
        for (Enumeration e = transitionE.getChildrenNamed("label"); e.hasMoreElements(); ) {
            ElementLabel label = (ElementLabel) e.nextElement();
            switch (label.getKindCode()) {
                case 0:
                    guard = label;
                    break;
                case 1:
                    assign = label;
                    break;
                case 2:
                    sync = label;
                    break;
                default:
                    break;
            }
        }

        // The previous transition is closed here with "},". Two transitions give "trans a ->
        // b{guard x; }," and then, on a new line, "b -> c{};", with the last brace written by
        // visit(ElementTemplate).
        if (firstTransition) {
            firstTransition = false;
            writer.write("trans ");
        } else
            writer.write("},\n");
        ((TalvitecElement) transitionE.getChildNamed("source")).accept(this);
        ((TalvitecElement) transitionE.getChildNamed("target")).accept(this);
        if (guard != null)
            writeGuard(guard);
        if (sync != null)
            writeSync(sync);
        if (assign != null)
            writeAssign(assign);
    }


    public final void visit(com.talvitec.model.core.ElementSource sourceE) throws Exception {
        // Together with the target visit this writes "a -> b{", which opens the transition's
        // brace.
        writer.write(refName(sourceE) + " -> ");
    }


    public final void visit(com.talvitec.model.core.ElementTarget targetE) throws Exception {
        writer.write(refName(targetE) + "{");
    }


    /**
     * Called from visit(ElementTransition) with the last label of kind 0.
     */
    public final void writeGuard(ElementLabel guardE) throws Exception {
        writeWrapped(guardE, "guard ", "; ");
    }


    public final void writeSync(ElementLabel syncE) throws Exception {
        writeWrapped(syncE, "sync ", "; ");
    }


    public final void writeAssign(ElementLabel assignE) throws Exception {
        writeWrapped(assignE, "assign ", "; ");
    }
}
