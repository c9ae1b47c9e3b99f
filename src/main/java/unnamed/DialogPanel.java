package unnamed;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.Panel;

/**
 * Content panel of an ElementEditDialog; each added component is placed at
 * the dialog's next index.
 */
class DialogPanel extends Panel {
    private final ElementEditDialog owner;

    DialogPanel(ElementEditDialog owner, LayoutManager layout) {
        super(layout); this.owner = owner;
    }

    /**
     * Adds the specified component to this panel.
     *
     * @return the component argument
     */
    public final Component add(Component comp) {
        // Each component goes at the dialog's next index instead of being appended last.
        return add(comp, ElementEditDialog.nextId(owner));
    }
}
