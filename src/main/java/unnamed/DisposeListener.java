/*
 * Action listener that first updates the owner tree's visibility state and then disposes the
 * owner's process selector dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener implements ActionListener
{
  private final ElementTree owner;

  DisposeListener(final ElementTree owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(final ActionEvent
                                    event)
  {
    ElementTree.updateVisibilityOf(this.owner);

    ElementTree.processSelectorOf(this.owner).dispose();
  }
}
