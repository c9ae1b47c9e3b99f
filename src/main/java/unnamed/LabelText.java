package unnamed;

import java.awt.Color;
import java.util.Vector;

/**
 * Read-only label node. It has no items, is never active and cannot be moved through
 * ObservableNode.
 */
public class LabelText extends ObservableNode implements Labelled {

	private String name;
	private boolean visible;
	private IntPoint template;
	private Color color;

	public LabelText(IntPoint location, String name, boolean visible, Color color) {

		this.name = name;
		template = location;
		this.visible = visible;
		this.color = color;
	}

	public final String getText() {
		return name;
	}

	public final Vector getProblems() {
		return null;
	}

	public final boolean hasProblems() {
		return false;
	}

	/**
	 * Reports the visible flag given to the constructor.
	 */
	public final boolean usesSansFont() {
		return visible;
	}

	public final IntPoint getPosition() {
		return template;
	}

	public final java.awt.Color getColor() {
		return color;
	}
}
