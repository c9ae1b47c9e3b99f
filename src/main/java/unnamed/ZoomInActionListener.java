/*
 * Handles the popup's Zoom In item by forwarding to the figure, which zooms its canvas in.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomInActionListener implements ActionListener {
	private final TemplateFigure panel;

	ZoomInActionListener(TemplateFigure panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent ev) {
		panel.zoomIn();
	}
}
