/*
 * Moves the main window's help navigation one step back by calling navigateHelp with -1 on each
 * action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class HelpBackListener implements ActionListener {

    private final MainWindow owner;

    public HelpBackListener(MainWindow owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        this.owner.navigateHelp(-1);
    }
}
