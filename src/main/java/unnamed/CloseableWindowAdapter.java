package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes the window close button to the frame, which takes its content back.
 */
public class CloseableWindowAdapter extends WindowAdapter {
    private final CloseableFrame window;

    public CloseableWindowAdapter(CloseableFrame frame) {
        window = frame;
    }

    public final void windowClosing(WindowEvent event) {
        CloseableFrame.attachOf(window);
    }
}
