/*
 * Zooms to 1.5 whichever of the editor and the simulator has its tab selected in the window's
 * tabbed pane; with another tab selected, neither view is touched.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Zoom150Listener implements ActionListener {

    private final MainWindow owner;

    public Zoom150Listener(MainWindow owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
     if(MainWindow.getTabbedPane(owner).getSelectedIndex() == MainWindow.getEditorTabIndex(this.owner)) {
            MainWindow.getEditor(this.owner).setZoom(1.5F);
        }

        if(MainWindow.getTabbedPane(owner).getSelectedIndex() == MainWindow.getSimulatorTabIndex(this.owner)) {
            MainWindow.getSimulator(this.owner).setZoom(1.5F);
        }

    }
}
