/*
 * On any action, asks the main window's editor to refresh; the event's contents are ignored, so
 * every source gives the same refresh.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DataRefreshListener implements ActionListener {
    private final MainWindow window;

    public DataRefreshListener(MainWindow mainWindow) {
        window = mainWindow;
    }

    public final void actionPerformed(ActionEvent event) {
        MainWindow.getEditor(window).refresh();
    }
}
