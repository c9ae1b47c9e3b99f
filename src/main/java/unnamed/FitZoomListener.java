/*
 * Fits the view of the selected tab to the window: the editor tab fits its drawing and the
 * simulator tab zooms out. With any other tab selected, nothing happens.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FitZoomListener implements ActionListener {
	private final MainWindow owner;
	public FitZoomListener(MainWindow new_owner) { 
		owner = new_owner;	
	}
	public final void actionPerformed(ActionEvent e) {
		if (MainWindow.getTabbedPane(owner).getSelectedIndex() == MainWindow
				.getEditorTabIndex(owner))
			MainWindow.getEditor(owner).fitToWindow();
		if (MainWindow.getTabbedPane(owner).getSelectedIndex() == MainWindow
				.getSimulatorTabIndex(owner))
			MainWindow.getSimulator(owner).zoomOut();
	}
}
