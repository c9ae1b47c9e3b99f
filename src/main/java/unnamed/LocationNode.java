/*
 * Keeps a location's display state in step with the element tree. register listens to the
 * location's name and label children and to the sibling init element, then reads the three flags
 * from them; later change, add and remove events update the flags and fire change events. register
 * must run before the flags mean anything, and unregister detaches the same listeners before the
 * base class does.
 */
package unnamed;

import com.talvitec.model.core.ElementInit;
import com.talvitec.model.core.ElementLocation;
import com.talvitec.model.core.TalvitecElement;

import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;

/**
 * Controller for a location element. It caches the initial, committed and urgent flags and
 * redraws when related elements change.
 */
public class LocationNode extends ElementController implements EditableItem {

	/**
	 * True when the init element's ref attribute equals this location's id.
	 */
	private boolean initial;
	/**
	 * committed and urgent mirror whether a child element of that name exists.
	 */
	private boolean committed;
	private boolean urgent;

	/**
	 * The parent's init child, found once in the constructor; register and unregister use it
	 * without a null check, so the parent must have one.
	 */
	private ElementInit initElement;

	public LocationNode(ElementLocation element) {
		super(element);
		initElement = (ElementInit) super.element.getParentElement().getChildNamed("init");
	}

	protected final void register() {

		super.register();
		TalvitecElement name = (TalvitecElement) super.element.getChildNamed("name");
		if (name != null) {
			name.addElementListener(this);
		}

		for (Enumeration labels = super.element.getChildrenNamed("label"); labels.hasMoreElements();) {
			((TalvitecElement) labels.nextElement()).addElementListener(this);
		}

		// Listening to init lets elementChanged notice the initial location moving to or away from
		// this one.
		initElement.addElementListener(this);

		committed = (super.element.getChildNamed("committed") != null);
		urgent = (super.element.getChildNamed("urgent") != null);
		// Example: with init ref equal to this location's id, initial is true; a ref naming
		// another location makes it false.
		initial = initElement.getAttribute("ref").equals(super.element.getId());
	}

	protected final void unregister() {

		TalvitecElement name = (TalvitecElement) super.element.getChildNamed("name");
		if (name != null) {
			name.removeElementListener(this);
		}

		for (Enumeration labels = super.element.getChildrenNamed("label"); labels.hasMoreElements();) {
			((TalvitecElement) labels.nextElement()).removeElementListener(this);
		}

		initElement.removeElementListener(this);
		// The base class is unregistered last, mirroring register, where it is registered first.
		super.unregister();
	}

	public final boolean isInitial() {
		return initial;
	}

	public final boolean isCommitted() {
		return committed;
	}

	public final boolean isUrgent() {
		return urgent;
	}

	protected final void elementChanged(TalvitecElement changed) {

		if (changed instanceof ElementInit) {

			// A change to the init element only triggers a redraw if the initial flag actually
			// flips.
			boolean newInitialState = changed.getAttribute("ref").equals(super.element.getId());

			if (newInitialState != initial) {
				initial = newInitialState;
				fireChangeEvent();
			}
		} else {
			// Changes to any other listened element are left to the base class.
			super.elementChanged(changed);
		}
	}

	protected final void childAdded(TalvitecElement parent, TalvitecElement newChild) {

		String childKind = newChild.getNodeName();
		// The flags are only raised here and only lowered in childRemoved.
		committed |= (childKind == "committed");
		urgent |= (childKind == "urgent");

		// Only label and name children get this node as a listener, matching what register
		// attached; any other child kind still fires a change event.
		if ((childKind == "label") || (childKind == "name")) {
			newChild.addElementListener(this);
		}

		fireChangeEvent();
	}

	protected final void childRemoved(TalvitecElement parent, TalvitecElement oldChild) {

		String childKind = oldChild.getNodeName();
		// A removed committed or urgent child clears its flag; any other kind leaves both flags as
		// they were.
		committed &= (childKind != "committed");
		urgent &= (childKind != "urgent");

		if ((childKind == "label") || (childKind == "name")) {
			oldChild.removeElementListener(this);
		}

		fireChangeEvent();
	}

	public final JPopupMenu createPopupMenu(JFrame parentFrame) {
		// The popup gets the element, its tag name and a menu listener bound to parentFrame.
		return new LocationPopupMenu(super.element, super.element.getTagName(),
				createMenuListener(parentFrame));
	}

	public final JDialog createDialog(JFrame parentFrame) {
		return new LocationDialog(parentFrame, super.element);
	}

}
