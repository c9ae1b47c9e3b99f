/*
 * Adds to Item what a labelled element exposes for display: text, colour, font choice and
 * problems.
 */
package unnamed;

import java.awt.Color;
import java.util.Vector;

public interface Labelled extends Item
{

	public abstract String getText();

	public abstract Vector getProblems();

	public abstract boolean hasProblems();

	public abstract boolean usesSansFont();

	public abstract Color getColor();
    
}
