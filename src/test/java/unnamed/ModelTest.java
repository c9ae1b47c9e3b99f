/*
 * Checks the document model against a small XML system. A shared MainWindow is started once
 * through Main. Each test parses text written to its own temporary directory, runs the syntax
 * check into an ErrorCollector and renders the text form with TemplateWriter. The fault test
 * builds broken variants of MODEL by string replacement, so the fragments it names must stay
 * verbatim in MODEL. start has to run before any parse, because parse hands the window to
 * parseDocumentOf.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.talvitec.gui.Main;
import com.talvitec.model.core.ElementNta;
import com.talvitec.model.core.TalvitecDocument;
import com.talvitec.model.core.TalvitecElement;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The model: an XML system read by MainWindow, Check Syntax and the text form sent to the engine.
 */
public class ModelTest {
    /**
     * JUnit injects a fresh directory for each test, so every test writes its own model.xml
     * without seeing another test's file.
     */
    @TempDir
    Path dir;

    /** Parameters, urgent and committed locations, every label kind; template R lacks parameter,
        declaration and positions. */
    static final String MODEL = "<?xml version=\"1.0\"?>\n"
        + "<!DOCTYPE nta PUBLIC \"-//Talvitec Team//DTD Flat System 1.0//EN\" \"http://schemas.example/xml/flat-1_0.dtd\">\n"
        + "<nta><declaration>clock x; chan a; int v; const N -2+3;</declaration>"
        + "<template><name>P</name><parameter>const k</parameter><declaration>clock y;</declaration>"
        + "<location id=\"l0\"><name>A</name><label kind=\"invariant\">x&lt;=5</label></location>"
        + "<location id=\"l1\"><name>S0</name><urgent/></location>"
        + "<location id=\"l2\"><committed/></location><init ref=\"l0\"/>"
        + "<transition><source ref=\"l0\"/><target ref=\"l1\"/><label kind=\"assignment\">v:=N</label>"
        + "<label kind=\"guard\">x&gt;=k</label><label kind=\"synchronisation\">a!</label></transition>"
        + "<transition><source ref=\"l1\"/><target ref=\"l2\"/></transition></template>"
        + "<template><name>R</name><location id=\"r0\"/><init ref=\"r0\"/></template>"
        + "<instantiation>Q := P(1);</instantiation><system>system Q, R;</system></nta>";

    /**
     * Set once in start and also read by SystemFilesTest, whose setup calls start and then takes
     * this field.
     */
    static MainWindow w;

    @BeforeAll
    static void start() throws Exception {
        Main.main(new String[] {"-splashScreen", "off"});
        // An empty invokeAndWait returns only after every event already queued on the event thread
        // has run, so work that Main posted there is done before getMainFrame is read.
        SwingUtilities.invokeAndWait(() -> { });
        w = Main.getMainFrame();
    }

    TalvitecDocument parse(String xml) throws Exception {
        // Each call overwrites the same model.xml in this test's directory and parses it through
        // its URL, so only the latest text is on disk.
        return MainWindow.parseDocumentOf(w, Files.writeString(dir.resolve("model.xml"), xml).toUri().toURL());
    }

    static ErrorCollector check(TalvitecDocument document) {
        ErrorCollector errors = new ErrorCollector();
        // The collector gathers whatever the check reports; callers read hasEntriesFlag for pass
        // or fail and getMessage for the text naming the faulty sections.
        document.acceptDocumentSafely(errors);
        return errors;
    }

    static String text(TalvitecDocument document) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The visitor writes the text form into memory; toString then decodes it with the platform
        // default charset.
        document.acceptDocument(new TemplateWriter(out));
        return out.toString();
    }

    @Test
    public void newSystemOpensAndPassesCheck() throws Exception {
        // Loads the bundled default system from the classpath, the one a new system starts from,
        // and expects it to check cleanly and to instantiate P.
        TalvitecDocument document = MainWindow.parseDocumentOf(w, ClassLoader.getSystemResource("com/talvitec/resource/default.xml"));
        ErrorCollector errors = check(document);
        assertFalse(errors.hasEntriesFlag(), errors.getMessage());
        assertTrue(text(document).contains("system P;"));
    }

    @Test
    public void correctModelIsReadCompletedAndChecked() throws Exception {
        TalvitecDocument document = parse(MODEL);
        TalvitecElement nta = (TalvitecElement) document.getDocumentElement();
        assertTrue(nta instanceof ElementNta);
        // R's XML has no positions and no parameter, yet its location gets a position and its
        // template gets a parameter child, so the reader fills in the missing parts.
        assertNotNull(document.getElement("r0").getLocation());
        assertNotNull(document.getElement("r0").getParentElement().getChildNamed("parameter"));
        ErrorCollector errors = check(document);
        assertFalse(errors.hasEntriesFlag(), errors.getMessage());
        // "const N -2+3" folds to 1: the minus belongs to the 2 only
        assertEquals(1, ((IntSymbol) nta.getScope().find("N")).getValue());
    }

    @Test
    public void checkSyntaxNamesTheFaultySections() throws Exception {
        // Each row gives a fragment of MODEL, its replacement and the text the check message must
        // contain. The last row uses a literal far beyond the 32-bit int range.
        String[][] faults = {
            { "<init ref=\"r0\"/>", "<init/>", " Initial location missing in template R" },
            { "x&gt;=k", "z&gt;=k", " Template P" },
            { "int v;", "int ;", " Global Declarations" },
            { "P(1)", "P()", " Process assignments" },
            { "const N -2+3;", "const N 1/0;", " Global Declarations" },
            { "x&lt;=5", "x&lt;=99999999999", " Template P" },
        };
        for (String[] fault : faults) {
            // String.replace swaps every occurrence, and each fragment occurs once in MODEL, so
            // each row breaks exactly one section.
            ErrorCollector errors = check(parse(MODEL.replace(fault[0], fault[1])));
            assertTrue(errors.hasEntriesFlag(), fault[1]);
            assertTrue(errors.getMessage().contains(fault[2]), errors.getMessage());
        }
    }

    @Test
    public void templateWriterWritesTheTextForm() throws Exception {
        // The unnamed committed location l2 comes out as S1 because l1 already holds S0, and R's
        // unnamed location becomes S0. Labels are written as guard, sync and assign, whatever
        // their XML order, with the entities decoded.
        assertEquals("clock x; chan a; int v; const N -2+3;\n"
            + "process P(const k){\nclock y;\nstate A{x<=5}, S0, S1;\ncommit S1;\nurgent S0;\ninit A;\n"
            + "trans A -> S0{guard x>=k; sync a!; assign v:=N; },\nS0 -> S1{};\n}\n"
            + "process R{\nstate S0;\ninit S0;\n}\n"
            + "Q := P(1);system Q, R;", text(parse(MODEL)));
    }
}
