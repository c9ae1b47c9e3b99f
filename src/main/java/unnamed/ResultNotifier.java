package unnamed;

import java.util.Vector;

class ResultNotifier implements Runnable {
	private final CheckCallbacks listener;
	private final Vector items;
	private final Vector results;
	private final QueryCheckTask owner;
	ResultNotifier(QueryCheckTask new_owner, CheckCallbacks new_listener, Vector new_items, Vector new_results) {
		owner = new_owner;
		listener = new_listener; items = new_items; results = new_results;	
	}
	/**
	 * Hands the collected property ids and trace ids to the listener's reportResults.
	 */
	public final void run() { listener.reportResults(items, results); }
}
