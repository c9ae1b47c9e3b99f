/*
 * Drives the Simulator tab through its toolbar buttons, which are found by tooltip, and through
 * the dialogs those buttons open. The engine answers asynchronously, so the tests wait for its
 * answers on the event thread. One temporary model file is rewritten by open for each system, and
 * Main is started with the engine taken from stubs/engine. A click that may open a modal dialog is
 * posted with invokeLater. showing then polls for the dialog for up to 20 s, and waitFor polls a
 * condition on the event thread for up to 10 s.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.talvitec.gui.Main;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Simulator tab, in the window Main builds, against the engine stand-in. Each test starts
 * from the system of EngineTest, opened and compiled afresh.
 */
public class SimulatorTest {
    /**
     * The one file every open rewrites. deleteOnExit removes it when the JVM ends, not after each
     * test.
     */
    static File model;
    static MainWindow w;
    static ElementTree sim;

    @BeforeAll
    static void start() throws Exception {
        model = File.createTempFile("sim", ".xml");
        model.deleteOnExit();
        Files.writeString(model.toPath(), EngineTest.MODEL);
        // The engine path and name select the server program under stubs/engine. The tests later
        // switch it with setServerCommand.
        Main.main(new String[] {"-native", "on",
            "-enginePath", "stubs/engine", "-engineName", "server"});
        w = Main.getMainFrame();
        // The Simulator tab's element tree. Every helper below searches it for lists, buttons and
        // text.
        sim = MainWindow.getSimulator(w);
    }

    @BeforeEach
    void open() throws Exception {
        open(EngineTest.MODEL);
        // Reopening resets the trace, so each test starts from the initial state (A, A) with its
        // two enabled transitions listed.
        waitFor(() -> row(0).equals("(A, A)") && transitions().getSize() == 2);
    }

    /** Opens the system and compiles it; the engine's answers arrive later. */
    static void open(String xml) throws Exception {
        Files.writeString(model.toPath(), xml);
        // openSystem runs on the event thread. A checked exception is wrapped in RuntimeException,
        // and invokeAndWait then rethrows it inside an InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                w.openSystem(model.toURI().toURL());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    void loadsTheSystemWithItsInitialStateAndEnabledTransitions() throws Exception {
        // One figure per process, so two for the two processes of the system.
        assertEquals(2, EditorTest.find(sim, TemplateFigure.class).size());
        assertEquals(1, ElementTree.traceViewOf(sim).getSize());
        assertEquals("(P.1)", transitions().getElementAt(0));
        assertEquals("(P.2, Q.1)", transitions().getElementAt(1));
        assertEquals("i = 0\nx in [0,5]\n\n", variables());
    }

    @Test
    void stepsGoesBackResetsAndReportsTheDeadlock() throws Exception {
        // The second transition is the synchronised one. Taking it reaches (B, B), where nothing
        // is enabled, so a second Next only brings up the deadlock message.
        select(transitions(), 1);
        click("Perform selected transition.");
        waitFor(() -> trace().getSize() == 3 && transitions().getSize() == 0);
        assertEquals("(P.2, Q.1)", row(1));
        assertEquals("(B, B)", row(2));
        assertEquals("i = 0\nx in [1,inf]\n\n", variables());
        click("Perform selected transition.");
        assertEquals("System deadlocked!", dialog());

        click("Go to previous step in trace.");
        // Going back selects trace row 1. The transition list shows its two transitions again,
        // with index 1, the one taken before, selected.
        waitFor(() -> trace().getSelectedIndex() == 1 && transitions().getSize() == 2);
        assertEquals("i = 0\nx in [0,5]\n\n", variables());
        assertEquals(1, list(transitions()).getSelectedIndex());
        // Stepping from the middle of the trace drops the rest of it, once confirmed. With no
        // transition selected, Next performs the first one.
        SwingUtilities.invokeAndWait(() -> list(transitions()).clearSelection());
        click("Perform selected transition.");
        assertTrue(dialog().startsWith("Warning: this will destroy"));
        // The rest of the trace is replaced: row 1 becomes the first transition (P.1) and row 2
        // its target (B, A).
        waitFor(() -> row(2).equals("(B, A)"));
        assertEquals("(P.1)", row(1));
        assertEquals("i = 1\n\n", variables());

        click("Reset system to inital state.");
        // Reset moves the selection to the first row but keeps all three rows. Replay then runs to
        // the last row and unticks its own toggle button when done.
        waitFor(() -> trace().getSelectedIndex() == 0 && transitions().getSize() == 2);
        assertEquals(3, trace().getSize());
        click("Replay trace from current position.");
        waitFor(() -> trace().getSelectedIndex() == 2 && !button("Replay trace from current position.").isSelected());
    }

