package unnamed;

import com.talvitec.model.core.ElementLocation;
import com.talvitec.model.core.ElementSource;
import com.talvitec.model.core.TalvitecElement;

class LocationWatcher extends ElementAdapter {
	private final TransitionEditor owner;
	LocationWatcher(TransitionEditor transeditor) {
		this.owner = transeditor;
	}

	/**
	 * oldRef must be the id of an existing location, which is looked up and has the owner
	 * detached. The owner is then attached to the transition's current source or target location,
	 * depending on the element kind.
	 */
	public final void onRefChanged(TalvitecElement element, String oldRef) {
		ElementLocation old = (ElementLocation)element.getTalvitecDocument().getElement(oldRef);
		old.removeElementListener(this.owner);
		if(element instanceof ElementSource) {
			TransitionEditor.sourceLocationOf(owner).addElementListener(owner);
		} else {
			TransitionEditor.targetLocationOf(owner).addElementListener(owner);
		}
	}
}
