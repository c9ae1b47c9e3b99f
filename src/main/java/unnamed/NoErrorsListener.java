/*
 * Menu listener that, when fired, hands the element's current errors and a no-errors message to
 * ElementMenu.showErrorsFor for its owning menu.
 */
package unnamed;

import com.talvitec.model.core.TalvitecElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoErrorsListener implements ActionListener {
    private final TalvitecElement element;
    private final ElementMenu owner;

    NoErrorsListener(ElementMenu owner, TalvitecElement element) {
        this.owner = owner;
        this.element = element;
    }

    public final void actionPerformed(ActionEvent event) {
        ElementMenu.showErrorsFor(owner, element.getErrors(), "No errors in this item.");
    }
}
