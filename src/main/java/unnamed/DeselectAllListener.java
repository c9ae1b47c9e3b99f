/*
 * Clears every check box of a SelectionDialog when its action fires; the event itself is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JCheckBox;

class DeselectAllListener implements ActionListener {

	private final SelectionDialog dialog;

	DeselectAllListener(SelectionDialog selectionDialog) {
		dialog = selectionDialog;
	}

	public final void actionPerformed(ActionEvent evt /* ignored */) {

		// setSelected fires an item event only for boxes whose state actually changes, so any item
		// listener on them sees each deselection.
		Vector checkBoxes = SelectionDialog.getCheckBoxes(dialog);
		for (Enumeration cbenum = checkBoxes.elements(); cbenum.hasMoreElements();) {
			((JCheckBox) cbenum.nextElement()).setSelected(false);
		}
	}

}
