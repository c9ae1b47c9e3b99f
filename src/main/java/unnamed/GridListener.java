/*
 * Sets the editor's grid visibility to the check state of the menu item that fired the event, so
 * the event source must be a JCheckBoxMenuItem.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

public class GridListener implements ActionListener {

    private final MainWindow owner;

    public GridListener(MainWindow owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        SystemEditor editor = MainWindow.getEditor(this.owner);
        editor.setGridVisible(((JCheckBoxMenuItem)e.getSource()).getState());
    }
}
