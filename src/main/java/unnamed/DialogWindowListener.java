package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 * 
 * Window listener to implement a cancel event for a dialog.
 */
class DialogWindowListener extends WindowAdapter {
    boolean initialized;

    private final JOptionPane pane;

    private final DialogHandler dialog;

    /**
     * Constructs the listener for the given dialog and option pane.
     */
    DialogWindowListener(DialogHandler dialog, JOptionPane pane) {
        this.dialog = dialog;
        this.pane = pane;
        this.initialized = false;
    }

    /**
     * Cancels the dialog.
     */
    public final void windowClosing(WindowEvent arg0) {
        // Sets the pane value to null, the value JOptionPane uses for a dialog closed without
        // choosing an option.
        this.pane.setValue(null);
    }

    /**
     * Selects the default initial value of the dialog.
     */
    public final void windowActivated(WindowEvent arg0) {
        // Only the first activation selects the initial value, so later reactivations do not move
        // focus again.
        if (!this.initialized) {
            pane.selectInitialValue();
            this.initialized = true;
        }
    }
}
