/*
 * Flips the panel's full-DBM flag on each menu action and redraws the text in the chosen zone
 * form.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FullDbmToggleListener implements ActionListener {

	private final VariablesPanel panel;

	FullDbmToggleListener(VariablesPanel variablesPanel) {
		panel = variablesPanel;
	}

	public final void actionPerformed(ActionEvent evt /* ignored */) {
		panel.fullDbm = !panel.fullDbm;
		panel.updateText();
	}
}
