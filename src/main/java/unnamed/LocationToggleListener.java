/*
 * Mirrors a toggle's state onto a location element: selecting marks it as the initial location,
 * and deselecting clears that flag.
 */
package unnamed;

import com.talvitec.model.core.ElementLocation;
import com.talvitec.model.core.TalvitecElement;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LocationToggleListener implements ItemListener {
	private final TalvitecElement element;
	private final LocationPopupMenu owner;
	LocationToggleListener(LocationPopupMenu new_owner, TalvitecElement new_element) { 
		owner = new_owner;
		element = new_element;	
	}
	/**
	 * The element is cast to ElementLocation, so any other element type throws ClassCastException
	 * here.
	 */
	public final void itemStateChanged(ItemEvent e) {
		((ElementLocation) element).setInitial(e.getStateChange() == ItemEvent.SELECTED);
	}
}
