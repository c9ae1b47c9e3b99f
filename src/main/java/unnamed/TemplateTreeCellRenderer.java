/*
 * Tree cell renderer that draws rows as the default renderer does but gives template elements
 * their own icon.
 */
package unnamed;

import com.talvitec.model.core.ElementTemplate;

import java.awt.Component;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class TemplateTreeCellRenderer extends DefaultTreeCellRenderer
{
	ImageIcon templateIcon;
	private final ElementTreeModel treeModel;

	public TemplateTreeCellRenderer(ElementTreeModel elementtreemodel)
	{
		treeModel = elementtreemodel;
		URL url = ClassLoader.getSystemResource("com/talvitec/resource/images/templateicon.gif");
		// If the image is missing from the class path, templateIcon is null and template rows show
		// no icon.
		templateIcon = url != null ? new ImageIcon(url) : null;
	}

	public final Component getTreeCellRendererComponent(JTree jtree, Object obj, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// The super call resets text and default icon on every call, so other rows never keep the
		// template icon.
		super.getTreeCellRendererComponent(jtree, obj, selected, expanded, leaf, row, hasFocus);
		ElementTreeNode elementtreenode = (ElementTreeNode)obj;
		if (elementtreenode.getNode() instanceof ElementTemplate)
			setIcon(templateIcon);
		return this;
	}
}
