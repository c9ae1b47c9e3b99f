/*
 * Dialog handler base whose default show accepts every message by returning true.
 */
package unnamed;

public abstract class AbstractDialogHandler {
    public boolean show(String msg) {
		return true;
	}
}
