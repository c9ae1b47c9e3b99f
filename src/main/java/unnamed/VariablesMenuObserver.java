package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * Updates the variable menu items on every system change.
 */
class VariablesMenuObserver implements Observer {

	private final VariablesPanel panel;

	VariablesMenuObserver(VariablesPanel variablesPanel) {
		panel = variablesPanel;
	}

	public final void update(Observable obs /* ignored */, Object arg /* ignored */) {
		panel.updateMenuState();
	}

}
