package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * System part refresh observer.
 */
class EditorRefreshObserver implements Observer {
	private final ElementTree editor;

	EditorRefreshObserver(ElementTree editor) {
		this.editor = editor;
	}

	/**
	 * Reloads the editor's system on any notification and ignores both arguments.
	 */
	public final void update(Observable observable, Object object) {
		editor.reloadSystem();
	}
}
