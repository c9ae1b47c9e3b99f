/*
 * Round-trips systems through the .xta format with its .ugi layout, through the .ta format and
 * through template import, calling MainWindow's static entry points. Their dialogs are answered
 * from a polling loop. The window is shared with ModelTest through its start, and each test writes
 * its inputs to its own temporary directory. answer runs each action on a separate thread, because
 * the modal dialogs it opens would otherwise block the caller. Its returned string gathers dialog
 * messages and any thrown failure, so "" means the action finished silently.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvitec.model.core.ElementNta;
import com.talvitec.model.core.TalvitecDocument;
import com.talvitec.model.core.TalvitecElement;

import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/**
 * The .xta (with its .ugi layout) and .ta files: Save System As, Open System and Templates ▸
 * Import through MainWindow's own calls, answering its dialogs as a user would.
 */
class SystemFilesTest {

    /**
     * Every element carries a position, and the second transition has one nail at (120, -40). Two
     * instances bind the parameter i to 1 and 2, which the .ta test relies on.
     */
    static final String MODEL = "<nta><declaration>clock x; chan a;</declaration>"
        + "<template><name x=\"5\" y=\"5\">P</name><parameter x=\"5\" y=\"20\">const i</parameter>"
        + "<declaration>int j;</declaration>"
        + "<location id=\"id0\" x=\"40\" y=\"80\"><name x=\"30\" y=\"50\">A</name>"
        + "<label kind=\"invariant\" x=\"30\" y=\"95\">x &lt;= 5</label></location>"
        + "<location id=\"id1\" x=\"190\" y=\"80\"><name x=\"180\" y=\"50\">B</name><committed/></location>"
        + "<init ref=\"id0\"/><transition><source ref=\"id0\"/><target ref=\"id1\"/>"
        + "<label kind=\"guard\" x=\"100\" y=\"60\">x &gt; 3</label>"
        + "<label kind=\"synchronisation\" x=\"100\" y=\"75\">a!</label>"
        + "<label kind=\"assignment\" x=\"100\" y=\"90\">x := 0, j := i</label></transition>"
        + "<transition><source ref=\"id1\"/><target ref=\"id0\"/><nail x=\"120\" y=\"-40\"/></transition>"
        + "</template><instantiation>P1 := P(1); P2 := P(2);</instantiation>"
        + "<system>system P1, P2;</system></nta>";

    static MainWindow w;

    @TempDir
    Path dir;

    @BeforeAll
    static void start() throws Exception {
        // Restarts Main the way ModelTest does and takes the frame it stores.
        ModelTest.start();
        w = ModelTest.w;
    }

    @Test
    void savedAsXtaAndOpenedAgainGivesTheSameDocumentAndPositions() throws Exception {
        MainWindow.loadDocumentOf(w, write("m.xml", MODEL));
        // The save opens a file chooser, which answer fills with a.xta. The layout is expected
        // beside it as a.ugi.
        assertEquals("", answer(() -> MainWindow.saveSystemAsOf(w), dir.resolve("a.xta")));
        String ugi = Files.readString(dir.resolve("a.ugi"));
        // The nail of transition index 1 is expected as a line of the layout file.
        assertTrue(ugi.contains("trans 1 (120, -40);"), ugi);

        URL xta = dir.resolve("a.xta").toUri().toURL();
        assertEquals("", answer(() -> MainWindow.loadDocumentOf(w, xta), null));
        // Saving the reopened system again must reproduce both files byte for byte. This shows
        // that reading .xta and .ugi loses nothing that writing keeps.
        assertEquals("", answer(() -> MainWindow.saveSystemAsOf(w), dir.resolve("b.xta")));
        assertEquals(Files.readString(dir.resolve("a.xta")), Files.readString(dir.resolve("b.xta")));
        assertEquals(ugi, Files.readString(dir.resolve("b.ugi")));
    }

    @Test
    void savedAsTaAndOpenedAgainGivesItsProcesses() throws Exception {
        // A location named like its template keeps that name in the init line too.
        MainWindow.loadDocumentOf(w, write("m.xml", MODEL.replace(">A</name>", ">P</name>")));
        // The file name's .ta suffix chooses the format, and no message is expected.
        assertEquals("", answer(() -> MainWindow.saveSystemAsOf(w), dir.resolve("a.ta")));

        MainWindow.loadDocumentOf(w, dir.resolve("a.ta").toUri().toURL());
        ElementNta nta = (ElementNta) MainWindow.getDocumentOf(w).getDocumentElement();
        // The .ta form holds processes, not templates. P is gone, and each instance is a template
        // of its own with the parameter replaced by its value in j := i.
        assertEquals(null, nta.findTemplate("P"));
        assertTrue(nta.findTemplate("P1").getText().contains("j := 1"));
        assertTrue(nta.findTemplate("P2").getText().contains("j := 2"));
        // The check runs on the worker thread and must return true without any dialog.
        assertEquals("", answer(() -> assertTrue(MainWindow.checkDocumentOf(w, "")), null));
    }

