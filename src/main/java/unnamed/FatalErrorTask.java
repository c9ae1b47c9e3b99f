/*
 * Shows a fatal-error dialog with the exception's message, stating that the connection will be
 * restored, and then calls compileSystemOf on the owner window.
 */
package unnamed;

import com.talvitec.gui.Main;

public class FatalErrorTask implements Runnable {

	private final Throwable exception;
	private final MainWindow owner;

	public FatalErrorTask(MainWindow owner, Throwable exception) {
		this.owner = owner;
		this.exception = exception;
	}

	public final void run() {
		Main.errorDialog.show("Fatal error: " + exception.getMessage() + "\n"
		                           + "The server connection will " + "be reestablished.");
		MainWindow.compileSystemOf(owner);
	}
}
