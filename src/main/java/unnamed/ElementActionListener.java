/*
 * Listener for a menu entry that detaches the given TalvitecElement from its parent each time the
 * entry fires; the owning ElementMenu is stored alongside it.
 */
package unnamed;

import com.talvitec.model.core.TalvitecElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ElementActionListener implements ActionListener {
    private final TalvitecElement element;
    private final ElementMenu owner;

    ElementActionListener(ElementMenu owner, TalvitecElement element) {
        this.owner = owner;
        this.element = element;
    }

    public final void actionPerformed(ActionEvent event) {
        // The menu action deletes the element.
        element.removeFromParent();
    }
}
