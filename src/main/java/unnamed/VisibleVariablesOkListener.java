/*
 * Applies a visible-variables dialog on OK: the panel takes the dialog's checked array as its
 * filter and redraws its text, and the dialog is hidden rather than disposed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VisibleVariablesOkListener implements ActionListener {

	private final VariablesPanel panel;
	private final SelectionDialog dialog;

	VisibleVariablesOkListener(VariablesPanel variablesPanel, SelectionDialog selectionDialog) {

		panel = variablesPanel;
		dialog = selectionDialog;
	}

	public final void actionPerformed(ActionEvent evt /* ignored */) {

		panel.visibleVariables = dialog.getChecked();
		panel.updateText();
		dialog.setVisible(false);
	}

}
