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
        // The list model itself is unchanged, so the list must be repainted explicitly to show the
        // other text.
        owner.showingComments = !owner.showingComments;
        owner.commentsButton.setText((owner.showingComments)? "Comments": "Queries");
        owner.commentsButton.setToolTipText((owner.showingComments)?
                "Display comments in overview.": "Display queries in overview.");
        owner.queryList.repaint();
    }
}
