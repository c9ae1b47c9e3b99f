/*
 * Visits templates and, for each one, adds a menu item labeled with its "name" child's text to the
 * template menu, wired to a listener that selects that template.
 */
package unnamed;

import com.talvitec.model.core.ElementName;
import com.talvitec.model.core.ElementTemplate;
import com.talvitec.model.core.TalvitecElement;

import javax.swing.JMenuItem;

public class TemplateMenuVisitor extends SafeElementVisitor {
    private final TemplateMenu menu;

    public TemplateMenuVisitor(TemplateMenu menu) {
        this.menu = menu;
    }

    public final void visit(ElementTemplate template) {
        // Every template needs a "name" child of type ElementName, or the cast or getText fails.
        ElementName name = (ElementName) template.getChildNamed("name");
        JMenuItem item = new JMenuItem(name.getText());
        TemplateMenu.getMenu(menu).add(item);
        item.addActionListener(new TemplateSelectListener(this, template));
    }

    public static final TemplateMenu getMenu(TemplateMenuVisitor visitor) {
        return visitor.menu;
    }
}
