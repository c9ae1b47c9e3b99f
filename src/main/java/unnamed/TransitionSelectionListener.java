/*
 * Forwards every list selection change, including intermediate adjusting events, to the model's
 * selectInSystem, which writes the chosen transition into transitionState.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TransitionSelectionListener implements ListSelectionListener {

	private final TransitionListModel list;

	TransitionSelectionListener(TransitionListModel listModel) {
		list = listModel;
	}

	public final void valueChanged(ListSelectionEvent evt /* ignored */) {
		list.selectInSystem();
	}

}
