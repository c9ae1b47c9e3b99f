package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * System part refresh observer.
 */
class EditorRefreshObserver implements Observer {
	private final ElementTree simulator;

	EditorRefreshObserver(ElementTree simulator) {
		this.simulator = simulator;
	}

	/**
	 * Reloads the simulator's system on any notification and ignores both arguments.
	 */
	public final void update(Observable observable, Object object) {
		simulator.reloadSystem();
	}
}
