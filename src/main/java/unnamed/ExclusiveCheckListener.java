/*
 * On every state change of a watched box, clears the dialog's committed box when it and the urgent
 * box are both selected, so urgent takes precedence over committed.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Prevent a location flag combination.
//
class ExclusiveCheckListener implements ItemListener {

	private final LocationDialog dialog;

	ExclusiveCheckListener(LocationDialog dialog) {
		this.dialog = dialog;
	}

	public final void itemStateChanged(ItemEvent event) {
		if (LocationDialog.getCommittedBox(dialog).isSelected() && LocationDialog.getUrgentBox(dialog)
		              .isSelected()) {
			LocationDialog.getCommittedBox(dialog).setSelected(false);
		}
	}
}
