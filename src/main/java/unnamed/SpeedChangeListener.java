/*
 * Pushes the panel's replay speed into the running timer whenever the speed slider moves.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SpeedChangeListener implements ChangeListener {
	private final TraceListPanel owner;

	SpeedChangeListener(TraceListPanel owner) {
		this.owner = owner;
	}

	public final void stateChanged(ChangeEvent evt) {
		// With no timer running, the slider value is read when the next replay or random run
		// starts.
		if (owner.simulation != null)
			owner.simulation.setIntervalMillis(owner.getReplaySpeed());
	}
}
