/*
 * On each action event, reports how many items the owning check task has received so far as the
 * callbacks' progress value.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextListener implements ActionListener {
	private final CheckCallbacks listener;
	private final QueryCheckTask owner;
	TextListener(QueryCheckTask new_owner, CheckCallbacks new_listener) {
		owner = new_owner;
		listener = new_listener;
	}
	public final void actionPerformed(ActionEvent e) {
		listener.setProgress(owner.getReceivedCount());
	}
}
