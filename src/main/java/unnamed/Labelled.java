package unnamed;

import java.awt.Color;
import java.util.Vector;

/**
 * An Item that also exposes a label, its items, state flags and a colour.
 */
public interface Labelled extends Item
{

	public abstract String getLabel();

	public abstract Vector getItems();

	public abstract boolean isActive();

	public abstract boolean isFixed();

	public abstract Color getColor();
    
}
