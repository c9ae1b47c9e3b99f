/*
 * Filters property changes from a JOptionPane shown in a dialog: only "value" or "inputValue"
 * changes from that pane, and only while the dialog is visible, are handed to the owner's cancel
 * listener.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

class DialogValueListener implements PropertyChangeListener {

    private final JDialog dialog;
    private final JOptionPane optionPane;
    private final DialogHandler owner;

    DialogValueListener(DialogHandler o, JDialog d, JOptionPane p) {
        owner = o;
        dialog = d;
        optionPane = p;
    }

    public final void propertyChange(PropertyChangeEvent event) {
        if (dialog.isVisible() && event.getSource() == optionPane && (event.getPropertyName().equals("value") || event.getPropertyName().equals("inputValue")))
            DialogHandler.getCancelListener(owner).propertyChange(event);
    }
}
