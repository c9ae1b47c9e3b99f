/*
 * Wraps a DOM node and, at construction, recursively wraps those direct children that are
 * templates, declarations, instantiations or system elements, so the tree shows only those kinds
 * and ignores later DOM changes until a new node is built. toString supplies the label for each
 * kind, and equality is identity of the wrapped DOM node.
 */
package unnamed;

import com.talvitec.model.core.ElementDeclaration;
import com.talvitec.model.core.ElementInstantiation;
import com.talvitec.model.core.ElementSystem;
import com.talvitec.model.core.ElementTemplate;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ElementTreeNode {
	private Node node;
	private Vector children;

	public ElementTreeNode(Node node) {
		this.node = node;
		children = new Vector();

		// A null node, used for a root without a document, gets no children.
		if (node != null) {
			NodeList nodelist = node.getChildNodes();

			for (int i = 0; i < nodelist.getLength(); i++) {
				if (isTreeNode(nodelist.item(i))) {
					children.addElement(new ElementTreeNode(nodelist.item(i)));
				}
			}
		}
	}

	public String toString() {
		if (node instanceof ElementTemplate) {
			return ((ElementTemplate)node).getName();
		} else if (node instanceof ElementDeclaration) {
			if( ((ElementDeclaration)node).isTopLevel() ) {
				return "Global declarations";
			} else {
				return "Declarations";
			}
		} else if (node instanceof ElementInstantiation) {
			return "Process assignments";
		} else if (node instanceof ElementSystem) {
			return "System definition";
		} else {
			// Any other kind shows its DOM node name.
			return node == null ? "" : node.getNodeName();
		}
	}

	public final int indexOfChild(ElementTreeNode child) {
		return children.indexOf(child);
	}

	public final ElementTreeNode childAt(int index) {
		return (ElementTreeNode) children.elementAt(index);
	}

	/**
	 * Compares by identity and returns null when no direct child wraps childNode; pathTo relies on
	 * this.
	 */
	public final ElementTreeNode findChild(Node childNode) {
		for (int i=0; i < children.size(); i++) {
			if ( this.childAt(i).node == childNode ) 
				return this.childAt(i);
		}
		return null;
	}
	
	public final int childCount() {
		return children.size();
	}

	public final Node getNode() {
		return node;
	}

	private final boolean isTreeNode(Node node) {
		return  (node instanceof ElementTemplate)
				|| node instanceof ElementDeclaration
				|| node instanceof ElementInstantiation
				|| node instanceof ElementSystem;
	}

	/**
	 * Wrappers from different rebuilds are equal when they hold the same DOM node; two wrappers of
	 * null are equal too.
	 */
	public final boolean equals(Object object) {
		if (object instanceof ElementTreeNode) {
			ElementTreeNode elementtreenode = (ElementTreeNode) object;
			return elementtreenode.getNode() == this.node;
		} else {
			return false;
		}
	}

	/**
	 * Matches equals: equal nodes wrap the same DOM node and so hash alike.
	 */
	public final int hashCode() {
		return System.identityHashCode(node);
	}
}
