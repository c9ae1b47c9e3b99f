/*
 * Popup menu for one model element, titled with the given label after capitalizing its first
 * letter. It has up to three entries: "Show error(s)" with a separator when the element has a
 * parser, "Edit" when an edit listener is given, and a "Delete" entry that is always present.
 * showErrors formats a vector of Problem objects into one information message, and the static
 * showErrorsFor forwards to it.
 */
package unnamed;

import com.talvitec.gui.Main;
import com.talvitec.model.core.TalvitecElement;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ElementMenu extends JPopupMenu {
    protected String label;
    protected TalvitecElement element;

    //--------------------------------------------------------------------------
    static final void showErrorsFor(ElementMenu doc,
                                    Vector details, String noErrorMessage) {
        doc.showErrors(details, noErrorMessage);
    }

    //--------------------------------------------------------------------------
    // Construction.
    //--------------------------------------------------------------------------
    public ElementMenu(TalvitecElement element, String label,
                       ActionListener editListener) {
        // Capitalizes the first letter, so "location" becomes "Location". An empty label makes
        // substring throw.
        this.label = new StringBuffer()
                .append(label.substring(0, 1).toUpperCase())
                .append(label.substring(1)).toString(); // Capitalize first letter.
        setLabel(this.label);
        this.element = element;
        JMenuItem item;
        if (element.hasParser()) {
            item = new JMenuItem("Show error(s)");
            item.addActionListener(new NoErrorsListener(this, element));
            add(item); // Show any errors.
            addSeparator();
        }
        if (editListener != null) {
            item = new JMenuItem(new StringBuffer().append("Edit ")
                    .append(this.label).toString());
            item.addActionListener(editListener);
            add(item);
        }
        item = new JMenuItem(new StringBuffer().append("Delete ")
                .append(this.label).toString());
        item.addActionListener(new ElementActionListener(this, element));
        add(item);
        // The Delete entry is still added for elements that cannot be removed, but it is shown
        // disabled.
        item.setEnabled(element.isRemovable()); // Enable only if removable.
    }

    //--------------------------------------------------------------------------
    private final void showErrors(Vector details, String noErrorMessage) {
        // Each problem becomes one line of the form "start - end:   detail" under a heading. An
        // empty vector shows the caller's no-error message instead.
        if (!details.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            sb.append("ParseErrors:\n");
            for (int i = 0; i < details.size(); i++) {
                Problem problem = (Problem) details.elementAt(i);
                sb.append(new StringBuffer().append(problem.getStart()).append(" - ")
                        .append(problem.getEnd()).append(":   ")
                        .append(problem.getDetail()).append("\n").toString());
            }
            Main.showInformation(sb.toString());
        } else {
            Main.showInformation(noErrorMessage);
        }
    }
}
