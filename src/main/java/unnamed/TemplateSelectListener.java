/*
 * Menu item handler: choosing the item stores its template as the value of the template menu's
 * data source, and reaches that menu through the visitor that built the item.
 */
package unnamed;

import com.talvitec.model.core.ElementTemplate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TemplateSelectListener implements ActionListener {
    private final ElementTemplate template;
    private final TemplateMenuVisitor owner;

    public TemplateSelectListener(TemplateMenuVisitor visitor, ElementTemplate template) {
        owner = visitor;
        this.template = template;
    }

    public final void actionPerformed(ActionEvent event) {
        TemplateMenu.getDataSource(TemplateMenuVisitor.getMenu(owner)).setValue(template);
    }
}
