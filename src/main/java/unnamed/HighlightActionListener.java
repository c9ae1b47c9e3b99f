/*
 * On an action, puts the editor's mode handler into mode 0 and colours the select-mode button red
 * and the transition button black.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HighlightActionListener implements ActionListener {
  private final SystemEditor owner;

  HighlightActionListener(SystemEditor c) {
    owner = c;
  }

  public final void actionPerformed(ActionEvent e) {
    SystemEditor.getModeHandler(owner).setMode(0);
    SystemEditor.getTransitionButton(owner).setForeground(Color.black);
    SystemEditor.getSelectModeButton(owner).setForeground(Color.red);
    // Both buttons are repainted so that their new foreground colours show at once.
    SystemEditor.getTransitionButton(owner).repaint();
    SystemEditor.getSelectModeButton(owner).repaint();
  }
}