    @Test
    void randomSimulationStopsAtTheDeadlock() throws Exception {
        click("Start random simulation.");
        // From the initial state every path ends in a deadlock after one or two steps. The
        // three-row trace expected afterwards means the synchronised transition was taken here.
        assertEquals("System deadlocked!", dialog());
        waitFor(() -> !button("Start random simulation.").isSelected());
        assertEquals(3, trace().getSize());
    }

    @Test
    void savesATraceAndOpensItAgain() throws Exception {
        File file = File.createTempFile("trace", ".xtr");
        file.deleteOnExit();
        select(transitions(), 1);
        click("Perform selected transition.");
        waitFor(() -> trace().getSize() == 3);
        click("Save trace file.");
        choose(file);
        waitFor(() -> file.length() > 0);
        // Only the opening of the written file is compared, since waitFor above only knows that
        // some bytes arrived.
        assertTrue(Files.readString(file.toPath()).startsWith("0\n0\n.\n0\n1\n0\n.\n1\n0\n10\n.\n.\n0\n.\n"));

        open(EngineTest.MODEL);
        // Reopening the system leaves a one-row trace, so the three rows after loading come from
        // the file alone.
        waitFor(() -> trace().getSize() == 1);
        click("Open trace file.");
        choose(file);
        waitFor(() -> trace().getSize() == 3 && trace().getSelectedIndex() == 2);
        assertEquals("(B, B)", row(2));
        assertEquals("i = 0\nx in [1,inf]\n\n", variables());

        // Overwrites the saved trace with text the reader must reject.
        Files.writeString(file.toPath(), "0\nx\n");
        click("Open trace file.");
        choose(file);
        assertEquals("This is not a valid trace file", dialog());
    }

    @Test
    void showsTheZoneAsAFullDbmOrAsConstraints() throws Exception {
        // Menu 2 is expected to end with the Full DBM toggle. Each click flips between raw DBM
        // constraints and the interval view.
        JMenu view = w.getJMenuBar().getMenu(2);
        AbstractButton fullDbm = (AbstractButton) view.getItem(view.getItemCount() - 1);
        assertEquals("Full DBM", fullDbm.getText());
        SwingUtilities.invokeAndWait(fullDbm::doClick);
        assertEquals("i = 0\nt(0) - x <= 0\nx - t(0) <= 5\n", variables());
        SwingUtilities.invokeAndWait(fullDbm::doClick);
        assertEquals("i = 0\nx in [0,5]\n\n", variables());
    }

