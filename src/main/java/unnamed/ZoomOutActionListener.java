/*
 * Handles the popup's Zoom Out item by forwarding to the figure, which zooms its canvas out.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomOutActionListener implements ActionListener {
	private final TemplateFigure panel;

	ZoomOutActionListener(TemplateFigure panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent evt) {
		panel.zoomOut();
	}
}
