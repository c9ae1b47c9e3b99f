/*
 * Exercises the Verifier tab's query list and buttons, menu 3 for query files and menu 4 for
 * options, and the progress dialog of a check. Main is started on a temporary copy of
 * EngineTest.MODEL, with the engine under stubs/engine. Checks run asynchronously, so the tests
 * poll modelCheckAction: start waits for it to become enabled once the system is loaded, and check
 * waits for it again after a check. Dialogs are answered by polling for a showing JOptionPane
 * outside the progress dialog. Since the window is shared, a test that ticks an option clicks it
 * again before returning.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.talvitec.gui.Main;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Verifier tab, Queries and Options menus of the program as Main builds it, against the
 * engine stand-in (stubs/engine).
 */
class VerifierTest {
    static MainWindow w;
    static ResultView view;
    static File model;

    static File write(String text, String suffix) throws Exception {
        File f = File.createTempFile("verifier", suffix);
        f.deleteOnExit();
        Files.writeString(f.toPath(), text);
        return f;
    }

    @BeforeAll
    static void start() throws Exception {
        model = write(EngineTest.MODEL, ".xml");
        Main.main(new String[] {"-splashScreen", "off", "-enginePath", "stubs/engine/", "-engineName",
            "server", model.getPath()});
        SwingUtilities.invokeAndWait(() -> { });
        w = Main.getMainFrame();
        view = MainWindow.getVerifier(w);
        // The check action is expected to be enabled once the system file passed on the command
        // line is loaded and compiled. The wait lasts up to 10 s.
        for (int i = 0; i < 100 && !w.modelCheckAction.isEnabled(); i++) {
            Thread.sleep(100);
        }
        assertTrue(w.modelCheckAction.isEnabled());
        // Tab index 2 is the Verifier, selected so its buttons act as a user would see them.
        SwingUtilities.invokeAndWait(() -> MainWindow.getTabbedPane(w).setSelectedIndex(2));
    }

