/*
 * Engine calls run on the calling thread, while dialogs and item updates are queued as tasks on
 * the Swing event thread; windowOf lets those tasks reach the owning window.
 */
package unnamed;

import com.talvitec.model.core.TalvitecDocument;

import javax.swing.SwingUtilities;

//
// Stops the engine and reports semantic errors;
// other errors are rethrown.
//
public class DocumentErrorHandler extends SystemUploadQuery {

	private final MainWindow window;

	public DocumentErrorHandler(MainWindow window, TalvitecDocument document) {
		super(document);
		this.window = window;
	}

	public final void handleError(Throwable exception) throws Throwable {
		if (exception instanceof SemanticException) {
			// The engine is stopped and then reset before the error dialog is queued.
			MainWindow.getEngine(window).stop();
			MainWindow.getEngine(window).reset();
			SwingUtilities.invokeLater(new ShowErrorTask(this, exception));
		} else {
			// Any exception other than SemanticException propagates unchanged to the caller of
			// handleError.
			throw (exception);
		}
	}

	public final void onSystemUploaded(ModelIndex index) {
		// The uploaded index is not used here; AddItemTask receives it on the event thread.
		SwingUtilities.invokeLater(new AddItemTask(this, index));
	}

	public static final MainWindow windowOf(DocumentErrorHandler handler) {
		return handler.window;
	}
}
