/*
 * Sends the main window's close button to the application's exit routine through the static
 * exitApplicationOf helper.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class MainWindowCloseAdapter extends WindowAdapter {
    private final MainWindow window;

    public MainWindowCloseAdapter(MainWindow mainWindow) {
        window = mainWindow;
    }

    public final void windowClosing(WindowEvent event) {
        MainWindow.exitApplicationOf(window);
    }
}
