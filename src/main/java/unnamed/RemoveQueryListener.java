package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for activation of the remove button next to the query list.
 */
class RemoveQueryListener implements ActionListener {
    private final ResultView owner;

    RemoveQueryListener(ResultView view) {
        owner = view;
    }

    public final void actionPerformed(ActionEvent arg0) {
        try {
            // Returns -1 with no selection. removeElementAt(-1) then throws
            // ArrayIndexOutOfBoundsException, which is caught below, so nothing happens.
            int n = owner.queryList.getSelectedIndex();
            
            // Remove a selected query:
            owner.queryModel.removeElementAt(n);

            // Removing the last row moves the selection up by one. For example, removing index 2
            // of 3 selects index 1.
            if (n == owner.queryModel.size()) {
                n--;
            }
            // n is negative only when the list has just become empty.
            if (n < 0) {
                // Clear and disable query and comment panels:
                owner.queryArea.setEnabled(false);
                owner.queryArea.setDocument(owner.emptyDocument);
                owner.commentArea.setEnabled(false);
                owner.commentArea.setDocument(owner.emptyDocument);
            }
            owner.queryList.setSelectedIndex(n);
            
        } catch (ArrayIndexOutOfBoundsException x) {
            // List has not been initialized or no item selected.
        }
    }
}
