/*
 * Calls resetZoom on the editor or the simulator, whichever has its tab selected; EditorTest
 * expects this to bring the editor back to 0.75. Other tabs change nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ZoomNormalListener implements ActionListener {

    private final MainWindow owner;

    public ZoomNormalListener(MainWindow owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        if(MainWindow.getTabbedPane(owner).getSelectedIndex() == MainWindow.getEditorTabIndex(this.owner)) {
            MainWindow.getEditor(this.owner).resetZoom();
        }

        if(MainWindow.getTabbedPane(owner).getSelectedIndex() == MainWindow.getSimulatorTabIndex(this.owner)) {
            MainWindow.getSimulator(this.owner).resetZoom();
        }

    }
}
