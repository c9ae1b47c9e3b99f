/*
 * Drives the real application on the Swing event thread. start launches it once and stores the
 * window, the editor and the canvas in static fields that every test shares, and newSystem opens a
 * fresh system and stores its shown template in t before each test. Helpers turn model coordinates
 * into canvas mouse events, search component trees and menus by text, and poll for windows opened
 * by jobs queued with invokeLater. That polling lets a test answer a modal dialog from the test
 * thread while the event thread is blocked in it. Results are checked against the serialized XML
 * of model elements.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvitec.gui.Main;
import com.talvitec.model.core.ElementLocation;
import com.talvitec.model.core.TalvitecElement;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The System Editor's jobs, through the window Main builds: menu items are clicked, mouse and key
 * events go to the canvas and the window, and dialogs are answered as a user would.
 */
class EditorTest {
    /**
     * Filled once by start and shared by all tests; t is set again before each test to the
     * template on show.
     */
    static MainWindow w;
    static SystemEditor ed;
    static EditorView v;
    static TalvitecElement t;
    /**
     * Left-button modifier sent with every press, drag and release.
     */
    static final int B1 = InputEvent.BUTTON1_MASK;

    @BeforeAll
    static void start() throws Exception {
        // Launches the whole application with the splash screen turned off.
        Main.main(new String[] {"-splashScreen", "off"});
        // Each empty job waits for the events queued before it; the second one also covers events
        // queued by those, so the main frame exists before it is fetched.
        ui(() -> { });
        ui(() -> { });
        w = Main.getMainFrame();
        ed = MainWindow.getEditor(w);
        // The first EditorView found in depth-first component order is the canvas that receives
        // all mouse and key events.
        v = find(ed, EditorView.class).get(0);
    }

    /** Every test starts from File > New System, showing the template P with location id0 at (40,80). */
    @BeforeEach
    void newSystem() throws Exception {
        // New System replaces the document; the empty job after it lets follow-up events run
        // before the selected template is read.
        ui(() -> menu(w.getJMenuBar(), "New System"));
        ui(() -> { });
        ui(() -> t = (TalvitecElement) MainWindow.getSelectionModel(w).getValue());
    }

    interface Job { void run() throws Exception; }

    static void ui(Job r) throws Exception {
        // Exceptions are carried out in e and rethrown on the test thread. An Error such as a
        // failed assertion escapes the lambda, and invokeAndWait then throws
        // InvocationTargetException, so the test fails either way.
        Exception[] e = new Exception[1];
        SwingUtilities.invokeAndWait(() -> { try { r.run(); } catch (Exception x) { e[0] = x; } });
        if (e[0] != null) throw e[0];
    }

