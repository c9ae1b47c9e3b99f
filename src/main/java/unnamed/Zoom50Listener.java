/*
 * Zooms to 0.5 whichever of the editor and the simulator has its tab selected in the window's
 * tabbed pane; with any other tab selected, no view changes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Zoom50Listener implements ActionListener {

    private final MainWindow owner;

    public Zoom50Listener(MainWindow owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        if(MainWindow.getTabbedPane(owner).getSelectedIndex() == MainWindow.getEditorTabIndex(owner)) {
            MainWindow.getEditor(this.owner).setZoom(0.5F);
        }

        if(MainWindow.getTabbedPane(owner).getSelectedIndex() == MainWindow.getSimulatorTabIndex(owner)) {
            MainWindow.getSimulator(this.owner).setZoom(0.5F);
        }

    }
}
