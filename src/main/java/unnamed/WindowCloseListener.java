package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Treats closing the window as discarding the edits.
 */
class WindowCloseListener extends WindowAdapter {
    private final ElementEditDialog dialog;

    //--------------------------------------------------------------------------
    // Construction.
    //--------------------------------------------------------------------------

    //--------------------------------------------------------------------------
    WindowCloseListener(ElementEditDialog dialog) {
        this.dialog = dialog;
    }

    //--------------------------------------------------------------------------
    // WindowAdapter implementation.
    //--------------------------------------------------------------------------

    //--------------------------------------------------------------------------
    /**
     * When user tries to close or dismiss dialog, we interpret this
     * to dismiss the current edits.  This is done by simply
     * disposing of the dialog.
     */
    public final void windowClosing(WindowEvent e) {
        // Calls dispose directly, not closeDialog, so the field values are not written back to the
        // element.
        dialog.dispose();
    }
}
