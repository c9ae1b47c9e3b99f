/*
 * Button handler that flips the owning view's overview between queries and comments, then repaints
 * the query list so its cells pick up the new flag.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggles the overview between showing comments and queries.
 */
class CommentsToggleListener implements ActionListener {
    private final ResultView owner;

    CommentsToggleListener(ResultView view) {
        owner = view;
    }

    public final void actionPerformed(ActionEvent arg0) {
        owner.showingQueries = !owner.showingQueries;
        // The label and tooltip name the mode a click would switch to, not the mode now shown.
        owner.commentsButton.setText((owner.showingQueries)? "Comments": "Queries");
        owner.commentsButton.setToolTipText((owner.showingQueries)?
                "Display comments in overview.": "Display queries in overview.");
        owner.queryList.repaint();
    }
}
