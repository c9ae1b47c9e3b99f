/*
 * Redraws the variables text whenever the observed simulation state changes, ignoring what changed
 * and the new value.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class VariablesUpdateObserver implements Observer {

	private final VariablesPanel panel;

	VariablesUpdateObserver(VariablesPanel variablesPanel) {
		panel = variablesPanel;
	}

	public final void update(Observable obs /* ignored */, Object arg /* ignored */) {
		panel.updateText();
	}

}
