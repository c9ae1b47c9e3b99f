package unnamed;

class ResultRunnable implements Runnable {
	private final CheckCallbacks listener;
	private final char result;
	private final QueryCheckTask owner;
	ResultRunnable(QueryCheckTask new_owner, CheckCallbacks new_listener, char new_result) {
		owner = new_owner;
		listener = new_listener; result = new_result;	}
	public final void run() {
		// Holds the task lock so the result is recorded against the current index before the next
		// index is taken and the runner started.
		synchronized(QueryCheckTask.getLock(owner)) {
			listener.setResultSymbol(QueryCheckTask.getQueryNumber(owner), result);
			// When a trace follows, start the timer that shows how much of it has been loaded.
			if (QueryCheckTask.getProgressTimer(owner) != null) {
				listener.setTraceSize(owner.getTotalCount());
				QueryCheckTask.getProgressTimer(owner).start();
			}
		}
	}
}
