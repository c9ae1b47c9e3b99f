package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewQueryListener implements ActionListener {

	private final ResultView owner;
	NewQueryListener(ResultView new_owner) { owner = new_owner;	}

	/**
	 * Creates a new query in the result view; the event is not read.
	 */
	public final void actionPerformed(ActionEvent e) {	ResultView.createNewQuery(owner);}
}
