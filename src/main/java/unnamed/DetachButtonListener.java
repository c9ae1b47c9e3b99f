package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Drag out" action; it moves the frame's content into its own window.
 */
public class DetachButtonListener implements ActionListener {
    private final CloseableFrame window;

    public DetachButtonListener(CloseableFrame frame) {
        window = frame;
    }

    public final void actionPerformed(ActionEvent event) {
        // Goes through the static detachOf because detachPanel is private to CloseableFrame.
        CloseableFrame.detachOf(window);
    }
}
