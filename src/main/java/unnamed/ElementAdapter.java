/*
 * Empty implementation of every ElementListener callback, so listeners such as DocumentTreeModel
 * override only the ones they need.
 */
package unnamed;

import com.talvitec.model.core.ElementListener;
import com.talvitec.model.core.TalvitecElement;

public class ElementAdapter implements ElementListener {
	public void onElementRemoved(TalvitecElement element) {}
	public void onChildAdded(TalvitecElement element, TalvitecElement child) {}
	public void onChildRemoved(TalvitecElement element, TalvitecElement child) {}
	public void onTextChanged(TalvitecElement element, String name) {}
	public void onRefChanged(TalvitecElement element, String value) {}
	public void onLocationChanged(TalvitecElement element, IntPoint value) {}
	public void onValueChanged(TalvitecElement element, int valueIndex, Object value) {}
	/**
	 * Final, so no subclass can react to error changes.
	 */
	public final void onErrorsChanged(TalvitecElement element) {}
}
