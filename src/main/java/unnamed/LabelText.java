/*
 * Holds a fixed label (text, position, font choice and colour) set once in the constructor, and
 * reports itself as a node that never has problems.
 */
package unnamed;

import java.awt.Color;
import java.util.Vector;

public class LabelText extends ObservableNode implements Labelled {

	private String name;
	private boolean sansFont;
	private IntPoint position;
	private Color color;

	public LabelText(IntPoint location, String name, boolean sansFont, Color color) {

		this.name = name;
		position = location;
		this.sansFont = sansFont;
		this.color = color;
	}

	public final String getText() {
		return name;
	}

	public final Vector getProblems() {
		// Returns null rather than an empty Vector; hasProblems is always false.
		return null;
	}

	public final boolean hasProblems() {
		return false;
	}

	/**
	 * Reports the sansFont flag given to the constructor.
	 */
	public final boolean usesSansFont() {
		return sansFont;
	}

	public final IntPoint getPosition() {
		return position;
	}

	public final java.awt.Color getColor() {
		return color;
	}
}
