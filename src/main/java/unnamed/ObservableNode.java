/*
 * Base for read-only nodes: the selection, focus and position setters do nothing, the state
 * queries report false and no popup or dialog is offered. Subclasses can hook the moments when the
 * first property listener arrives and the last one leaves.
 */
package unnamed;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;

public abstract class ObservableNode extends AbstractController {

	public final void addPropertyListener(ElementPropertyListener lst) {
		super.addPropertyListener(lst);

		// The listener array holds class and listener pairs, so a length of 2 means this is now
		// the only listener.
		if (listeners.getListenerList().length == 2) {
			onFirstListenerAdded();
		}
	}

	public final void removePropertyListener(ElementPropertyListener lst) {

		super.removePropertyListener(lst);

		// Zero length means the removal left no listeners at all.
		if (listeners.getListenerList().length == 0) {
			onLastListenerRemoved();
		}
	}

	protected void onLastListenerRemoved() {
	}

	protected void onFirstListenerAdded() {
	}

	/**
	 * The only one of these state queries that subclasses may override.
	 */
	public boolean isActive() {
		return false;
	}

	public final boolean isSelected() {
		return false;
	}

	public final boolean isParentSelected() {
		return false;
	}

	public final boolean isFocused() {
		return false;
	}

	public final boolean isHovered() {
		return false;
	}

	public final boolean isFailed() {
		return false;
	}

	public final void setSelected(boolean selected) {
	}

	public final void setFocused(boolean focused) {
	}

	public final void setPosition(IntPoint position) {
	}

	public final JPopupMenu createPopupMenu(JFrame parentFrame) {
		return null;
	}

	public final JDialog createDialog(JFrame parentFrame) {
		return null;
	}

}
