/*
 * Forwards file-name notifications to DocumentTreeModel.nameChanged; the notification argument
 * must be a String or null.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class NameObserver implements Observer {
	private final DocumentTreeModel treeModel;
	NameObserver(DocumentTreeModel treeModel) {
		this.treeModel = treeModel;
	}
	public final void update(Observable observable, Object obj) {
    	DocumentTreeModel.nameChanged(treeModel, (String)obj);
	}
}
