package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvitec.gui.Main;
import com.talvitec.model.core.TalvitecElement;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Starts the program through Main, as the start command does, with and without a file, and runs
 * Main's usage errors in a child JVM, since they exit.
 */
class MainTest {

    @Test
    void startsWithTheNewSystemInTheDemoWindow() throws Exception {
        // Main's options are static, so the splash is asked for in case a test before turned it off.
        Main.main(new String[] {"-splashScreen", "on"});
        // Main queued the open-model task and then the splash hiding; this runs after both.
        SwingUtilities.invokeAndWait(() -> { });
        MainWindow w = Main.getMainFrame();
        assertEquals("TALVITEC2k - Demo Version", w.getTitle());
        assertFalse(Main.getSplashWindow().isVisible());

        JTabbedPane tabs = MainWindow.getTabbedPane(w);
        // The title is trimmed because the tab may pad it.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Verifier", tabs.getTitleAt(2).trim());

        TalvitecElement root = (TalvitecElement) MainWindow.getDocumentOf(w).getDocumentElement();
        assertEquals("system P;", ((TalvitecElement) root.getChildNamed("system")).getText());

        JMenu file = w.getJMenuBar().getMenu(0);
        for (int i = 0; i < file.getItemCount(); i++) {
            // JMenu.getItem gives null for separators. On a fresh system every Save item starts
            // disabled.
            if (file.getItem(i) != null && file.getItem(i).getText().startsWith("Save")) {
                assertFalse(file.getItem(i).isEnabled(), file.getItem(i).getText());
            }
        }
    }

    /** The New System with its template named Q, in a file of its own. */
    static File systemQ() throws Exception {
        // deleteOnExit removes the file when the JVM ends.
        File f = File.createTempFile("start", ".xml");
        f.deleteOnExit();
        String text = new String(ClassLoader.getSystemResourceAsStream(
            "com/talvitec/resource/default.xml").readAllBytes(), "UTF-8");
        // Both the system line and the template name become Q, which tells this file apart from
        // the New System.
        Files.writeString(f.toPath(), text.replace("system P;", "system Q;").replace(">P<", ">Q<"));
        return f;
    }

    @Test
    void aFileArgumentOpensThatFile() throws Exception {
        File f = systemQ();
        // Same base name with the .xml ending replaced by q. This is the file the queries are read
        // from.
        File q = new File(f.getPath().replaceAll("xml$", "q"));
        q.deleteOnExit();
        Files.writeString(q.toPath(), "A[] not deadlock\n");

        Main.main(new String[] {"-splashScreen", "off", "-native", "on",
            "-enginePath", "stubs/engine", "-engineName", "server", f.getPath()});
        // The second wait lets the tasks run that the open-model task queued.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        MainWindow w = Main.getMainFrame();
        TalvitecElement root = (TalvitecElement) MainWindow.getDocumentOf(w).getDocumentElement();
        assertEquals("system Q;", ((TalvitecElement) root.getChildNamed("system")).getText());
        assertTrue(w.getTitle().startsWith(f.getPath() + " - "), w.getTitle());
        // The system was compiled on the engine, and its queries were read from the .q file.
        assertTrue(MainWindow.getCompiledSystemModel(w).getValue() != null);
        assertEquals("A[] not deadlock",
            ((QueryItem) MainWindow.getVerifier(w).queryModel.get(0)).getQueryText());

        // A file that can't be opened is reported, and the program goes on with a new system.
        Main.main(new String[] {f.getPath() + ".missing"});
        // No action is passed: the error box comes from the Main.main call just made, and OK
        // dismisses it.
        assertTrue(EditorTest.answer(() -> { }, "OK").startsWith("Error while opening system"));
        // Lets the new-system task run after the dismissal.
        SwingUtilities.invokeAndWait(() -> { });
        root = (TalvitecElement) MainWindow.getDocumentOf(Main.getMainFrame()).getDocumentElement();
        assertEquals("system P;", ((TalvitecElement) root.getChildNamed("system")).getText());
    }