    /** Types the queries into new rows, as a user does with the Insert button. */
    static void queries(String... queries) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            view.queryModel.removeAllElements();
            for (String q : queries) {
                // The selection is cleared before each Insert. The typed text then goes into
                // queryArea, which the tests treat as the editor of the row just inserted.
                view.queryList.clearSelection();
                view.insertButton.doClick();
                view.queryArea.setText(q);
            }
        });
    }

    /** Selects all the queries, presses the Check button and waits until the check is over. */
    static void check(String... queries) throws Exception {
        queries(queries);
        SwingUtilities.invokeAndWait(() -> {
            // Selects every row so one Check runs them all. Clearing statusModel makes the later
            // contains checks see only this run's results.
            view.queryList.setSelectionInterval(0, queries.length - 1);
            view.statusModel.clear();
            view.checkButton.doClick();
        });
        // Waits up to 30 s for the check to end. The empty invokeAndWait then flushes any events
        // posted as it finished.
        for (int i = 0; i < 300 && !w.modelCheckAction.isEnabled(); i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(w.isEnabled());
    }

    static int status(int row) {
        return ((QueryItem) view.queryModel.elementAt(row)).getStatus();
    }

    static <T> T find(Component c, Predicate<Component> p) {
        if (p.test(c)) {
            // Unchecked cast: the caller's target type decides T, so a wrong predicate shows up
            // only as a ClassCastException at the caller.
            return (T) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers the message or question dialog showing within a while; returns its text. */
    static String answer(int option) throws Exception {
        for (int i = 0; i < 30; i++) {
            for (Window d : Window.getWindows()) {
                // The progress dialog is a DialogHandler and is skipped, so its Cancel pane is
                // never taken for a result message. After 30 rounds of 100 ms, null means no
                // dialog appeared, which some tests assert.
                JOptionPane pane = d instanceof JDialog && !(d instanceof DialogHandler) && d.isShowing()
                    ? find(d, c -> c instanceof JOptionPane) : null;
                if (pane != null) {
                    SwingUtilities.invokeAndWait(() -> pane.setValue(option));
                    return String.valueOf(pane.getMessage());
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** The item with the given text in a menu of the bar, or in one of its submenus. */
    static AbstractButton item(int menu, String text) {
        for (Component c : w.getJMenuBar().getMenu(menu).getMenuComponents()) {
            // Searches the menu's items and one level of submenus, but no deeper.
            for (Component i : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : new Component[] {c}) {
                if (i instanceof AbstractButton && ((AbstractButton) i).getText().equals(text)) {
                    return (AbstractButton) i;
                }
            }
        }
        throw new AssertionError(text);
    }

    static AbstractButton click(int menu, String text) throws Exception {
        SwingUtilities.invokeAndWait(item(menu, text)::doClick);
        // Looks the item up again after the click, so the caller reads its new selected state.
        return item(menu, text);
    }

    static boolean single() {
        return view.queryList.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION;
    }

    @Test
    void checksASatisfiedAndAViolatedQuery() throws Exception {
        // In the model, P can reach B but is not always at A, so the first query passes and the
        // second fails.
        check("E<> P.B", "A[] P.A");
        assertEquals(QueryItem.STATUS_SUCCESS, status(0));
        assertEquals(QueryItem.STATUS_FAIL, status(1));
        assertTrue(view.statusModel.contains("Property is satisfied."));
        assertTrue(view.statusModel.contains("Property is not satisfied."));
        // The status list's renderer must paint a selected row in the list's selection background.
        SwingUtilities.invokeAndWait(() -> assertEquals(view.statusList.getSelectionBackground(), view.statusList
            .getCellRenderer().getListCellRendererComponent(view.statusList, "Property is satisfied.", 0, true, true)
            .getBackground(), "a selected status row is highlighted"));
    }

    @Test
    void showsTheMessageOfAQueryTheEngineRejects() throws Exception {
        check("P.B");
        // A query without a leading quantifier is refused by the engine, and its message is shown
        // in a dialog.
        assertEquals("A query starts with E<>, A[], E[] or A<>", answer(JOptionPane.OK_OPTION).trim());
    }

    @Test
    void loadsTheDiagnosticTraceIntoTheSimulatorOnlyWhenAsked() throws Exception {
        JList trace = find(MainWindow.getSimulator(w), c -> c instanceof JList
            && ((JList) c).getModel() instanceof TraceListPanel);
        int rows = trace.getModel().getSize();
        check("E<> P.B");
        // With Diagnostic Trace off, no question appears and the simulator's trace keeps its row
        // count.
        assertNull(answer(JOptionPane.YES_OPTION));
        assertEquals(rows, trace.getModel().getSize());

        assertTrue(click(4, "Diagnostic Trace").isSelected());
        check("E<> P.B");
        // With it on, the user is asked about storing the new trace. Yes loads the three-row
        // witness into the simulator.
        assertTrue(answer(JOptionPane.YES_OPTION).startsWith("Storing the new trace"));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(3, trace.getModel().getSize());
        click(4, "Diagnostic Trace");
    }

    @Test
    void cancelStopsALongCheck() throws Exception {
        // P counts a, b and c up to 200 each, so a search of all 8 million states takes long.
        String edge = "<transition><source ref=\"p0\"/><target ref=\"p0\"/><label kind=\"guard\">v&lt;200"
            + "</label><label kind=\"assignment\">v:=v+1</label></transition>";
        File big = write("<nta><declaration>int a; int b; int c;</declaration><template><name>P</name>"
            + "<location id=\"p0\"><name>A</name></location><init ref=\"p0\"/>" + edge.replace("v", "a")
            + edge.replace("v", "b") + edge.replace("v", "c") + "</template><instantiation></instantiation>"
            + "<system>system P;</system></nta>", ".xml");
        SwingUtilities.invokeAndWait(() -> assertDoesNotThrow(() -> w.openSystem(big.toURI().toURL())));
        try {
            queries("E<> a == 300");
            SwingUtilities.invokeAndWait(view.checkButton::doClick);
            Thread.sleep(2000);
            // After 2 s the search is expected to be running still, with its progress dialog
            // visible. Setting "Cancel" on the dialog's pane stops it.
            DialogHandler progress = MainWindow.getProgressDialog(w);
            assertTrue(progress.isVisible());
            JOptionPane cancel = find(progress, c -> c instanceof JOptionPane);
            SwingUtilities.invokeAndWait(() -> cancel.setValue("Cancel"));
            SwingUtilities.invokeAndWait(() -> { });
            assertTrue(w.modelCheckAction.isEnabled());
            // The cancel is reported in the status list only, and no further dialog may follow.
            assertEquals("Operation cancelled!\n", view.statusModel.lastElement());
            assertNull(answer(JOptionPane.OK_OPTION));
        } finally {
            // Reopens the shared model so later tests check the usual system even if this one
            // failed.
            SwingUtilities.invokeAndWait(() -> assertDoesNotThrow(() -> w.openSystem(model.toURI().toURL())));
        }
    }

    @Test
    void savesTheQueriesAndOpensThemAgain() throws Exception {
        File q = write("", ".q");
        // The first query is empty and gets a two-line comment. The second query spans two lines,
        // so both the comment and query formats must keep line breaks.
        queries("", "E<> P.B and\nQ.A");
        SwingUtilities.invokeAndWait(() -> {
            view.queryList.setSelectedIndex(0);
            view.commentArea.setText("reach\nB");
            // The test expects Save Queries to write to q through this preset path, with no
            // chooser answered.
            view.fileChooser.setPath(q.getPath());
        });
        click(3, "Save Queries");
        // New Queries leaves one blank row.
        click(3, "New Queries");
        assertEquals(1, view.queryModel.size());
        SwingUtilities.invokeAndWait(() -> assertDoesNotThrow(() -> view.loadQueries(q.toURI().toURL())));
        assertEquals(2, view.queryModel.size());
        QueryItem first = (QueryItem) view.queryModel.elementAt(0);
        QueryItem second = (QueryItem) view.queryModel.elementAt(1);
        // After loading, the empty query keeps its comment and the two-line query keeps its line
        // break.
        assertEquals("reach\nB|", first.getCommentText() + "|" + first.getQueryText());
        assertEquals("|E<> P.B and\nQ.A", second.getCommentText() + "|" + second.getQueryText());
    }

    @Test
    void optionsThatExcludeEachOtherUntickOneAnother() throws Exception {
        // Diagnostic Trace makes the query list single-selection. Over Approximation unticks it
        // and allows multiple selection again. Ticking it again also ticks DBM. Under
        // Approximation unticks Reuse State Space, and ticking that ticks DBM again. The last
        // click turns Diagnostic Trace off for later tests.
        click(4, "Diagnostic Trace");
        assertTrue(single());
        click(4, "Over Approximation");
        assertFalse(item(4, "Diagnostic Trace").isSelected());
        assertFalse(single());
        click(4, "Diagnostic Trace");
        assertTrue(item(4, "DBM").isSelected());
        click(4, "Under Approximation");
        assertFalse(item(4, "Reuse State Space").isSelected());
        click(4, "Reuse State Space");
        assertTrue(item(4, "DBM").isSelected());
        click(4, "Diagnostic Trace");
    }

    @Test
    void anEditOfAQueryOrItsCommentMakesItsStatusUnknown() throws Exception {
        check("E<> P.B", "A[] P.A");
        // The check left row 0 as the edited row. One space appended to its text sets it back to
        // STATUS_RUNNING, while row 1 keeps its failed status.
        SwingUtilities.invokeAndWait(() -> view.queryArea.append(" "));
        assertEquals(QueryItem.STATUS_RUNNING, status(0));
        assertEquals(QueryItem.STATUS_FAIL, status(1));
        SwingUtilities.invokeAndWait(() -> {
            view.queryList.setSelectedIndex(1);
            view.commentArea.append("x");
        });
        assertEquals(QueryItem.STATUS_RUNNING, status(1));
    }

    @Test
    void removeDeletesTheSelectedQueryAndTheOverviewShowsCommentsOrQueries() throws Exception {
        queries("A[] P.A", "E<> P.B");
        SwingUtilities.invokeAndWait(() -> {
            // The comment is typed before row 0 is selected, and the remaining E<> P.B row shows
            // it later, so it lands on the last inserted row.
            view.commentArea.setText("reach B");
            view.queryList.setSelectedIndex(0);
            view.removeButton.doClick();
            assertEquals(1, view.queryModel.getSize());
            QueryCellRenderer r = (QueryCellRenderer) view.queryList.getCellRenderer();
            r.getListCellRendererComponent(view.queryList, view.queryModel.elementAt(0), 0, false, false);
            assertEquals("E<> P.B", r.queryText.getText());
            // The button switches the overview to comments and relabels itself Queries. The second
            // click restores the query view for other tests.
            view.commentsButton.doClick();
            assertEquals("Queries", view.commentsButton.getText());
            r.getListCellRendererComponent(view.queryList, view.queryModel.elementAt(0), 0, false, false);
            assertEquals("reach B", r.queryText.getText());
            view.commentsButton.doClick();
        });
    }
}
