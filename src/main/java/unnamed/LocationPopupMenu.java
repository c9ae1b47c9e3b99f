/*
 * Extends the element menu with a separator and three check boxes, Initial, Urgent and Committed,
 * each preset from the location's current flag and wired to its own listener.
 */
package unnamed;

import com.talvitec.model.core.ElementLocation;
import com.talvitec.model.core.TalvitecElement;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

public class LocationPopupMenu extends ElementMenu
{

	public LocationPopupMenu(TalvitecElement e, String name, ActionListener al)
	{
		super(e, name, al);
		addSeparator();
		// The cast requires e to be an ElementLocation, and each check state is read only once,
		// when the menu is built.
		JCheckBoxMenuItem menuitem = new JCheckBoxMenuItem("Initial", ((ElementLocation)e).isInitial());
		menuitem.addItemListener(new LocationToggleListener(this, e));
		add(menuitem);
		menuitem = new JCheckBoxMenuItem("Urgent", ((ElementLocation)e).isUrgent());
		menuitem.addItemListener(new UrgentToggleListener(this, e));
		add(menuitem);
		menuitem = new JCheckBoxMenuItem("Committed", ((ElementLocation)e).isCommitted());
		menuitem.addItemListener(new LocationFlagListener(this, e));
		add(menuitem);
	}
}
