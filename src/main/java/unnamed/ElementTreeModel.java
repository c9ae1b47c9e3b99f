/*
 * JTree over a DocumentTreeModel that keeps its single selection in step with nodeVal both ways:
 * TreeSelectionSync writes tree selections into nodeVal, and update turns nodeVal's DOM node back
 * into a tree path. Only template names are editable, through the custom renderer and editor.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

import com.talvitec.model.core.ElementTemplate;

import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.w3c.dom.Node;

public class ElementTreeModel extends JTree implements Observer {
	private ObservableValue nodeSource;
	
	public ElementTreeModel(
			ObservableValue documentVal, 
			ObservableValue nodeVal,
			ObservableValue fileVal) {
		super(new DocumentTreeModel(documentVal, nodeVal, fileVal));
		TemplateTreeCellRenderer renderer = new TemplateTreeCellRenderer(this);

		setCellRenderer(renderer);
		setCellEditor(new TemplateTreeCellEditor(this, this, renderer));
		setEditable(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setRootVisible(true);
		// Row 0 is the root; expanding it shows the top-level children.
		expandRow(0);
		putClientProperty("JTree.lineStyle", "Angled");
		addTreeSelectionListener(new TreeSelectionSync(this, nodeVal));
		nodeVal.addObserver(this);
		this.nodeSource = nodeVal;
	}

	/**
	 * Only template nodes are editable.
	 */
	public final boolean isPathEditable(TreePath path) {
		Object node = path.getLastPathComponent();
		return node instanceof ElementTreeNode && ((ElementTreeNode)node).getNode() instanceof ElementTemplate;
	}

	public final void update(Observable observable, Object object) {
		// A non-null value must be a node that pathTo can reach from the root.
		Node node = (Node)nodeSource.getValue();
		if (node != null) {
			setSelectionPath(((DocumentTreeModel)getModel()).pathTo(node));
		} else {
			clearSelection();
		}
	}
}
