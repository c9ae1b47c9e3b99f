package unnamed;

class StartRunnable implements Runnable {
	private final VerificationTask owner;
	StartRunnable(VerificationTask new_owner) { owner = new_owner; }
	/**
	 * Starts the verification task's engine when this runnable is executed.
	 */
	public final void run() {	VerificationTask.getEngine(owner).start(); }
}
