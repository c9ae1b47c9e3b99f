/*
 * Mirrors each check box's selection into the matching slot of its SelectionDialog's checked-state
 * array.
 */
package unnamed;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxItemListener implements ItemListener {

	private final SelectionDialog dialog;

	CheckBoxItemListener(SelectionDialog selectionDialog) {
		dialog = selectionDialog;
	}

	public final void itemStateChanged(ItemEvent evt) {

		ItemSelectable source = evt.getItemSelectable();
		// The array slot is the box's position in the dialog's check-box list; indexOf gives -1
		// for a box not in it, and the write then throws.
		int index = SelectionDialog.getCheckBoxes(dialog).indexOf(source);
		SelectionDialog.getCheckedStates(dialog)[index] = (evt.getStateChange() == ItemEvent.SELECTED);
	}

}
