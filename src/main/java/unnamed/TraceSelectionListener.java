package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Trace list selection listener.
 */
class TraceSelectionListener implements ListSelectionListener {
	private final TraceListPanel owner;

	TraceSelectionListener(TraceListPanel owner) {
		this.owner = owner;
	}

	/**
	 * Every selection change, including one made by setSelectedIndex, publishes the matching state
	 * again.
	 */
	public final void valueChanged(ListSelectionEvent ev) {
		owner.updateSelection(); // ask owner to do his job
	}
}
