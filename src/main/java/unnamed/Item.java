/*
 * Declares the contract for an editable diagram element: listener registration, state queries such
 * as selected, focused, hovered and failed, setters for selection, focus and position, and
 * factories for its popup menu and edit dialog.
 */
package unnamed;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;

public interface Item
{

	public abstract void addPropertyListener(ElementPropertyListener l);

	public abstract void removePropertyListener(ElementPropertyListener l);

	public abstract boolean isActive();

	public abstract boolean isSelected();

	public abstract boolean isParentSelected();

	public abstract boolean isFocused();

	public abstract boolean isHovered();

	public abstract boolean isFailed();

	public abstract void setSelected(boolean flag);

	public abstract void setFocused(boolean flag);

	public abstract void setPosition(IntPoint position);

	public abstract IntPoint getPosition();

	public abstract JPopupMenu createPopupMenu(JFrame frame);

	public abstract JDialog createDialog(JFrame frame);
    
}
