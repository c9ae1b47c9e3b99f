/*
 * Answers an initial-state query for one system on the Swing event thread: a found state goes to
 * StateLoadTask, a SemanticException's message goes to InitialStateErrorTask, and any other error
 * is rethrown.
 */
package unnamed;

import javax.swing.SwingUtilities;

class SimulationCallback extends InitialStateQuery {

	private final ElementTree owner;

	public SimulationCallback(ElementTree root, ModelIndex system) {
		super(system);
		owner = root;
	}

	public final void onInitialState(TemplateSection state) {
		SwingUtilities.invokeLater(new StateLoadTask(this, state));
	}

	public final void handleError(Throwable t) throws Throwable {

		if (!(t instanceof SemanticException)) {
			throw t;
		} else {
			String errorDescription = t.getMessage();
			SwingUtilities.invokeLater(new InitialStateErrorTask(this, errorDescription));
		}
	}

	static final ElementTree ownerOf(SimulationCallback callback) {
		return callback.owner;
	}
}
