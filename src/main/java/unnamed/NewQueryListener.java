package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewQueryListener implements ActionListener {

	private final ResultView owner;
	NewQueryListener(ResultView new_owner) { owner = new_owner;	}

	/**
	 * Asks where to save the queries and saves them there; the event is not read.
	 */
	public final void actionPerformed(ActionEvent e) {	ResultView.promptAndSaveFor(owner);}
}
