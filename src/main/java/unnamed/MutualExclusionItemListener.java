/*
 * Keeps a location dialog's urgent and committed boxes from both being selected: whenever both are
 * on, urgent is cleared, so committed always wins.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MutualExclusionItemListener implements ItemListener
{
	private final LocationDialog dialog;
	
	MutualExclusionItemListener(LocationDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public final void itemStateChanged(ItemEvent e)
	{
		if (LocationDialog.getUrgentBox(dialog).isSelected() && LocationDialog.getCommittedBox(dialog).isSelected())
		{
			LocationDialog.getUrgentBox(dialog).setSelected(false);
		}
	}
}
