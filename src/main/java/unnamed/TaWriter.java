package unnamed;

import com.talvitec.model.core.ElementDeclaration;
import com.talvitec.model.core.ElementImports;
import com.talvitec.model.core.ElementInstantiation;
import com.talvitec.model.core.ElementSystem;
import com.talvitec.model.core.ElementTemplate;
import com.talvitec.model.core.TalvitecDocument;
import com.talvitec.model.core.TalvitecElement;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Writes a checked system in the flat TA format: the textual form of TemplateWriter with one
 * process for each process of the system line, its parameters substituted, and no process
 * assignments.
 */
public class TaWriter extends AbstractElementVisitor {

    private PrintWriter writer;

    /**
     * Class constructor.
     * @param out the stream to which the system is written.
     */
    public TaWriter(OutputStream out) {
        // No autoflush is set, so output stays buffered until visit(TalvitecDocument) flushes.
        writer = new PrintWriter(out);
    }

    public final void visit(TalvitecDocument document) {
        super.visit(document);
        // Flushed after every child has been visited; the stream itself is left open.
        writer.flush();
    }

    public final void visit(ElementImports importsE) {
        write(importsE);
    }

    public final void visit(ElementDeclaration declarationE) {
        write(declarationE);
    }

    /**
     * A template is written once for each process, named and mapped by that process.
     */
    public final void visit(ElementTemplate templateE) {
        write(templateE);
    }

    public final void visit(ElementInstantiation instantiationE) {
    }

    public final void visit(ElementSystem systemE) {
        write(systemE);
    }

    private final void write(TalvitecElement element) {
        // Each element gets a new TemplateWriter over the same PrintWriter and the scope current
        // at this point.
        element.acceptSafely(new TemplateWriter(writer, currentScope));
    }
}
