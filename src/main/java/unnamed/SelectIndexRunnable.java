package unnamed;

class SelectIndexRunnable implements Runnable {
	private final VerificationTask owner;
	private final int index;
	SelectIndexRunnable(VerificationTask new_owner, int new_index) { 
		owner = new_owner;
		index = new_index;	
	}
	/**
	 * Marks the stored query index as running in the task's listener.
	 */
	public final void run() {	VerificationTask.getListener(owner).markQueryRunning(index); }
}
