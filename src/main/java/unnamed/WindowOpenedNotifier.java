/*
 * Wakes one thread waiting on the shared lock when the window is first opened, so a caller can
 * block until the window is shown.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class WindowOpenedNotifier extends WindowAdapter {
    private final Object lock;

    public WindowOpenedNotifier(Object lock) {
        this.lock = lock;
    }

    public final void windowOpened(WindowEvent event) {
        // notify needs the lock's monitor held, or it throws IllegalMonitorStateException.
        synchronized (lock) {
            lock.notify();
        }
    }
}
