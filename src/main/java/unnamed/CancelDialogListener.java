/*
 * Action listener that closes its ElementEditDialog by calling dismiss whenever the bound control
 * fires. The event is ignored, so every source triggers the same dismissal.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelDialogListener implements ActionListener {
    private final ElementEditDialog dialog; // Target dialog.

    //--------------------------------------------------------------------------
    // Construction.
    //--------------------------------------------------------------------------

    //--------------------------------------------------------------------------
    CancelDialogListener(ElementEditDialog dialog) {
        // The dialog is fixed at construction; each action afterwards targets this same instance.
        this.dialog = dialog;
    }

    //--------------------------------------------------------------------------
    // ActionListener implementation.
    //--------------------------------------------------------------------------

    //--------------------------------------------------------------------------
    /**
     * Dismisses the target dialog.
     */
    public final void actionPerformed(ActionEvent e) {
        dialog.dismiss();
    }
}
