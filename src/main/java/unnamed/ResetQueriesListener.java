/*
 * Starts a fresh query set: it forgets the chosen file, replaces all queries with one new query,
 * selects that query and enables both editing areas.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetQueriesListener implements ActionListener {

	private final ResultView owner;
	ResetQueriesListener(ResultView new_owner) { owner = new_owner; }

	public final void actionPerformed(ActionEvent e) {
		owner.fileChooser.clearFile();
		owner.queryModel.removeAllElements();
		owner.queryModel.appendQuery();
		owner.queryList.setSelectedIndex(0);
		owner.queryArea.setEnabled(true);
		owner.commentArea.setEnabled(true);
	}
}
