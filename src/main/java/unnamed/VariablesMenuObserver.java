package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * Updates the variable menu items on every system change; a new system shows all its variables.
 */
class VariablesMenuObserver implements Observer {

	private final VariablesPanel panel;

	VariablesMenuObserver(VariablesPanel variablesPanel) {
		panel = variablesPanel;
	}

	public final void update(Observable obs /* ignored */, Object arg /* ignored */) {
		panel.visibleVariables = null;
		panel.updateMenuState();
	}

}