    /**
     * Searches depth-first below c, not c itself; a matching component is added and then searched
     * too, so any nested matches follow their parent.
     */
    static <T> List<T> find(Container c, Class<T> cls) {
        List<T> out = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (cls.isInstance(k)) out.add(cls.cast(k));
            if (k instanceof Container) out.addAll(find((Container) k, cls));
        }
        return out;
    }

    /**
     * A hit returns only from its own level, so the outer levels keep searching, and an item with
     * the same text in another menu is clicked as well.
     */
    static void menu(MenuElement m, String text) {
        for (MenuElement e : m.getSubElements()) {
            if (e instanceof JMenuItem && ((JMenuItem) e).getText().equals(text)) { ((JMenuItem) e).doClick(); return; }
            menu(e, text);
        }
    }

    /** A mouse event at a model point of the canvas. */
    static void mouse(int id, int x, int y, int clicks, int mods) {
        // Converts model coordinates to screen pixels with the canvas's current zoom, so tests
        // give model positions at any zoom. The event is dispatched at once and must be sent on
        // the event thread.
        ScaledGraphics g = v.getDrawContext();
        v.dispatchEvent(new MouseEvent(v, id, 0, mods, (int) g.screenX(x), (int) g.screenY(y), clicks, false, MouseEvent.BUTTON1));
    }

    static void click(int x, int y, int clicks) {
        // Press, then release, with the given click count; no MOUSE_CLICKED event is sent.
        mouse(MouseEvent.MOUSE_PRESSED, x, y, clicks, B1);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, clicks, B1);
    }

    /**
     * Matches what AWT reports for a double click: a click with count 1, then one with count 2.
     */
    static void doubleClick(int x, int y) { click(x, y, 1); click(x, y, 2); }

    static void drag(int x0, int y0, int x1, int y1) {
        mouse(MouseEvent.MOUSE_PRESSED, x0, y0, 1, B1);
        // One intermediate step at the midpoint: drag(40, 80, 120, 150) passes (80, 115) before it
        // reaches the end.
        mouse(MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2, 1, B1);
        mouse(MouseEvent.MOUSE_DRAGGED, x1, y1, 1, B1);
        mouse(MouseEvent.MOUSE_RELEASED, x1, y1, 1, B1);
    }

    /** Starts a job that opens a window and returns the window once it shows. */
    static <T extends Window> T opens(Class<T> cls, Runnable job) throws Exception {
        // By default, any matching window other than the main frame counts.
        return opens(cls, job, x -> x != w);
    }

    static <T extends Window> T opens(Class<T> cls, Runnable job, Predicate<Window> which) throws Exception {
        // The job is queued, not awaited, so a modal dialog it opens does not block this thread.
        // The loop polls 200 times at 25 ms, about five seconds, before it fails.
        SwingUtilities.invokeLater(job);
        for (int i = 0; i < 200; i++) {
            for (Window x : Window.getWindows()) if (cls.isInstance(x) && x.isShowing() && which.test(x)) return cls.cast(x);
            Thread.sleep(25);
        }
        throw new AssertionError("no window");
    }

    /** Answers an option pane with the button of that text and returns its message. */
    static String answer(Runnable job, String button) throws Exception {
        // The dialog chosen is the one holding an option pane. Its button is clicked by text, and
        // if no button has that text, none is clicked.
        JDialog d = opens(JDialog.class, job, x -> !find((Container) x, JOptionPane.class).isEmpty());
        String msg = String.valueOf(find(d, JOptionPane.class).get(0).getMessage());
        ui(() -> { for (JButton b : find(d, JButton.class)) if (b.getText().equals(button)) b.doClick(); });
        return msg;
    }

    static void ok(Window d) throws Exception {
        // The dialogs' OK buttons are AWT Buttons, which have no doClick, so an action event is
        // dispatched to each one labelled OK.
        ui(() -> { for (Button b : find(d, Button.class)) if (b.getLabel().equals("OK")) b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "OK")); });
    }

    /** Draws location id1 at (200,104) and a transition id0 -> id1 bending at (120,152). */
    static void drawTransition() throws Exception {
        ui(() -> {
            // A double-click on empty space adds a location; given at (200, 100), it lands at
            // (200, 104), as the first test asserts.
            doubleClick(200, 100);
            // In transition mode, the drag from id0 to (120, 150) leaves the nail asserted at
            // (120, 152), and the move and click on id1 finish the transition. Select mode is
            // restored so that later clicks select.
            SystemEditor.getTransitionButton(ed).doClick();
            drag(40, 80, 120, 150);
            mouse(MouseEvent.MOUSE_MOVED, 190, 110, 0, 0);
            click(200, 104, 1);
            SystemEditor.getSelectModeButton(ed).doClick();
        });
    }

    static TalvitecElement child(TalvitecElement e, String name) { return (TalvitecElement) e.getChildNamed(name); }

    @Test
    void drawAndMoveLocationsAndTransitions() throws Exception {
        drawTransition();
        assertEquals("<location x=\"200\" y=\"104\" id=\"id1\" />", child(t, "location").getNextSibling().toString());
        assertEquals("<transition><source ref=\"id0\" /><target ref=\"id1\" /><nail x=\"120\" y=\"152\" /></transition>",
            child(t, "transition").toString());
        // Moving a location snaps it and moves the nails of its transitions half as far.
        ui(() -> drag(40, 80, 81, 93));
        // Dropped at (81, 93), id0 snaps to (80, 96), a move of (40, 16); the nail moves (20, 8),
        // from (120, 152) to (140, 160).
        assertEquals("<location id=\"id0\" x=\"80\" y=\"96\" />", child(t, "location").toString());
        assertEquals("<nail x=\"140\" y=\"160\" />", child(child(t, "transition"), "nail").toString());
    }

    @Test
    void editDialogsAndTheLocationPopupSetTheFlags() throws Exception {
        drawTransition();
        JDialog d = opens(LocationDialog.class, () -> doubleClick(200, 104));
        ui(() -> {
            List<JTextArea> areas = find(d, JTextArea.class);
            areas.get(0).setText("L1");
            areas.get(1).setText("x < 3");
            // Ticks both Urgent and Committed; the first text area holds the name and the second
            // the invariant.
            for (AbstractButton b : find(d, AbstractButton.class)) if (b.getText().matches("Urgent|Committed")) b.doClick();
        });
        ok(d);
        ElementLocation l1 = (ElementLocation) child(t, "location").getNextSibling();
        assertEquals("L1", l1.getName());
        assertEquals("x < 3", child((TalvitecElement) l1, "label").getText());
        assertTrue(l1.isCommitted() && !l1.isUrgent(), "committed wins over urgent");
        // OK on an unchanged dialog adds no second marker, so one untick clears the flag.
        for (String[] step : new String[][] {{"", "C"}, {"Committed", "-"}, {"Urgent", "U"}, {"", "U"}, {"Urgent", "-"}}) {
            // Each step clicks the box named in step[0], or none when it is empty, then OK, and
            // expects C, U or - for committed, urgent or neither, giving C, -, U, U, - in turn.
            // step[0] doubles as the failure message.
            JDialog e = opens(LocationDialog.class, () -> doubleClick(200, 104));
            ui(() -> { for (AbstractButton b : find(e, AbstractButton.class)) if (b.getText().equals(step[0])) b.doClick(); });
            ok(e);
            assertEquals(step[1], l1.isCommitted() ? "C" : l1.isUrgent() ? "U" : "-", step[0]);
        }

        // (80, 116) is the midpoint of the segment from id0 at (40, 80) to the nail at (120, 152).
        JDialog td = opens(TransitionDialog.class, () -> doubleClick(80, 116));
        // The three areas take the guard, the synchronisation and the assignment, in that order.
        ui(() -> { List<JTextArea> a = find(td, JTextArea.class); a.get(0).setText("x > 1"); a.get(1).setText("a!"); a.get(2).setText("x := 0"); });
        ok(td);
        // The first label child is the guard, placed at (60, 62), with > escaped in the serialized
        // text.
        assertEquals("<label kind=\"guard\" x=\"60\" y=\"62\">x &gt; 1</label>", child(child(t, "transition"), "label").toString());

        ui(() -> {
            // The Urgent item in id0's own popup sets the flag directly, without a dialog.
            JPopupMenu p = v.findAt(new IntPoint(40, 80)).createPopupMenu(w);
            for (Component c : p.getComponents()) if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals("Urgent")) ((JMenuItem) c).doClick();
        });
        assertTrue(((ElementLocation) child(t, "location")).isUrgent());

        // (6, 6) lies on the template name, and its dialog edits that name.
        JDialog nd = opens(ElementDialog.class, () -> doubleClick(6, 6));
        assertEquals("Edit Template Name", nd.getTitle());
        ui(() -> find(nd, JTextArea.class).get(0).setText("Proc"));
        ok(nd);
        assertEquals("Proc", child(t, "name").getText());
    }

    @Test
    void aLabelShowsItsParseErrors() throws Exception {
        drawTransition();
        JDialog td = opens(TransitionDialog.class, () -> doubleClick(80, 116));
        // An incomplete guard, so that parsing fails.
        ui(() -> find(td, JTextArea.class).get(0).setText("x >"));
        ok(td);
        assertTrue(answer(() -> menu(w.getJMenuBar(), "Check Syntax"), "OK").startsWith("Errors in section(s): "));
        Runnable show = () -> {
            // (62, 66) is on the guard label at (60, 62), whose popup offers Show error(s).
            JPopupMenu p = v.findAt(new IntPoint(62, 66)).createPopupMenu(w);
            for (Component c : p.getComponents()) if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals("Show error(s)")) ((JMenuItem) c).doClick();
        };
        assertTrue(answer(show, "OK").startsWith("ParseErrors:\n"));
        // The transition stays lit while its label is hovered, also when a nail is added.
        ui(() -> {
            mouse(MouseEvent.MOUSE_MOVED, 62, 66, 0, 0);
            TalvitecElement nail = (TalvitecElement) t.getOwnerDocument().createElement("nail");
            nail.setLocation(new Point(200, 152));
            child(t, "transition").appendChild(nail);
        });
        assertTrue(find(v.getModel(), TransitionItem.class).getModel().isHovered());
    }

    @Test
    void nailsAreAddedByThePopupAndAnEndIsReRouted() throws Exception {
        drawTransition();
        ui(() -> {
            // The popup is shown at the screen point of (80, 116) before Add nail is clicked, and
            // the nail appears at that point, as asserted next.
            TransitionPopupMenu p = (TransitionPopupMenu) v.findAt(new IntPoint(80, 116)).createPopupMenu(w);
            p.show(v, (int) v.getDrawContext().screenX(80), (int) v.getDrawContext().screenY(116));
            for (Component c : p.getComponents()) if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals("Add nail")) ((JMenuItem) c).doClick();
            p.setVisible(false);
        });
        assertEquals("<nail x=\"80\" y=\"116\" />", child(child(t, "transition"), "nail").toString());
        // The new nail is dragged straight down to (80, 160).
        ui(() -> drag(80, 116, 80, 160));
        assertEquals("<nail x=\"80\" y=\"160\" />", child(child(t, "transition"), "nail").toString(), "a nail is dragged");
        // Drag the start end of the transition onto a new location id2.
        ui(() -> {
            // Adds location id2 at (296, 200), then drags the transition's start end onto it,
            // which makes id2 the source.
            doubleClick(296, 200);
            TransitionEditor te = (TransitionEditor) find(v.getModel(), TransitionItem.class).getModel();
            drag(te.getStartPoint().x, te.getStartPoint().y, 296, 200);
        });
        assertEquals("id2", child(child(t, "transition"), "source").getAttribute("ref"));
        // id0 gets a name at (30,56), whose box reaches over the top of id0; an end dropped there,
        // 8 above the centre, re-routes to id0 too.
        JDialog d = opens(LocationDialog.class, () -> doubleClick(40, 80));
        ui(() -> find(d, JTextArea.class).get(0).setText("L0"));
        ok(d);
        ui(() -> {
            child(child(t, "location"), "name").setLocation(new Point(30, 56));
            TransitionEditor te = (TransitionEditor) find(v.getModel(), TransitionItem.class).getModel();
            drag(te.getEndPoint().x, te.getEndPoint().y, 40, 72);
        });
        assertEquals("id0", child(child(t, "transition"), "target").getAttribute("ref"));
        // With the start on id0 too, both nails are deleted in turn: the loop keeps its last one.
        Runnable delete = () -> v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
        ui(() -> {
            TransitionEditor te = (TransitionEditor) find(v.getModel(), TransitionItem.class).getModel();
            drag(te.getStartPoint().x, te.getStartPoint().y, 40, 80);
            // (80, 160) is the dragged nail and (120, 152) the nail from drawTransition; each is
            // selected by a click and then deleted by the key.
            click(80, 160, 1);
            delete.run();
            click(120, 152, 1);
            delete.run();
        });
        assertEquals("id0", child(child(t, "transition"), "source").getAttribute("ref"));
        assertEquals("<nail x=\"120\" y=\"152\" />", child(child(t, "transition"), "nail").toString());
    }

    /**
     * Returns the first item of the given class in the list, or null if there is none.
     */
    static <T> T find(ItemList l, Class<T> cls) {
        for (int i = 0; i < l.size(); i++) if (cls.isInstance(l.getItem(i))) return cls.cast(l.getItem(i));
        return null;
    }

    @Test
    void deletingSeveralItemsAsksFirst() throws Exception {
        drawTransition();
        Runnable delete = () -> v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
        // A rubber band from (10, 60) to (260, 130) encloses id0 at (40, 80) and id1 at (200,
        // 104).
        ui(() -> drag(10, 60, 260, 130));
        // Answering No keeps both locations; the empty job lets the answer settle before they are
        // counted.
        assertEquals("Delete ALL selected objects?", answer(delete, "No"));
        ui(() -> { });
        assertEquals(2, t.getElementsByTagName("location").getLength());
        assertEquals("Delete ALL selected objects?", answer(delete, "Yes"));
        ui(() -> { });
        assertNull(child(t, "location"));
        assertNull(child(t, "transition"), "a transition goes with its locations");
        // A single item goes without asking.
        ui(() -> { doubleClick(40, 80); click(40, 80, 1); delete.run(); });
        assertNull(child(t, "location"));
    }

    @Test
    void theViewMenuZoomsAndSetsTheGrid() throws Exception {
        drawTransition();
        ui(() -> {
            // The editor starts at 0.75; Zoom In reaches 1, and four Zoom Out steps stop at 0.25.
            assertEquals(0.75f, v.getZoom());
            menu(w.getJMenuBar(), "Zoom In");
            assertEquals(1f, v.getZoom());
            for (int i = 0; i < 4; i++) menu(w.getJMenuBar(), "Zoom Out");
            assertEquals(0.25f, v.getZoom(), "never below 25%");
            menu(w.getJMenuBar(), "Zoom Normal");
            assertEquals(0.75f, v.getZoom());
            menu(w.getJMenuBar(), "63%");
            assertEquals(0.625f, v.getZoom());
            menu(w.getJMenuBar(), "Fit");
            assertTrue(v.getZoom() > 1f, "the small template is zoomed up to fill the window");

            // Grid On toggles: the grid starts visible, so the first click hides it and the second
            // shows it again.
            menu(w.getJMenuBar(), "Grid On");
            assertTrue(!v.isGridVisible());
            menu(w.getJMenuBar(), "Grid On");
            // Coarser gives a spacing of 64; two Tighter steps then stop at 32.
            menu(w.getJMenuBar(), "Coarser");
            assertEquals(64, v.getGridSpacing());
            menu(w.getJMenuBar(), "Tighter");
            menu(w.getJMenuBar(), "Tighter");
            assertEquals(32, v.getGridSpacing(), "never below 32");

            menu(w.getJMenuBar(), "100%");
            // Snap is switched off for the double-click at (251, 151) and back on afterwards.
            menu(w.getJMenuBar(), "Snap");
            doubleClick(251, 151);
            menu(w.getJMenuBar(), "Snap");
        });
        // The third location in document order, the one just added.
        TalvitecElement loc = (TalvitecElement) t.getElementsByTagName("location").item(2);
        assertEquals(new IntPoint(251, 151), loc.getLocation(), "not snapped while Snap is off");
        ui(() -> menu(w.getJMenuBar(), "Snapify"));
        // Snapify moves the location to the nearest multiple of 8: 251 goes to 248 rather than
        // 256, and 151 goes to 152 rather than 144.
        assertEquals(new IntPoint(248, 152), loc.getLocation(), "snapped to the grid step of 32/4");
        assertEquals(3, ((TransitionEditor) find(v.getModel(), TransitionItem.class).getModel()).getVertices().length,
            "the transition still runs from its source through its nail to its target");
    }

    @Test
    void templatesAreAddedDeletedAndChosenFromTheMenu() throws Exception {
        // With id0 selected in P, Add creates template P0 and selects it.
        ui(() -> { click(40, 80, 1); menu(w.getJMenuBar(), "Add"); });
        TalvitecElement p0 = (TalvitecElement) MainWindow.getSelectionModel(w).getValue();
        assertEquals("P0", child(p0, "name").getText());
        // The selection made in P goes with P's view, so Delete in P0 removes nothing of P.
        ui(() -> v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)));
        assertEquals("id0", child(t, "location").getId());
        assertEquals(2, ((TalvitecElement) t.getParentNode()).getElementsByTagName("template").getLength());
        ui(() -> {
            // The second menu is opened around the click on its item P, which selects that
            // template, and is then closed again.
            w.getJMenuBar().getMenu(1).setSelected(true);
            menu(w.getJMenuBar().getMenu(1), "P");
            w.getJMenuBar().getMenu(1).setSelected(false);
        });
        assertEquals(t, MainWindow.getSelectionModel(w).getValue());
        // Delete removes the selected template P, and the selection moves to P0.
        ui(() -> menu(w.getJMenuBar(), "Delete"));
        assertNull(t.getParentNode());
        assertEquals(p0, MainWindow.getSelectionModel(w).getValue());
    }

    @Test
    void theTreeShowsTextPanesRenamesAndDetaches() throws Exception {
        JTree tree = find(ed, JTree.class).get(0);
        ui(() -> {
            // Row 1 is the global declarations: editing it must not start, and its text pane is
            // given a declaration without its semicolon.
            tree.setSelectionRow(1);
            assertEquals("Global declarations", tree.getPathForRow(1).getLastPathComponent().toString());
            tree.startEditingAtPath(tree.getPathForRow(1));
            assertTrue(!tree.isEditing(), "only templates are renamed");
            find(ed, JTextPane.class).get(0).setText("int x");
        });
        assertEquals("Errors in section(s):  Global Declarations", answer(() -> menu(w.getJMenuBar(), "Check Syntax"), "OK"));
        EditorWindow text = find(ed, EditorWindow.class).get(0);
        // The first item of the text pane's popup shows the parse errors.
        assertTrue(answer(() -> ((JMenuItem) EditorWindow.popupMenuOf(text).getComponent(0)).doClick(), "OK")
            .startsWith("ParseErrors:\n"));
        // With the semicolon added, the check passes.
        ui(() -> find(ed, JTextPane.class).get(0).setText("int x;"));
        assertEquals("Syntax OK.", answer(() -> menu(w.getJMenuBar(), "Check Syntax"), "OK"));

        // Row 2 is template P; changing its tree value renames the template.
        ui(() -> tree.getModel().valueForPathChanged(tree.getPathForRow(2), "Q"));
        assertEquals("Q", ((com.talvitec.model.core.ElementTemplate) t).getName());

        // Drag out moves the tree into its own Navigation Tree frame, and closing that frame puts
        // the tree back.
        ui(() -> { for (JButton b : find(ed, JButton.class)) if (b.getText().equals("Drag out")) b.doClick(); });
        JFrame out = opens(JFrame.class, () -> { }, x -> ((JFrame) x).getTitle().equals("Navigation Tree"));
        assertEquals("Navigation Tree", out.getTitle());
        ui(() -> out.dispatchEvent(new WindowEvent(out, WindowEvent.WINDOW_CLOSING)));
        assertTrue(tree.isShowing(), "closing the window puts the tree back");
        // With no element set, the pane is cleared.
        ui(() -> text.setElement(null));
        assertEquals("", find(ed, JTextPane.class).get(0).getText(), "no element leaves the pane empty");
    }

    @Test
    void aSavedSystemReopensAsTheSameDocument() throws Exception {
        drawTransition();
        File f = File.createTempFile("editor", ".xml");
        f.deleteOnExit();
        // The serialized root taken before saving must equal the one after the saved file is
        // loaded again.
        String before = t.getOwnerDocument().getDocumentElement().toString();
        ui(() -> ed.saveFile(f.getPath()));
        ui(() -> MainWindow.loadDocumentOf(w, f.toURI().toURL()));
        assertEquals(before, MainWindow.getDocumentOf(w).getDocumentElement().toString());
    }

    @Test
    void postscriptOfTheSelectedTemplate() throws Exception {
        drawTransition();
        File f = File.createTempFile("template", ".eps");
        f.deleteOnExit();
        // Export opens a dialog holding a file chooser; setting f there and approving it chooses
        // the target.
        JDialog d = opens(JDialog.class, () -> ed.exportSelectedTemplate());
        ui(() -> { JFileChooser c = find(d, JFileChooser.class).get(0); c.setSelectedFile(f); c.approveSelection(); });
        // createTempFile has already made f; the option pane that appears next is answered Yes.
        answer(() -> { }, "Yes");
        ui(() -> { });
        String eps = Files.readString(f.toPath());
        // Model y values are negated in the EPS output: id0 at (40, 80) gives 40 -80, and the nail
        // at (120, 152) gives 120 -152.
        assertTrue(eps.startsWith("%!PS-Adobe-1.0 EPSF-1.0\n%%Title:   Process template 'P'.\n"), eps);
        assertTrue(eps.contains("/vertex-radius 12 def\n"), eps);
        assertTrue(eps.contains("40 -80 vertex\n   40 -80 initial\n200 -104 vertex\n"), eps);
        assertTrue(eps.contains("   120 -152\n"), "the edge bends at the nail");
        assertTrue(eps.endsWith("stroke\nshowpage\n"), eps);
    }
}
