/*
 * Runnable that, when run, passes the stored result and diagnostic vectors together to the
 * callbacks' reportResults. Both vectors are handed over as the same objects it was given.
 */
package unnamed;

import java.util.Vector;

class ResultNotifier implements Runnable {
	private final CheckCallbacks listener;
	private final Vector results;
	private final Vector diagnostics;
	private final QueryCheckTask owner;
	ResultNotifier(QueryCheckTask new_owner, CheckCallbacks new_listener, Vector new_results, Vector new_diagnostics) {
		owner = new_owner;
		listener = new_listener; results = new_results; diagnostics = new_diagnostics;	
	}
	public final void run() { listener.reportResults(results, diagnostics); }
}
