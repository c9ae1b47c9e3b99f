package unnamed;

import com.talvitec.gui.Main;

/**
 * Hides the splash window and then releases its resources.
 */
public class HideAndDisposeTask implements Runnable {
    public final void run() {
        Main.getSplashWindow().setVisible(false);
        Main.getSplashWindow().dispose();
    }
}
