/*
 * Action handler that, on any action, asks the main window to show its about view through
 * showAboutOf.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class VerifyActionListener implements ActionListener {
    private final MainWindow window;

    public VerifyActionListener(MainWindow mainWindow) {
        window = mainWindow;
    }

    public final void actionPerformed(ActionEvent event) {
        MainWindow.showAboutOf(window);
    }
}
