/*
 * Uploads a document as a new system and builds a ModelIndex from the reply. The document is
 * serialized by TemplateWriter into memory and sent as text followed by a "." line. After the ok,
 * the server replies with a line of type names, a line of clock names and an end marker. For each
 * process in the document's "#system" symbol, the code then collects the process name, its
 * template element and that template's location names into three vectors that share the process
 * index. These go with the server's lists into the ModelIndex passed to onSystemUploaded.
 */
package unnamed;

import com.talvitec.model.core.ElementLocation;
import com.talvitec.model.core.ElementNta;
import com.talvitec.model.core.TalvitecDocument;
import com.talvitec.model.core.TalvitecElement;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class SystemUploadQuery extends ServerSession {

    //--------------------------------------------------------------------------
    private TalvitecDocument document;

    //--------------------------------------------------------------------------
    // Construction.
    //--------------------------------------------------------------------------
    public SystemUploadQuery(TalvitecDocument document) {
        this.document = document;
    }

    //------------------------------------------------------------------------------
    // Special I/O functions for input.
    //------------------------------------------------------------------------------
    // Reads identifier tokens up to a line separator and returns their texts.
    private final Vector readNameList(Tokenizer tokens)
            throws IOException, EngineException {
        // Collects identifier tokens until the first token of another type, which must be a
        // separator. For example, "int bool\n" gives [int, bool], a bare separator gives an empty
        // list, and a number or end marker throws.
        Vector<String> result = new Vector<String>();
        while (tokens.nextToken() == 2) {
            result.addElement(tokens.getText());
        }
        if (tokens.getTokenType() != 0) {
            throw new EngineException("While reading identifiers");
        }
        return result;
    }

    //--------------------------------------------------------------------------
    // Query execution.
    //--------------------------------------------------------------------------
    protected final void execute()
            throws SemanticException, EngineException, IOException {
        send("newSystem");
        // The whole document is written into memory first, so it can be sent as one string before
        // the "." terminator.
        CharArrayWriter buffer = new CharArrayWriter();
        TemplateWriter writer = new TemplateWriter(buffer);
        document.acceptDocumentSafely(writer);
        send(buffer.toString()); // Send document text.
        send(".");
        flushWriter();
        expectOk();

        Tokenizer tokens = getTokens();
        // The two lists are read in this fixed order: type names first, then clock names.
        Vector typeNames = readNameList(tokens);
        Vector clockNames = readNameList(tokens);
        // 1: end marker.
        if (tokens.nextToken() != 1) {
            throw new EngineException("While uploading system");
        }

        //----------------------------------------------------------------------
        // Nasty parsing of XML system element follows...
        //----------------------------------------------------------------------
        ElementNta nta = (ElementNta) document.getDocumentElement();
        SystemSymbol system = (SystemSymbol) nta.getScope().find("#system");
        Vector templateNames = new Vector();
        Vector templateElements = new Vector();
        Vector locationNames = new Vector(); // One vector of location names per process.
        // Entry i of templateNames, templateElements and locationNames all describe process i, so
        // the vectors must be filled together.
        for (int i = 0; i < system.getCount(); i++) {
            Process process = system.getChild(i);
            TalvitecElement template = nta.findTemplate(process.getTemplateName());
            templateNames.addElement(process.getName());
            templateElements.addElement(template);
            Vector locations = new Vector();
            Enumeration locs = template.getChildrenNamed("location");
            while (locs.hasMoreElements()) {
                ElementLocation loc = (ElementLocation) locs.nextElement();
                locations.addElement(loc.getName());
            }
            locationNames.addElement(locations);
        }

        // The type and clock names come from the server reply; the other three lists come from the
        // local document.
        onSystemUploaded(new ModelIndex(document, templateNames, templateElements,
                typeNames, clockNames, locationNames));
    }

    //--------------------------------------------------------------------------
    // Event handlers.  The default handler does nothing and may be
    // redefined by derived classes.
    //--------------------------------------------------------------------------
    protected void onSystemUploaded(ModelIndex session) {
    }
};
