/*
 * OK button listener that closes its dialog through closeDialog, which ElementEditDialog
 * subclasses may override to act before disposing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK button listener for ElementEditDialogs.
 */
class OkDialogListener implements ActionListener {
    private final ElementEditDialog dialog;

    OkDialogListener(ElementEditDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event) {
        dialog.closeDialog();
    }
}
