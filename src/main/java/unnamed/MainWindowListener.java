/*
 * Callback that receives errors reported from the main window's work.
 */
package unnamed;

import java.util.EventListener;

public interface MainWindowListener extends EventListener {
    void onError(Throwable e);
}
