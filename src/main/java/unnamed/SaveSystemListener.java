/*
 * Forwards every action to MainWindow.saveSystemOf for its window, without reading the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SaveSystemListener implements ActionListener {

	private final MainWindow window;

	public SaveSystemListener(MainWindow window) {
		this.window = window;
	}

	public final void actionPerformed(ActionEvent e) {
		MainWindow.saveSystemOf(window);
	}
}
