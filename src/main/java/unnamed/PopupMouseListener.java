/*
 * Shows the owning EditorWindow's popup menu at the mouse position. Both press and release are
 * checked, because platforms differ on which one is the popup trigger.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseListener extends MouseAdapter {
    PopupMouseListener(EditorWindow w) {
        owner = w;
    }

    public final void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    public final void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    private final void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            EditorWindow.popupMenuOf(owner).show(e.getComponent(), e.getX(), e.getY());
        }
    }

    private final EditorWindow owner;
}
