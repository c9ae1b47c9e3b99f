/*
 * Action handler that hides the main window's help dialog on any action, without disposing it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CloseDialogListener implements ActionListener {
    private final MainWindow window;

    public CloseDialogListener(MainWindow mainWindow) {
        window = mainWindow;
    }

    public final void actionPerformed(ActionEvent event) {
        MainWindow.getHelpDialog(window).setVisible(false);
    }
}
