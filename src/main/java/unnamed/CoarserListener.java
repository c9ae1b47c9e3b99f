package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Holds the window only to reach its editor when an action arrives.
 */
public class CoarserListener implements ActionListener
{
  private final MainWindow owner;

  public CoarserListener(final MainWindow owner)
  {
    this.owner = owner;
  }

  /**
   * Every action event widens the editor's grid spacing; the event itself is not read.
   */
  public final void actionPerformed(final ActionEvent
                                    event)
  {
    MainWindow.getEditor(owner).increaseGridSpacing();
  }
}
