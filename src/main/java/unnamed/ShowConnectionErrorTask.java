/*
 * Queued by ConnectionFailureHandler; prints the failure's stack trace, shows a fixed connection
 * error dialog, and adds the exception's message to the window's verifier status list.
 */
package unnamed;

import com.talvitec.gui.Main;

public class ShowConnectionErrorTask implements Runnable {

	private final Throwable exception;
	private final ConnectionFailureHandler listener;

	public ShowConnectionErrorTask(ConnectionFailureHandler listener,
	                               Throwable exception) {
		this.listener = listener;
		this.exception = exception;
	}

	public final void run() {
		this.exception.printStackTrace();

		Main.errorDialog.show("Could not connect to server");
		MainWindow.getVerifier(ConnectionFailureHandler.windowOf(listener)).addStatusMessage(this.exception.getMessage());
	}
}
