package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for activation of the insert button next to the query list.
 */
class InsertQueryListener implements ActionListener {
    private final ResultView owner;

    InsertQueryListener(ResultView view) {
        owner = view;
    }

    public final void actionPerformed(ActionEvent event) {
        QueryItem qi;
        int n = owner.queryList.getSelectedIndex();
        
        // With no selection, the new query goes to the end. indexOf finds where it landed so that
        // row can be selected.
        if (n == -1) { // Insert or append a new query:
            qi = owner.queryModel.appendQuery();
            n = owner.queryModel.indexOf(qi);
        } else {
            // Inserting at the selected index pushes the selected row down, so the new row takes
            // index n.
            qi = owner.queryModel.insertQuery(n);
        }
        
        // Make sure the new query is selected.
        owner.queryList.clearSelection();
        // clearSelection came first, so in multiple-selection mode only the new row ends up
        // selected.
        owner.queryList.setSelectedIndex(n);
        owner.queryList.ensureIndexIsVisible(n);

        // Enable query and comment panels:
        owner.queryArea.setEnabled(true);
        // Both areas may have been disabled when the list was empty, so they are re-enabled.
        owner.commentArea.setEnabled(true);
    }
}
