package unnamed;

public class AddItemTask implements Runnable {

	private final ModelIndex result;
	private final DocumentErrorHandler owner;
	public AddItemTask(DocumentErrorHandler newOwner, ModelIndex newResult) { 
		owner = newOwner; result = newResult;	
	}
	
	/**
	 * Sets the stored ModelIndex as the value of the compiled system model of the handler's window.
	 */
	public final void run() { MainWindow.getCompiledSystemModel(DocumentErrorHandler.windowOf(owner)).setValue(result); }
}
