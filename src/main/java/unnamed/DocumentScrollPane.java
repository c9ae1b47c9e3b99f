package unnamed;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;

/**
 * A scroll pane showing a text pane.
 */
public class DocumentScrollPane
  extends JScrollPane {

  /**
   * Created once in the constructor; setDocument swaps its content without replacing the pane, so
   * the viewport keeps showing it.
   */
  protected JTextPane textPane;
  /**
   * Build a scroll pane around a text pane.
   */
  public DocumentScrollPane() {

    textPane = new JTextPane();

    // Show the text pane in the viewport.
    setViewportView(textPane);
  }

  /**
    * Set the document displayed in the text area.
    */
  public final void setDocument(DefaultStyledDocument document) {
    textPane.setDocument(document);
  }
}
