/*
 * Lets the user pick a query file and loads it into the result view; on any failure while loading,
 * the query list is emptied and an error dialog shows the exception message.
 */
package unnamed;

import com.talvitec.gui.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

class OpenQueriesListener implements ActionListener {

	private final ResultView owner;
	OpenQueriesListener(ResultView new_owner) { owner = new_owner; }

	public final void actionPerformed(ActionEvent e) {
		if (owner.fileChooser.showChooser("Open Queries")) {
			try {
				owner.loadQueries(new URL("file:" + owner.fileChooser.getPath()));
			} catch (Exception ex) {
				owner.queryModel.removeAllElements();
				Main.errorDialog.show("Error while loading query file: " + ex.getMessage());
			}
		}
	}
}
