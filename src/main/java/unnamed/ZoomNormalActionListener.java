/*
 * Handles the popup's Zoom Normal item by forwarding to the figure, which resets its canvas zoom.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomNormalActionListener implements ActionListener {
	private final TemplateFigure panel;

	ZoomNormalActionListener(TemplateFigure panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent evt) {
		panel.zoomNormal();
	}
}
