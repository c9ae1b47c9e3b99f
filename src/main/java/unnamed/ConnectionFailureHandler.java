/*
 * Disconnects the window's engine on the calling thread as soon as an error arrives, then queues a
 * ShowConnectionErrorTask on the Swing event thread, which reads the window back through windowOf.
 */
package unnamed;

import javax.swing.SwingUtilities;

//
// Disconnects the engine and reports connection failures.
//
public class ConnectionFailureHandler implements MainWindowListener {

	private final MainWindow window;

	public ConnectionFailureHandler(MainWindow window) {
		this.window = window;
	}

	public final void onError(Throwable exception) {
		MainWindow.getEngine(window).disconnect();
		SwingUtilities.invokeLater(new ShowConnectionErrorTask(this,
		                                                       exception));
	}

	public static final MainWindow windowOf(ConnectionFailureHandler handler) {
		return handler.window;
	}
}
