/*
 * Commits the owning editor window's text each time the watched component loses keyboard focus.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostAdapter extends FocusAdapter {
	private final EditorWindow owner;
	FocusLostAdapter(EditorWindow new_owner) { owner = new_owner; }
	public final void focusLost(FocusEvent e) { owner.commitText(); }
}