    @Test
    void openSystemAndOpenProjectLoadTheChosenFile() throws Exception {
        Main.main(new String[] {"-splashScreen", "off", "-native", "on",
            "-enginePath", "stubs/engine", "-engineName", "server"});
        SwingUtilities.invokeAndWait(() -> { });
        MainWindow w = Main.getMainFrame();
        for (String item : new String[] {"Open System...", "Open Project..."}) {
            // A fresh file each pass, so both menu items load a system named Q.
            File f = systemQ();
            // Waits for a dialog that holds a file chooser.
            JDialog d = EditorTest.opens(JDialog.class, () -> EditorTest.menu(w.getJMenuBar(), item),
                x -> !EditorTest.find((Container) x, JFileChooser.class).isEmpty());
            SwingUtilities.invokeAndWait(() -> {
                JFileChooser c = EditorTest.find(d, JFileChooser.class).get(0);
                c.setSelectedFile(f);
                c.approveSelection();
            });
            SwingUtilities.invokeAndWait(() -> { });
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(f.getPath() + " - " + MainWindow.TITLE, w.getTitle());
            // Only Open Project compiles the system for the simulator.
            assertEquals(item.equals("Open Project..."), MainWindow.getCompiledSystemModel(w).getValue() != null);
        }
    }

    @Test
    void leavingTheChangedEditorAsksToUpdateTheSimulator() throws Exception {
        Main.main(new String[] {"-splashScreen", "off", "-native", "on",
            "-enginePath", "stubs/engine", "-engineName", "server"});
        SwingUtilities.invokeAndWait(() -> { });
        MainWindow w = Main.getMainFrame();
        JTabbedPane tabs = MainWindow.getTabbedPane(w);
        TalvitecElement root = (TalvitecElement) MainWindow.getDocumentOf(w).getDocumentElement();
        // Done on the event thread. The edit marks the system as changed since it was last
        // compiled.
        SwingUtilities.invokeAndWait(() -> ((TalvitecElement) root.getChildNamed("declaration")).setText("int x;"));

        assertEquals("The system in the editor has been changed.\nUpdate Simulator and Verifier?",
            EditorTest.answer(() -> tabs.setSelectedIndex(1), "Yes"));
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        // Answering Yes compiles the system and keeps the tab switch.
        assertEquals(1, tabs.getSelectedIndex());
        assertTrue(MainWindow.getCompiledSystemModel(w).getValue() != null);

        // Compiled and unchanged since: going back and on asks nothing.
        SwingUtilities.invokeLater(() -> { tabs.setSelectedIndex(0); tabs.setSelectedIndex(2); });
        SwingUtilities.invokeAndWait(() -> { });
        for (Window x : w.getOwnedWindows()) {
            assertFalse(x.isShowing());
        }

        // A New System is not compiled, so leaving the editor for it asks again.
        SwingUtilities.invokeAndWait(() -> { tabs.setSelectedIndex(0); EditorTest.menu(w.getJMenuBar(), "New System"); });
        assertEquals("The system in the editor has been changed.\nUpdate Simulator and Verifier?",
            EditorTest.answer(() -> tabs.setSelectedIndex(1), "No"));
    }

    @Test
    void usageErrorsPrintTheUsageAndExitWithOne() throws Exception {
        // An option without its value, an unknown option, and two file arguments.
        String[][] cases = {
            {"-serverHost"},
            {"-noSuchOption", "x"},
            {"a.xml", "b.xml"},
        };
        for (String[] args : cases) {
            // A child JVM, because Main exits. It runs headless with this test's classpath.
            ProcessBuilder pb = new ProcessBuilder(
                System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
                "-cp", System.getProperty("java.class.path"), Main.class.getName());
            pb.command().addAll(Arrays.asList(args));
            // Both streams are merged and read to the end before waitFor, so a full pipe cannot
            // stall the child.
            java.lang.Process p = pb.redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes());
            assertEquals(1, p.waitFor(), out);
            assertTrue(out.contains("Usage: talvitec2k"), out);
        }
    }
}
