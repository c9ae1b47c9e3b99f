/*
 * Takes one random step through the trace view's evaluator, stopping random simulation once a step
 * is refused.
 */
package unnamed;

class TraceStepRunnable implements Runnable {

	private final TraceListPanel traceView;

	TraceStepRunnable(TraceListPanel panel) {
		traceView = panel;
	}

	public final void run() {
		if (!TraceListPanel.evaluatorOf(traceView).stepRandom(Math.random())) {
			traceView.stopRandom();
		}
	}

}
