/*
 * Handles a popup menu action by creating a "nail" element in the parent's document, placing it at
 * the popup's click point, and inserting it into the parent before the child that
 * TransitionPopupMenu.lookupNail returns for the popup.
 */
package unnamed;

import com.talvitec.model.core.TalvitecElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddNailListener implements ActionListener {

	private final TransitionPopupMenu popup;
	private final TalvitecElement parent;

	AddNailListener(TransitionPopupMenu popup, TalvitecElement parent) {
		this.popup = popup;
		this.parent = parent;
	}

	public final void actionPerformed(ActionEvent event) {
		TalvitecElement nail = (TalvitecElement) parent.getOwnerDocument()
		                             .createElement("nail");

		nail.setLocation(TransitionPopupMenu.getClickPoint(popup));
		parent.insertBefore(nail, TransitionPopupMenu.lookupNail(popup));
	}
}
