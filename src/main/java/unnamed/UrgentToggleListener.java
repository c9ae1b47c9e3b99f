/*
 * Keeps a location's urgent flag in step with a toggle item: selecting it sets the flag, and
 * deselecting it clears the flag. The element must be an ElementLocation, since each change casts
 * it.
 */
package unnamed;

import com.talvitec.model.core.ElementLocation;
import com.talvitec.model.core.TalvitecElement;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Mark location urgent.
//
class UrgentToggleListener implements ItemListener {

	private final LocationPopupMenu menu;
	private final TalvitecElement element;

	UrgentToggleListener(LocationPopupMenu menu, TalvitecElement element) {
		this.menu = menu;
		this.element = element;
	}

	public final void itemStateChanged(ItemEvent event) {
		((ElementLocation) element).setUrgent(event.getStateChange() == ItemEvent.SELECTED);
	}
}
