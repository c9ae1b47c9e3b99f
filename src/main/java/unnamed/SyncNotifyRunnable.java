package unnamed;

/**
 * Runs the timer's task while holding a lock, after notifying a waiter.
 */
class SyncNotifyRunnable implements Runnable {
	private final Object lock; // awaiting lock
	private final Object notifyLock; // notify lock
	private final RepaintTimer runner; // guarded task

	SyncNotifyRunnable(RepaintTimer runner, Object lock,
			Object notifyLock) {
		this.runner = runner; // wrapped runner
		this.lock = lock; // wait lock
		this.notifyLock = notifyLock; // notify on this one
	}

	/**
	 * lock stays held across both the notify and the task, so code synchronized on lock cannot run
	 * between them. The waiter is notified before the task starts.
	 */
	public final void run() {
		synchronized (lock) {
			synchronized (notifyLock) {
				notifyLock.notify();
			}
			RepaintTimer.getTask(runner).run();
		}
	}
}
