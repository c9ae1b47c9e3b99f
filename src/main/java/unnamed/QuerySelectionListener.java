package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listen for changes in query selection.
 */
class QuerySelectionListener implements ListSelectionListener {
    private final ResultView owner;

    QuerySelectionListener(ResultView resultView) {
        owner = resultView;
    }

    public final void valueChanged(ListSelectionEvent arg0) {
        QueryItem qi;
        try {
            // In multiple-selection mode getSelectedIndex gives the lowest selected index, so the
            // areas show the first selected row. With no selection the index is -1, and the
            // exception leaves the areas unchanged.
            qi = (QueryItem) owner.queryModel.elementAt(owner.queryList.getSelectedIndex());
            
            // Set query and comment areas:
            owner.queryArea.setDocument(qi.getQueryDocument());
            owner.commentArea.setDocument(qi.getCommentDocument());

        } catch (ArrayIndexOutOfBoundsException x) {
            // Index out of bounds when list model is empty.
        }
    }
}
