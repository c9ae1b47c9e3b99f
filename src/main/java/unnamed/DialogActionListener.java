package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class DialogActionListener implements ActionListener {
  private final JDialog dialog;
  private final ElementController owner;

  /**
   * Create an action listener for an element controller and
   * an associated dialog.
   */
  DialogActionListener(ElementController c, JDialog d) {
    owner=c;
    dialog=d;
  }

  /**
   * Make the dialog visible.
   */
  public final void actionPerformed(ActionEvent e) {
    // The same dialog instance is shown on every action, so its contents persist between openings.
    dialog.setVisible(true);
  }
}
