/*
 * Passes each action's command string to the main window as a help topic, so the topic shown
 * depends on the command of the source that fired.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CommandListener implements ActionListener {
    private final MainWindow window;

    public CommandListener(MainWindow mainWindow) {
        window = mainWindow;
    }

    public final void actionPerformed(ActionEvent event) {
        window.pushHelpTopic(event.getActionCommand());
    }
}
