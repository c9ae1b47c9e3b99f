/*
 * Turns snap-to-grid on the owning window's editor on or off to match the checkbox menu item that
 * fired. The event source must be a JCheckBoxMenuItem, or the cast fails.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

public class SnapListener implements ActionListener
{
  private final MainWindow owner;

  public SnapListener(final MainWindow
                               owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(final ActionEvent event)
  {
    MainWindow.getEditor(this.owner).setSnapToGrid(
      ((JCheckBoxMenuItem)event.getSource()).
      getState());
  }
}
