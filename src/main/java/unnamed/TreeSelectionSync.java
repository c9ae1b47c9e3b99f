/*
 * Copies the JTree's selection into the selection value as the selected wrapper's DOM node, or
 * null when cleared. Selecting the root is ignored, leaving the value as it was.
 */
package unnamed;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionSync implements TreeSelectionListener {
	private final ObservableValue selectionSink;
	private final ElementTreeModel tree;
	
	TreeSelectionSync(ElementTreeModel tree, ObservableValue selectionSink) {
		this.tree = tree;
		this.selectionSink = selectionSink;
	}
	
	public final void valueChanged(TreeSelectionEvent treeselectionevent) {
		ElementTreeNode selection = (ElementTreeNode) tree.getLastSelectedPathComponent();
        if (selection != tree.getModel().getRoot()) {
            selectionSink.setValue(selection == null ? null : selection.getNode());
        }
	}
}
