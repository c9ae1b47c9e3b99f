package unnamed;

import com.talvitec.model.core.TalvitecDocument;

import java.util.Observable;
import java.util.Observer;

class DocumentObserver implements Observer {
	private final DocumentTreeModel treeModel;
	
	DocumentObserver(DocumentTreeModel treeModel) {
		this.treeModel = treeModel;
	}
	
	/**
	 * The value must be an TalvitecDocument or null because of the cast.
	 */
	public final void update(Observable observable, Object object) {
    	DocumentTreeModel.documentChanged(treeModel, (TalvitecDocument)object);
	}
}
