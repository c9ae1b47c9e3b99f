/*
 * Callback interface for objects told when the verifier options change.
 */
package unnamed;

import java.util.EventListener;

public interface ComponentListener extends EventListener {

	void onOptionsChanged(OptionsEvent e);
}
