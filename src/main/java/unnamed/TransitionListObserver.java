/*
 * Forwards Observable updates to a TransitionListModel without passing on the observable or its
 * argument.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * Calls resetSystem on every transitionState change.
 */
class TransitionListObserver implements Observer {

	private final TransitionListModel list;

	TransitionListObserver(TransitionListModel listModel) {
		list = listModel;
	}

	public final void update(Observable system /* ignored */, Object ignored) {
		list.resetSystem();
	}

}
