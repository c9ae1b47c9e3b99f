/*
 * Applies verification progress and results to the main window. It updates each query's status and
 * the status log, and drives the shared progress dialog. On completion it stops the timer,
 * re-enables the window and disposes of the dialog. Queries are looked up by index in the
 * properties vector, so every index must fall within its range.
 */
package unnamed;

import java.util.Vector;

import javax.swing.Timer;

public class VerificationListener implements CheckCallbacks {

	private final Vector properties;
	private final Timer timer;
	private final MainWindow owner;
	public VerificationListener(MainWindow new_owner, Vector new_properties, Timer new_timer) {
		owner      = new_owner;
		properties = new_properties;
		timer      = new_timer;
	}
	
	public final void markQueryRunning(int queryIndex) {
		QueryItem item = (QueryItem) properties.elementAt(queryIndex);
		MainWindow.getVerifier(owner).addStatusMessage(item.getSingleLineText());
		item.setStatus(QueryItem.STATUS_RUNNING);
		// The message counts from one but the bar counts from zero: index 2 of 5 queries reads
		// "property 3 of 5" while the bar stands at 2 of 5.
		MainWindow.getProgressDialog(owner).setMessage(
			"Verifying property " + (queryIndex + 1) + " of " + properties.size() + ".");
		MainWindow.getProgressDialog(owner).setProgressMaximum(properties.size());
		MainWindow.getProgressDialog(owner).setProgressValue(queryIndex);
	}
	
	public final void setResultSymbol(int queryIndex, char symbol) {
		// Any symbol other than T, F or M leaves the status at RUNNING and logs nothing.
		int status = QueryItem.STATUS_RUNNING;
		switch (symbol) {
			case 'T' :
				MainWindow.getVerifier(owner).addStatusMessage("Property is satisfied.");
				status = QueryItem.STATUS_SUCCESS;
				break;
			case 'F' :
				MainWindow.getVerifier(owner).addStatusMessage("Property is not satisfied.");
				status = QueryItem.STATUS_FAIL;
				break;
			case 'M' :
				MainWindow.getVerifier(owner).addStatusMessage("Property is maybe satisfied.");
				status = QueryItem.STATUS_UNKNOWN;
				break;
		}
		((QueryItem) properties.elementAt(queryIndex)).setStatus(status);
	}
	
	public final void setTraceSize(int totalCount) {
		// A count of zero or less keeps the current maximum and message.
		if (totalCount > 0) {
			MainWindow.getProgressDialog(owner).setProgressMaximum(totalCount); 
			MainWindow.getProgressDialog(owner).setMessage("Loading trace...");
		}
	}
	
	public final void setProgress(int value) {
		MainWindow.getProgressDialog(owner).setProgressValue(value);
	}
	
	public final void reportResults(Vector xpropertyids, Vector traceids) {
		MainWindow.getProgressDialog(owner).setVisible(false);
		// Load the trace if the visual trace has been requested.
		if (MainWindow.getSimulator(owner).confirmTraceOverwrite()){
			MainWindow.getSimulator(owner).loadTrace(xpropertyids, traceids);
			}
	}
	
	public final void onFinished() {
        timer.stop();
        owner.setEnabled(true);
	owner.setModelCheckEnabled(true);
        MainWindow.getProgressDialog(owner).setVisible(false);
        MainWindow.getProgressDialog(owner).dispose();
        // Once the stored dialog is cleared, the cancel and close listeners test it for null and
        // do nothing.
        MainWindow.setProgressDialog(owner, null);		
	}	
}
