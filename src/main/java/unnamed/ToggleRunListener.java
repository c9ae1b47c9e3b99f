package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleRunListener implements ActionListener {

	private final ResultView owner;
	ToggleRunListener(ResultView new_owner) { owner = new_owner; }

	public final void actionPerformed(ActionEvent e) {
		// Saves the queries when a file is selected; otherwise asks for one first, as Save Queries As
		// does.
		if (owner.fileChooser.isFileSelected())
			owner.saveQueries();
		else
			ResultView.promptAndSaveFor(owner);
	}
}
