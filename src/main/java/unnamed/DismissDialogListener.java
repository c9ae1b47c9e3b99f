/*
 * Action handler that hides the main window's help dialog on any action, ignoring the event's
 * contents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DismissDialogListener implements ActionListener {
    private final MainWindow window;

    public DismissDialogListener(MainWindow mainWindow) {
        window = mainWindow;
    }

    public final void actionPerformed(ActionEvent event) {
        MainWindow.getHelpDialog(window).setVisible(false);
    }
}
