/*
 * Applies zoom 0.75 to the editor when its tab is selected, or to the simulator when its tab is.
 * With any other tab in the tabbed pane, nothing happens.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Zoom75Listener implements ActionListener {

    private final MainWindow owner;

    public Zoom75Listener(MainWindow owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        if(MainWindow.getTabbedPane(this.owner).getSelectedIndex() == MainWindow.getEditorTabIndex(this.owner)) {
            MainWindow.getEditor(this.owner).setZoom(0.75F);
        }

        if(MainWindow.getTabbedPane(this.owner).getSelectedIndex() == MainWindow.getSimulatorTabIndex(this.owner)) {
            MainWindow.getSimulator(this.owner).setZoom(0.75F);
        }

    }
}