    @Test
    void importsTemplatesFromAnXta() throws Exception {
        w.newSystem();
        // The layout file takes the .xta's base name, so q.ugi supplies C's position when q.xta is
        // read.
        write("q.ugi", "graphinfo { process Q { location C (70, 140); } }");
        URL xta = write("q.xta", "int k;\nprocess Q{\nstate C;\ninit C;\n}\nsystem Q;\n");
        TalvitecDocument source = MainWindow.parseDocumentOf(w, xta);
        TalvitecElement c0 = (TalvitecElement) ((ElementNta) source.getDocumentElement()).findTemplate("Q").getChildNamed("location");
        // Records the id of C in the source document, so the test can later show that the import
        // left the source's ids in place.
        String id = c0.getId();
        // The template choice dialog is answered with its Ok button.
        assertEquals("", answer(() -> w.chooseTemplates(source), null));

        ElementNta nta = (ElementNta) MainWindow.getDocumentOf(w).getDocumentElement();
        TalvitecElement c = (TalvitecElement) nta.findTemplate("Q").getChildNamed("location");
        // The imported Q keeps the position from q.ugi. The new system's own template P stays next
        // to it.
        assertEquals(new IntPoint(70, 140), c.getLocation());
        assertTrue(nta.findTemplate("P") != null);
        assertEquals(c0, source.getElement(id), "the source keeps its ids");
    }

    @Test
    void aMalformedXtaSaysWhere() throws Exception {
        URL xta = write("bad.xta", "clock x;\nprocess P{\nstate A, B;\ninit C;\n}\nsystem P;\n");
        DocumentException e = assertThrows(DocumentException.class, () -> MainWindow.loadDocumentOf(w, xta));
        // The message points at the fourth line, where the init names a location that was never
        // declared.
        assertTrue(e.getMessage().contains("Line 4, column 6: unknown location 'C'"), e.getMessage());
    }

    @Test
    void aMissingUgiGivesTheGridLayout() throws Exception {
        URL xta = write("g.xta", "process P{\nstate A, B;\ninit A;\n}\nsystem P;\n");
        // Without a .ugi a message is shown. Locations are then placed by the reader, and the
        // second one is expected at (190, 80).
        assertTrue(answer(() -> MainWindow.loadDocumentOf(w, xta), null).startsWith("Graphics information file"));
        TalvitecElement p = ((ElementNta) MainWindow.getDocumentOf(w).getDocumentElement()).findTemplate("P");
        TalvitecElement b = (TalvitecElement) p.getChildNamed("location").getNextSibling();
        assertEquals(new IntPoint(190, 80), b.getLocation());
    }

    @Test
    void taIsRefusedForASystemWithErrors() throws Exception {
        MainWindow.loadDocumentOf(w, write("e.xml", MODEL.replace("x &gt; 3", "x &gt;")));
        // The broken guard makes the save return false with an explanatory message, and no .ta
        // file may be left on disk.
        String said = answer(() -> assertFalse(MainWindow.saveSystemAsOf(w)), dir.resolve("e.ta"));
        assertTrue(said.contains("cannot be saved in the TA format"), said);
        assertFalse(Files.exists(dir.resolve("e.ta")));
    }

    private URL write(String name, String text) throws Exception {
        return Files.writeString(dir.resolve(name), text).toUri().toURL();
    }

    /**
     * Runs the action on a thread of its own and answers the dialogs it opens: a file chooser
     * gets the file, a message is noted and acknowledged, any other dialog gets "Ok". Returns the
     * messages, and any failure of the action.
     */
    static String answer(Executable action, Path file) throws Exception {
        // StringBuffer is synchronized; the worker thread and the event thread both append to it.
        StringBuffer said = new StringBuffer();
        Thread t = new Thread(() -> {
            try {
                action.execute();
            } catch (Throwable e) {
                said.append(e);
            }
        });
        t.start();
        // Each round answers every showing dialog on the event thread, then waits up to 100 ms for
        // the worker to end. Dialogs opened later are caught in the next round.
        while (t.isAlive()) {
            SwingUtilities.invokeAndWait(() -> {
                for (Window d : Window.getWindows()) {
                    if (d instanceof JDialog && d.isShowing()) {
                        List<JFileChooser> choosers = EditorTest.find(d, JFileChooser.class);
                        List<JOptionPane> panes = EditorTest.find(d, JOptionPane.class);
                        // A chooser gets the given file and is approved. A message box is recorded
                        // and closed with OK. Any other dialog is closed through a button labelled
                        // Ok.
                        if (!choosers.isEmpty()) {
                            JFileChooser chooser = choosers.get(0);
                            chooser.setSelectedFile(file.toFile());
                            chooser.approveSelection();
                        } else if (!panes.isEmpty()) {
                            JOptionPane pane = panes.get(0);
                            // Messages are appended without a separator, so callers test with
                            // contains or startsWith.
                            said.append(pane.getMessage());
                            pane.setValue(JOptionPane.OK_OPTION);
                        } else {
                            for (AbstractButton b : EditorTest.find(d, AbstractButton.class))
                                if ("Ok".equals(b.getText())) { b.doClick(); break; }
                        }
                    }
                }
            });
            t.join(100);
        }
        return said.toString();
    }
}
