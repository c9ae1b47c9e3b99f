package unnamed;

import com.talvitec.gui.Main;

/**
 * Hides the main frame and then releases its resources.
 */
public class HideAndDisposeTask implements Runnable {
    public final void run() {
        Main.d().setVisible(false);
        Main.d().dispose();
    }
}
