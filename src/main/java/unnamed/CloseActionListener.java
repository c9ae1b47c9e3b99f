package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close menu action; it goes through the frame's close request.
 */
public class CloseActionListener implements ActionListener {
    private final CloseableFrame window;

    public CloseActionListener(CloseableFrame frame) {
        window = frame;
    }

    public final void actionPerformed(ActionEvent event) {
        CloseableFrame.requestClose(window);
    }
}
