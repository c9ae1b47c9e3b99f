/*
 * Builds a MainWindow on the event thread and takes the JEditorPane inside its help dialog. It
 * then opens topics by number until fatal_help appears, checking that each page loads and that
 * every in-page link names a topic that findHelpIndex knows. The error pages come next, then the
 * last in-page link is followed and a web link is tried with a browser that cannot start. A second
 * test steps the dialog's << and >> history and checks the About text.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvitec.gui.Main;

import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.jupiter.api.Test;

/**
 * Opens every help topic and the error pages in the help dialog, through MainWindow's own
 * help code, and follows a link.
 */
class HelpPagesTest {

    @Test
    void everyTopicLoadsAndItsLinksLeadToTopics() throws Exception {
        // Must equal the last http link found in the pages, as checked further down.
        URL site = new URL("http://www.modelchecker.example/");
        SwingUtilities.invokeAndWait(() -> {
            MainWindow w = new MainWindow();
            JDialog dialog = MainWindow.getHelpDialog(w);
            // Relies on the dialog's first content component being a scroll pane whose view is the
            // editor pane.
            JEditorPane pane = (JEditorPane) ((JScrollPane) dialog.getContentPane()
                .getComponent(0)).getViewport().getView();
            String link = null;
            String web = null;

            // An index past the last topic opens fatal_help, which ends the list.
            int i = 0;
            for (; ; i++) {
                w.pushHelpTopic(Integer.toString(i));
                if (dialog.getTitle().equals("Help: fatal_help")) break;
                assertFalse(pane.getText().contains("Failed to open help topic"), dialog.getTitle());
                HTMLDocument.Iterator a = ((HTMLDocument) pane.getDocument()).getIterator(HTML.Tag.A);
                for (; a.isValid(); a.next()) {
                    String href = (String) a.getAttributes().getAttribute(HTML.Attribute.HREF);
                    // Web links are not topics; only the last one is kept, for the browser check
                    // below.
                    if (href.startsWith("http")) { web = href; continue; }
                    link = href;
                    // The href without its first character must name a known topic.
                    assertNotNull(w.findHelpIndex(link.substring(1)), dialog.getTitle() + " " + link);
                }
            }
            // Topics 0 to 31 loaded before fatal_help, which makes 32.
            assertEquals(32, i);

            // "-2" must open url_error, while "-1" only has to load without the failure text.
            w.pushHelpTopic("-2");
            assertEquals("Help: url_error", dialog.getTitle());
            assertFalse(pane.getText().contains("Failed to open help topic"));
            w.pushHelpTopic("-1");
            assertFalse(pane.getText().contains("Failed to open help topic"));

            // Fired with no URL and the last in-page href as its description; the title shows that
            // href minus its first character.
            pane.fireHyperlinkUpdate(
                new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, link));
            assertEquals("Help: " + link.substring(1), dialog.getTitle());

            // The web link starts the -webBrowser program; one that can't be started shows url_error.
            assertEquals(site.toString(), web);
            // Main.webBrowser is static; a program name that does not exist makes the start fail.
            Main.webBrowser = "no-such-browser";
            pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, site, web));
            assertEquals("Help: url_error", dialog.getTitle());
        });
    }

    @Test
    void historyButtonsGoBackAndForthAndAboutSaysDemoVersion() throws Exception {
        // A one-element array lets the lambda hand the window out for the About check, which runs
        // after invokeAndWait.
        MainWindow[] w = new MainWindow[1];
        SwingUtilities.invokeAndWait(() -> {
            w[0] = new MainWindow();
            JDialog dialog = MainWindow.getHelpDialog(w[0]);
            w[0].pushHelpTopic("0");
            String first = dialog.getTitle();
            w[0].pushHelpTopic("1");
            String second = dialog.getTitle();
            for (JButton b : EditorTest.find(dialog, JButton.class)) if (b.getText().equals("<<")) b.doClick();
            assertEquals(first, dialog.getTitle());
            for (JButton b : EditorTest.find(dialog, JButton.class)) if (b.getText().equals(">>")) b.doClick();
            assertEquals(second, dialog.getTitle());
        });
        // Opens About from the menu and presses OK; the text returned must contain "demo version".
        assertTrue(EditorTest.answer(() -> EditorTest.menu(w[0].getJMenuBar(), "About " + MainWindow.TITLE), "OK")
            .contains("demo version"));
    }
}
