package unnamed;

class SelectIndexRunnable implements Runnable {
	private final VerificationTask owner;
	private final int index;
	SelectIndexRunnable(VerificationTask new_owner, int new_index) { 
		owner = new_owner;
		index = new_index;	
	}
	/**
	 * Selects the stored index in the task's engine.
	 */
	public final void run() {	VerificationTask.getEngine(owner).selectIndex(index); }
}
