package unnamed;

import com.talvitec.gui.Main;

import java.net.URL;

/**
 * A null URL starts a new system instead of opening one; load errors are shown in a dialog, and
 * a new system is started after them.
 */
public class OpenModelTask implements Runnable {
    private final URL url;

    public OpenModelTask(URL url) {
        this.url = url;
    }

    public final void run() {
        try {
            if (url != null)
                Main.getMainFrame().openSystem(url);
            else
                Main.getMainFrame().newSystem();
        } catch (DocumentException e) {
            Main.errorDialog.show(e.getMessage());
            Main.getMainFrame().newSystem();
        }
    }
}
