/*
 * Menu action that, when triggered, reads the queries currently selected in the owner window's
 * verifier and asks the window to run them. The selection is read at the time of the action, not
 * when the item is built.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class ModelCheckMenuItem extends ModelCheckAction
{
  private final MainWindow owner;

  public ModelCheckMenuItem(final MainWindow owner, final String title)
  {
    super(title);

    this.owner = owner;
  }

  public final void actionPerformed(final ActionEvent
                                    event)
  {
    MainWindow.runQueriesOf(this.owner,
                                             MainWindow.
                                             getVerifier(this.owner).
                                             getSelectedQueries());
  }
}
