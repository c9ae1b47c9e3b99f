package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK button listener for ElementEditDialogs.
 */
class CloseDialogListener2 implements ActionListener {
    private final ElementEditDialog dialog;

    CloseDialogListener2(ElementEditDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event) {
        // OK closes through the overridable closeDialog, so subclasses can apply their changes
        // first.
        dialog.closeDialog();
    }
}
