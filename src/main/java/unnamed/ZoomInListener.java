/*
 * Action listener on the main window that compares the tabbed pane's selected index with the
 * editor and simulator tab indices; when any other tab is selected, the event changes nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ZoomInListener implements ActionListener {

	private final MainWindow owner;
	public ZoomInListener(MainWindow new_owner) { 
		owner = new_owner;	
	}

	/**
	 * Zooms in on the editor or the simulator, whichever tab is selected.
	 */
	public final void actionPerformed(ActionEvent e) {
		if (MainWindow.getTabbedPane(owner).getSelectedIndex() == MainWindow
				.getEditorTabIndex(owner))
			MainWindow.getEditor(owner).zoomIn();
		if (MainWindow.getTabbedPane(owner).getSelectedIndex() == MainWindow
				.getSimulatorTabIndex(owner))
			MainWindow.getSimulator(owner).zoomIn();
	}
}
