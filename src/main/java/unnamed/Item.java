package unnamed;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;

/**
 * Contract for editor items: listener registration, capability flags, a position, and factories
 * for the Swing popup menu and dialog.
 */
public interface Item
{

	public abstract void addTransitionListener(bd l);

	public abstract void removeTransitionListener(bd l);

	public abstract boolean isEditable2();

	public abstract boolean isDeletable2();

	public abstract boolean isVisible();

	public abstract boolean isSelectable2();

	public abstract boolean isEnabled();

	public abstract void clearFlag(boolean flag);

	public abstract void setFlag(boolean flag);

	public abstract void setPoints(IntPoint position);

	public abstract IntPoint getPoints();

	public abstract JPopupMenu createPopupMenu(JFrame frame);

	public abstract JDialog createDialog(JFrame frame);
    
}
