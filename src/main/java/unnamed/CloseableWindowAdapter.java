package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes the window close button to the frame's close handling.
 */
public class CloseableWindowAdapter extends WindowAdapter {
    private final CloseableFrame window;

    public CloseableWindowAdapter(CloseableFrame frame) {
        window = frame;
    }

    public final void windowClosing(WindowEvent event) {
        CloseableFrame.closeWindow(window);
    }
}
