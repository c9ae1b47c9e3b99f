/*
 * Applies zoom 2.0 to the editor or the simulator, whichever one's tab the tabbed pane currently
 * has selected; any other tab leaves both as they are.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Zoom200Listener implements ActionListener {

	private final MainWindow owner;
	public Zoom200Listener(MainWindow new_owner) { owner = new_owner;	}

	public final void actionPerformed(ActionEvent e) {
		if (MainWindow.getTabbedPane(owner).getSelectedIndex() == MainWindow
				.getEditorTabIndex(owner))
			MainWindow.getEditor(owner).setZoom(2.0F);
		if (MainWindow.getTabbedPane(owner).getSelectedIndex() == MainWindow
				.getSimulatorTabIndex(owner))
			MainWindow.getSimulator(owner).setZoom(2.0F);
	}
}
