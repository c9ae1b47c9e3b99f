/*
 * Zooms out on the editor or the simulator, chosen by comparing the main window's selected tab
 * index with each view's tab index; when any other tab is selected, the event changes nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ZoomOutListener implements ActionListener {

    private final MainWindow owner;

    public ZoomOutListener(MainWindow owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        if(MainWindow.getTabbedPane(this.owner).getSelectedIndex() == MainWindow.getEditorTabIndex(this.owner)) {
            MainWindow.getEditor(this.owner).zoomOut();
        }

        if(MainWindow.getTabbedPane(this.owner).getSelectedIndex() == MainWindow.getSimulatorTabIndex(this.owner)) {
            MainWindow.getSimulator(this.owner).zoomOut();
        }

    }
}
