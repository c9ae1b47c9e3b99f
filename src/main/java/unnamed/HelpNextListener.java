/*
 * Moves the main window's help navigation one step forward by calling navigateHelp with 1 on each
 * action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class HelpNextListener implements ActionListener {

  	private final MainWindow owner;
	public HelpNextListener(MainWindow new_owner) { owner = new_owner;	}

  	public final void actionPerformed(ActionEvent e) {
		owner.navigateHelp(1);
	}
}
