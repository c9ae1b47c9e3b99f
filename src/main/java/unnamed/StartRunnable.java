package unnamed;

class StartRunnable implements Runnable {
	private final VerificationTask owner;
	StartRunnable(VerificationTask new_owner) { owner = new_owner; }
	/**
	 * Tells the verification task's listener that checking has finished.
	 */
	public final void run() {	VerificationTask.getListener(owner).onFinished(); }
}
