/*
 * Callbacks an item's listeners receive when it is deleted, changed or reset.
 */
package unnamed;

import java.util.EventListener;

public interface ElementPropertyListener extends EventListener {
	void onDelete();
	void onChange();
	void onReset();
}
