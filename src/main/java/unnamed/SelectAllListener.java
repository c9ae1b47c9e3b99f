/*
 * Ticks every check box of the selection dialog when the All button fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JCheckBox;

class SelectAllListener implements ActionListener
{
	private final SelectionDialog selectionDialog;

	SelectAllListener(SelectionDialog selectionDialog)
	{
		this.selectionDialog = selectionDialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		// Each box that changes state fires its item listener, as a user click would; the checked
		// array is not touched here.
		for (Enumeration i = SelectionDialog.getCheckBoxes(selectionDialog).elements(); i.hasMoreElements();)
			((JCheckBox) i.nextElement()).setSelected(true);
	}
}
