/*
 * Read-only HTML pane that listens to its own hyperlinks to show help. An activated link whose
 * description starts with '@' names a topic, which is looked up with the owner's findHelpIndex and
 * pushed, or "-1" is pushed if it is not found. An http link is opened with the configured web
 * browser command. Any other link pushes "-1", and a failure while launching pushes "-2". Entering
 * a link shows the hand cursor and leaving shows the default one.
 */
package unnamed;

import com.talvitec.gui.Main;

import java.awt.Cursor;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HelpEditorPane extends JEditorPane implements HyperlinkListener {

    public MainWindow owner;

    public HelpEditorPane(MainWindow owner) {
        this.owner = owner;
        this.setEditable(false);
        this.setContentType("text/html");
        this.addHyperlinkListener(this);
    }

    public final void hyperlinkUpdate(HyperlinkEvent e) {
        URL url = null;
        if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            String description = e.getDescription();
            // Links starting with '@' refer to help topics
            if((description.length() > 0) && (description.charAt(0) == '@')) {
                String index = this.owner.findHelpIndex(description.substring(1));
                if(index != null) {
                    this.owner.pushHelpTopic(index);
                } else {
                    this.owner.pushHelpTopic("-1");
                }
            } else {
                // getURL may be null here; url.getProtocol then throws, and the catch below pushes
                // "-1" instead of "-2".
                url = e.getURL();
                // Shows the wait cursor while the browser launches; entering a link shows the
                // hand and leaving shows the default.
                this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                try {
                    if(url.getProtocol().equals("http")) {
                        // Runtime.exec with one string splits it on whitespace, so the browser
                        // setting and the URL become separate arguments.
                        Runtime.getRuntime().exec(Main.webBrowser + ' ' + url.toString());
                    } else {
                        this.owner.pushHelpTopic("-1");
                    }
                } catch (Exception exc) {
                    if(url != null) {
                        this.owner.pushHelpTopic("-2");
                    } else {
                        this.owner.pushHelpTopic("-1");
                    }
                }
            }
        } else if(e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else if(e.getEventType() == HyperlinkEvent.EventType.EXITED) {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

    }
}
