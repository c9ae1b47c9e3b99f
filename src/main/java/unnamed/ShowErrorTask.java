/*
 * Queued by DocumentErrorHandler after a semantic error stops the engine; prints the stack trace
 * to standard error, then shows only the exception's message in the shared error dialog.
 */
package unnamed;

import com.talvitec.gui.Main;

/**
 * A runnable class that displays error to the user.
 */
public class ShowErrorTask implements Runnable {

	private final Throwable exception;
	private final DocumentErrorHandler listener;

	public ShowErrorTask(DocumentErrorHandler listener, Throwable exception) {
		this.listener = listener;
		this.exception = exception;
	}

	public final void run() {
		this.exception.printStackTrace();
		Main.errorDialog.show(this.exception.getMessage());
	}
}
