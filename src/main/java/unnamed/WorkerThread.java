/*
 * Thread whose run executes the owning verification task's checks.
 */
package unnamed;

class WorkerThread extends Thread {
	private final VerificationTask owner;
	WorkerThread(VerificationTask new_owner) { owner = new_owner; }
	public final void run() { VerificationTask.runChecksOf(owner); }
}
