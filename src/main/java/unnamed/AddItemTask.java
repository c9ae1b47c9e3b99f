package unnamed;

public class AddItemTask implements Runnable {

	private final ModelIndex result;
	private final DocumentErrorHandler owner;
	public AddItemTask(DocumentErrorHandler newOwner, ModelIndex newResult) { 
		owner = newOwner; result = newResult;	
	}
	
	/**
	 * Sets the stored ModelIndex as the value of the trace model of the handler's window.
	 */
	public final void run() { MainWindow.getTraceModel(DocumentErrorHandler.windowOf(owner)).setValue(result); }
}
