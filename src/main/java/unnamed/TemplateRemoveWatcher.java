/*
 * Undoes TemplateAddWatcher by unregistering the tree model from each visited template's name
 * element; switchDocument runs it over the document being replaced.
 */
package unnamed;

import com.talvitec.model.core.ElementTemplate;
import com.talvitec.model.core.TalvitecElement;

/** 
 * Watches template-removes for removing name listeners with DocumentTreeModel
*/
class TemplateRemoveWatcher extends SafeElementVisitor {
	private final DocumentTreeModel m_treemodel;
	TemplateRemoveWatcher(DocumentTreeModel treemodel) {
		m_treemodel = treemodel;
	}
  public final void visit(ElementTemplate template) {
    TalvitecElement name = (TalvitecElement) template.getChildNamed("name");
    name.removeElementListener(m_treemodel);
	}
}
