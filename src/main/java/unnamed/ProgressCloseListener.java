/*
 * On an action event, shows the main window's progress dialog again if one exists; with no dialog
 * it does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ProgressCloseListener implements ActionListener {

	private final MainWindow owner;
	public ProgressCloseListener(MainWindow new_owner) { 
		owner = new_owner;	
	}

	public final void actionPerformed(ActionEvent e) {
		if (MainWindow.getProgressDialog(owner) != null)
			MainWindow.getProgressDialog(owner).display();
	}
}
