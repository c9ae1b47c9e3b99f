/*
 * Declares a single callback that paints onto a ScaledGraphics surface.
 */
package unnamed;

public interface Notifier {

	public void paint(ScaledGraphics surface);
}
