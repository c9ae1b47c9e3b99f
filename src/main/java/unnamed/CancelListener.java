/*
 * Closes the selection dialog by disposing it when its Cancel button fires, leaving the checked
 * states unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{
	private final SelectionDialog selectionDialog;

	CancelListener(SelectionDialog selectiondialog)
	{
		selectionDialog = selectiondialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		selectionDialog.dispose();
	}
}
