/*
 * Action listener that reopens the owner's process selector. It restores the dialog's earlier
 * selection, packs it, centres it on the main window and shows it. Packing comes before
 * positioning so the centring uses the packed size.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowDialogListener implements ActionListener
{
  private final ElementTree owner;

  ShowDialogListener(final ElementTree owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(final ActionEvent event)
  {
    ElementTree.processSelectorOf(this.owner).restoreSelection();
    ElementTree.processSelectorOf(this.owner).pack();

    ElementTree.processSelectorOf(this.owner).setLocationRelativeTo(ElementTree.mainWindowOf(this.owner));

    ElementTree.processSelectorOf(this.owner).show();
  }
}
