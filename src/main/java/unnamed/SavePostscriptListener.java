/*
 * On each action, asks the owning window's editor to export its selected template; the event
 * itself is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SavePostscriptListener implements ActionListener {

	private final MainWindow owner;
	public SavePostscriptListener(MainWindow new_owner) { 
		owner = new_owner;	
	}

	public final void actionPerformed(ActionEvent e) {
		MainWindow.getEditor(owner).exportSelectedTemplate();
	}
}
