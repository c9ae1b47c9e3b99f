/*
 * Adapts whatever document documentSource holds to Swing's TreeModel, building a fresh
 * ElementTreeNode snapshot on each document swap and on each onChildAdded or onChildRemoved
 * callback. DocumentObserver and NameObserver reach it through the static documentChanged and
 * nameChanged methods. As an element listener it sits on the top element and on each template's
 * name element. TemplateAddWatcher attaches those listeners and TemplateRemoveWatcher detaches
 * them, so a rename only fires a nodes-changed event for that template.
 */
package unnamed;

import com.talvitec.model.core.ElementNta;
import com.talvitec.model.core.ElementTemplate;
import com.talvitec.model.core.TalvitecDocument;
import com.talvitec.model.core.TalvitecElement;

import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Swing tree model over an TALVITEC document. The root is the NTA, and the children are templates,
 * declarations, process assignments and the system definition. It also listens to the document's
 * elements so that template additions, removals and renames refresh the tree.
 */
public class DocumentTreeModel extends ElementAdapter implements TreeModel {
	private EventListenerList listenerList = new EventListenerList();
	private ObservableValue documentSource;
	private ObservableValue nameSource;
	private ObservableValue selectionSource;
	private ElementTreeNode root;
	
	public DocumentTreeModel(
			ObservableValue documentSource,
			ObservableValue selection,
			ObservableValue name) {
		this.documentSource = documentSource;
		this.nameSource     = name;
		this.selectionSource   = selection; 
		documentSource.addObserver(new DocumentObserver(this));
		nameSource.addObserver(new NameObserver(this));
		// With no previous document nothing is detached; this attaches to the current document and
		// builds the first root.
		switchDocument(null);
	}

	public final Object getRoot() {
		return root;
	}

	/**
	 * A null document still yields a root, wrapping null and so childless.
	 */
	private final void rebuild() {
		TalvitecDocument doc = (TalvitecDocument) documentSource.getValue();
		Element node = doc == null ? null : doc.getDocumentElement();
		root = new RootNode((ElementNta)node, nameSource); 
		fireTreeStructureChanged(new TreeModelEvent(root, new TreePath(root)));
	}
	

	public final boolean isLeaf(Object node) {
		return ((ElementTreeNode) node).childCount() > 0 ? false : true;
	}


	public final int getChildCount(Object parent) {
		return ((ElementTreeNode)parent).childCount();
	}


	public final Object getChild(Object parent, int index) {
		return ((ElementTreeNode) parent).childAt(index);
	}


	/**
	 * Vector.indexOf uses equals, which matches by wrapped DOM node, so a child object from an
	 * earlier rebuild is still found; an unknown child gives -1.
	 */
	public final int getIndexOfChild(Object parent, Object child) {
		return ((ElementTreeNode)parent).indexOfChild((ElementTreeNode)child);
	}


	/**
	 * Only a template accepts the edit, taking the new value's toString as its name; other nodes
	 * ignore it.
	 */
	public final void valueForPathChanged(TreePath path, Object newValue) {
		Object last = path.getLastPathComponent();
                
        if (last instanceof ElementTreeNode) {
            Node node = ((ElementTreeNode) last).getNode();
            if (node instanceof ElementTemplate) {
                ((ElementTemplate) node).setName(newValue.toString());
            }
        }
	}
    
    /**
     * oldDoc is the replaced document passed by the notification; listeners come off it and onto
     * the new one before the rebuild, so the tree tracks only the current document.
     */
    private final void switchDocument(TalvitecDocument oldDoc) {
        if (oldDoc != null) {
            oldDoc.acceptDocumentSafely(new TemplateRemoveWatcher(this));
            TalvitecElement top = (TalvitecElement) oldDoc.getDocumentElement();
            top.removeElementListener(this);
        }
        TalvitecDocument newdoc = (TalvitecDocument) documentSource.getValue();
    	if (newdoc != null) {
			newdoc.acceptDocumentSafely(new TemplateAddWatcher(this));
            TalvitecElement top = (TalvitecElement) newdoc.getDocumentElement();
            top.addElementListener(this);
		}
        rebuild();
    }
    
    /**
     * The new name is not needed: RootNode reads its label from the file source each time, so a
     * nodes-changed event on the root path makes views repaint it.
     */
    private final void onNameChanged(String newname) {
        TreeModelEvent event = new TreeModelEvent(this, new TreePath(getRoot()));
        fireTreeNodesChanged(event);
    }
    
    public final void addTreeModelListener(TreeModelListener l) {
		listenerList.add(
				TreeModelListener.class, 
				l);
	}


	public final void removeTreeModelListener(TreeModelListener l) {
		listenerList.remove(
				TreeModelListener.class,
				l);
	}
     
	private final void fireTreeNodesChanged(TreeModelEvent evt) {
        if (listenerList != null) {
            Object listeners[] = listenerList.getListenerList();
            // EventListenerList keeps class and listener in alternating slots, so the loop steps
            // by two from the end, newest listener first.
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == TreeModelListener.class) {
                    ((TreeModelListener) listeners[i + 1]).treeNodesChanged(evt);
                }
            }
        }
    
    }
    
    private final void fireTreeStructureChanged(TreeModelEvent evt) {
        if (listenerList != null) {
            Object listeners[] = listenerList.getListenerList();
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == TreeModelListener.class) {
                    ((TreeModelListener) listeners[i + 1]).treeStructureChanged(evt);
                }
            }
        }
    }
    
    /**
     * Assumes the added child has a name element. Rebuilding may change the tree selection, which
     * TreeSelectionSync writes into the selection source, so the earlier value is put back.
     */
    public final void onChildAdded(TalvitecElement parent, TalvitecElement child) {
        TalvitecElement name = (TalvitecElement) child.getChildNamed("name");
        name.addElementListener(this);
        Object before = selectionSource.getValue();
     	rebuild();
        selectionSource.setValue(before);
    }
    
    public final void onChildRemoved(TalvitecElement parent, TalvitecElement child) {
        TalvitecElement name = (TalvitecElement) child.getChildNamed("name");
        name.removeElementListener(this);
        rebuild();
    }
    
    public final void onTextChanged(TalvitecElement nameElement, String oldText) {
        TreePath path = pathTo(nameElement.getParentNode());
    	TreeModelEvent event = new TreeModelEvent(this, path);
    	fireTreeNodesChanged(event);
   	}
    
    /**
     * Collects node and its ancestors up to the DOM document, drops the document, then walks down
     * from the root with findChild. A template under the NTA gives [template, NTA, document] and a
     * path of two: root, then the template's wrapper. node must be non-null and each level below
     * the NTA a tree node, or findChild returns null.
     */
    public final TreePath pathTo(Node node) {
        Vector arr = new Vector();
        Node cursor = node;
        while(cursor != null) {
            arr.addElement(cursor);
        	cursor = cursor.getParentNode();
        }
        ElementTreeNode path[] = new ElementTreeNode[arr.size() - 1];
        path[0] = (ElementTreeNode) getRoot();
        int index = 1;
        for (int i = arr.size() - 3; i >= 0; i--) {
            path[index] = path[(index - 1)].findChild((Node)arr.elementAt(i));
            index++;
        }
        return new TreePath(path);
    }
    
	static final void documentChanged(DocumentTreeModel docmodel, TalvitecDocument oldDoc) {
		docmodel.switchDocument(oldDoc);
	}
	
	static final void nameChanged(DocumentTreeModel docmodel, String string) {
		docmodel.onNameChanged(string);
	}
}
