/*
 * Reacts to a property change on the progress dialog by stopping the verification task,
 * recompiling the system and logging a cancellation message; once the dialog has been cleared to
 * null it does nothing.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

// Handles events possibly thrown by verification progress dialogs.

public class CancelOperationListener implements PropertyChangeListener {

	private final MainWindow owner;
	public CancelOperationListener(MainWindow new_owner) { 
		owner = new_owner;	
	}
	
	public final void propertyChange(PropertyChangeEvent e) {
		if (MainWindow.getProgressDialog(owner) != null) {
			MainWindow.getVerificationTask(owner).stopChecking();
			MainWindow.compileSystemOf(owner);
			MainWindow.getVerifier(owner).addStatusMessage("Operation cancelled!\n");
		}
	}
}
