/*
 * Opens the panel's visible-variables dialog whenever its menu item is chosen; the event itself is
 * ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VariablesMenuListener implements ActionListener {

	private final VariablesPanel variablesPanel;

	VariablesMenuListener(VariablesPanel panel) {
		variablesPanel = panel;
	}

	public final void actionPerformed(ActionEvent evt /* ignored */) {
		variablesPanel.showVisibleDialog();
	}

}