    @Test
    void aRightClickOnAFigureOpensItsMenuWhoseHideHidesIt() throws Exception {
        TemplateFigure figure = EditorTest.find(sim, TemplateFigure.class).get(0);
        SwingUtilities.invokeAndWait(() -> MainWindow.getTabbedPane(w).setSelectedIndex(1));
        // A synthetic right-button press at (5, 5) with the popup-trigger flag set opens the
        // figure's own popup menu. The Simulator tab (index 1) must be selected first.
        SwingUtilities.invokeAndWait(() -> figure.mousePressed(new MouseEvent(figure.graphView,
            MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
        assertTrue(figure.popupMenu.isVisible());
        // The fifth component of the popup is expected to be the Hide item.
        SwingUtilities.invokeAndWait(((AbstractButton) figure.popupMenu.getComponent(4))::doClick);
        assertFalse(figure.isVisible());
    }

    @Test
    void theVisibleVariablesAndProcessesDialogsHideWhatIsUnticked() throws Exception {
        // In each dialog the first checkbox is unticked and then Ok is pressed. This hides the
        // variable i and the first process figure.
        for (String item : new String[] {"Variables...", "Processes..."}) {
            SelectionDialog d = EditorTest.opens(SelectionDialog.class, () -> EditorTest.menu(w.getJMenuBar(), item), x -> true);
            SwingUtilities.invokeAndWait(() -> {
                EditorTest.find(d, JCheckBox.class).get(0).doClick();
                for (AbstractButton b : EditorTest.find(d, JButton.class)) if (b.getText().equals("Ok")) b.doClick();
            });
        }
        waitFor(() -> variables().equals("x in [0,5]\n\n"));
        assertFalse(EditorTest.find(sim, TemplateFigure.class).get(0).isVisible());
    }

    @Test
    void aNewSystemShowsAllItsVariablesAfterSomeWereHidden() throws Exception {
        // Writes the visibility array directly to hide the first variable. Opening a system with a
        // second int must make both show again.
        EditorTest.find(sim, VariablesPanel.class).get(0).visibleVariables = new boolean[] {false};
        open(EngineTest.MODEL.replace("int i;", "int i, j;"));
        waitFor(() -> variables().equals("i = 0\nj = 0\nx in [0,5]\n\n"));
    }

    @Test
    void aRejectedSystemAndAnUnreachableEngineGiveTheirMessages() throws Exception {
        // The range [2,3] excludes the default initial value 0, so the engine rejects the system
        // and stepping stays disabled.
        open(EngineTest.MODEL.replace("int i;", "int[2,3] i;"));
        assertEquals("Initial value of i is out of range\n", dialog());
        assertFalse(button("Perform selected transition.").isEnabled());

        Engine engine = MainWindow.getEngine(w);
        // The command is switched for this check only. finally restores it so that later tests can
        // connect.
        engine.setServerCommand("stubs/engine/none");
        open(EngineTest.MODEL);
        try {
            assertEquals("Could not connect to server", dialog());
        } finally {
            engine.setServerCommand("stubs/engine/server");
        }
    }

    // ---------------------------------------------------------------------------------------------

    static TraceListPanel trace() {
        return ElementTree.traceViewOf(sim);
    }

    static TransitionListModel transitions() {
        return ElementTree.transitionModelOf(sim);
    }

    /** The text of a trace row, as its renderer shows it. */
    static String row(int index) {
        // Renders the row through the list's renderer, read as a JTextField. An index past the end
        // gives "", so a waitFor condition can be polled before the row exists without throwing.
        JList list = list(trace());
        if (index >= list.getModel().getSize()) {
            return "";
        }
        return ((JTextField) list.getCellRenderer().getListCellRendererComponent(
            list, null, index, false, false)).getText();
    }

    static String variables() {
        return EditorTest.find(sim, JTextArea.class).get(0).getText();
    }

    static JList list(Object model) {
        // Matches by identity of the model, because the trace panel and the transition model are
        // the lists' own models.
        for (JList list : EditorTest.find(sim, JList.class)) {
            if (list.getModel() == model) {
                return list;
            }
        }
        return null;
    }

    static void select(Object model, int index) throws Exception {
        SwingUtilities.invokeAndWait(() -> list(model).setSelectedIndex(index));
    }

    static AbstractButton button(String tip) {
        for (AbstractButton b : EditorTest.find(sim, AbstractButton.class)) {
            if (tip.equals(b.getToolTipText())) {
                return b;
            }
        }
        return null;
    }

    /** Clicks later on the event thread, since the click may open a modal dialog. */
    static void click(String tip) {
        // invokeLater keeps the caller free. If doClick opens a modal dialog, invokeAndWait would
        // not return until someone closed it.
        SwingUtilities.invokeLater(button(tip)::doClick);
    }

    /** The first component of the type in a window showing for the owner (any owner if null). */
    static Object showing(Class type, Window owner) throws Exception {
        // Polls 400 times at 50 ms, about 20 s, across all windows. A null owner accepts the file
        // chooser whatever window owns it.
        for (int i = 0; i < 400; i++) {
            for (Window win : Window.getWindows()) {
                if (win.isShowing() && (owner == null || win.getOwner() == owner) && !EditorTest.find(win, type).isEmpty()) {
                    return EditorTest.find(win, type).get(0);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Answers the message box that shows up with Yes and returns its text. */
    static String dialog() throws Exception {
        JOptionPane pane = (JOptionPane) showing(JOptionPane.class, w);
        // Answers on the event thread. The message is read from the same pane after answering.
        SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.YES_OPTION));
        return String.valueOf(pane.getMessage());
    }

    static void choose(File file) throws Exception {
        JFileChooser chooser = (JFileChooser) showing(JFileChooser.class, null);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        // A one-element array lets the lambda store its result. The condition is evaluated on the
        // event thread so that it reads Swing state there, after a 50 ms sleep, for at most 200
        // rounds.
        boolean[] met = new boolean[1];
        for (int i = 0; i < 200 && !met[0]; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> met[0] = condition.getAsBoolean());
        }
        assertTrue(met[0], "condition not met");
    }
}
