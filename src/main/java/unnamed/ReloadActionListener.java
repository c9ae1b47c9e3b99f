/*
 * Action handler bound to the main window; every action it gets, whatever the event, goes to the
 * editor's decreaseGridSpacing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Narrows the editor's grid spacing.
 */
public class ReloadActionListener implements ActionListener {
    private final MainWindow window;

    public ReloadActionListener(MainWindow mainWindow) {
        window = mainWindow;
    }

    public final void actionPerformed(ActionEvent event) {
        MainWindow.getEditor(window).decreaseGridSpacing();
    }
}
