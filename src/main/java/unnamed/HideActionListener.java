/*
 * Handles the popup's Hide item by asking the figure's owning editor to hide that figure's process
 * by name.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideActionListener implements ActionListener {
	private final TemplateFigure panel;

	HideActionListener(TemplateFigure panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent evt) {
		panel.editor.hideProcess(panel.processName);
	}
}
