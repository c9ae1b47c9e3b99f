package unnamed;

import com.talvitec.gui.Main;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Fit zoom is enabled only on the editor tab.
 */
public class TabChangeListener implements ChangeListener {
    private final MainWindow window;

    public TabChangeListener(MainWindow mainWindow) {
        window = mainWindow;
    }

    public final void stateChanged(ChangeEvent event) {
        int i = ((JTabbedPane) event.getSource()).getSelectedIndex();
        if (i == MainWindow.getEditorTabIndex(window))
            window.fitZoomItem.setEnabled(true);
        else
            window.fitZoomItem.setEnabled(false);
        MainWindow.getEditor(window).deactivate();
        // Leaving the editor for the simulator or verifier, when the system changed since it was
        // last compiled, asks to update; if the user agrees and the check fails, the editor tab is
        // selected again.
        if ((i == MainWindow.getSimulatorTabIndex(window) || i == MainWindow.getVerifierTabIndex(window)) && MainWindow.getDocumentOf(window).getRevision() != MainWindow.getVerifiedVersion(window) && MainWindow.getSelectedTabIndex(window) == MainWindow.getEditorTabIndex(window) && Main.chooserDialog.show("The system in the editor has been changed.\nUpdate Simulator and Verifier?") && !MainWindow.checkSystemOf(window))
            MainWindow.getTabbedPane(window).setSelectedIndex(MainWindow.getEditorTabIndex(window));
        else
            MainWindow.setSelectedTabIndex(window, i);
    }
}
