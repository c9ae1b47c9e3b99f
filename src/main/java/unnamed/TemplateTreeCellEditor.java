/*
 * Tree cell editor that offers the default text editor only for nodes wrapping a template element.
 */
package unnamed;

import com.talvitec.model.core.ElementTemplate;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

class TemplateTreeCellEditor extends DefaultTreeCellEditor
{
	private final ElementTreeModel treeModel;

	public TemplateTreeCellEditor(ElementTreeModel elementtreemodel, JTree jtree, DefaultTreeCellRenderer defaulttreecellrenderer)
	{
		// The renderer passed in supplies the editor's icons and offsets, as DefaultTreeCellEditor
		// uses it.
		super(jtree, defaulttreecellrenderer);
		treeModel = elementtreemodel;
	}

	// Only template nodes are editable
	public final Component getTreeCellEditorComponent(JTree jtree, Object obj, boolean selected, boolean expanded, boolean leaf, int row)
	{
		// The tree starts editing only on template nodes (ElementTreeModel.isPathEditable); other
		// nodes give null.
		if (obj instanceof ElementTreeNode)
		{
			ElementTreeNode elementtreenode = (ElementTreeNode)obj;
			if (elementtreenode.getNode() instanceof ElementTemplate)
				return super.getTreeCellEditorComponent(jtree, obj, selected, expanded, leaf, row);
		}
		// Values that are not ElementTreeNode instances also get null here rather than an
		// exception.
		return null;
	}
}
