/*
 * Open Project action: only when confirmSaveChangesOf returns true, it clears the chooser path,
 * shows the chooser, and opens the chosen file as a file URL. A malformed URL or a load error is
 * shown in the error dialog.
 */
package unnamed;

import com.talvitec.gui.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

public class OpenProjectListener implements ActionListener {
    private final MainWindow window;

    public OpenProjectListener(MainWindow mainWindow) {
        window = mainWindow;
    }

    public final void actionPerformed(ActionEvent event) {
        if (MainWindow.confirmSaveChangesOf(window)) {
            MainWindow.getSystemChooser(window).setPath(null);
            if (MainWindow.getSystemChooser(window).showChooser("Open Project")) {
                try {
                    // The path is prefixed with "file:" as it stands, e.g. /data/a.xml becomes
                    // file:/data/a.xml, with no escaping.
                    window.openSystem(new URL("file:" + MainWindow.getSystemChooser(window).getPath()));
                } catch (MalformedURLException e) {
                    Main.errorDialog.show(e.getMessage());
                } catch (DocumentException e) {
                    Main.errorDialog.show(e.getMessage());
                }
            }
        }
    }
}
