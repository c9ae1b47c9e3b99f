/*
 * Registers the tree model on each visited template's name element, so its text changes reach
 * onTextChanged; each template must have a name child.
 */
package unnamed;

import com.talvitec.model.core.ElementTemplate;
import com.talvitec.model.core.TalvitecElement;

/**
 * Makes sure names are hooked into DocumentTreeModel
*/
class TemplateAddWatcher extends SafeElementVisitor {
	private final DocumentTreeModel m_treemodel;
	TemplateAddWatcher(DocumentTreeModel treemodel) {
		m_treemodel = treemodel;
	}
    public final void visit(ElementTemplate template) {
    	TalvitecElement name = (TalvitecElement)template.getChildNamed("name");
        name.addElementListener(m_treemodel);
    }
}
