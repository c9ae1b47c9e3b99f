/*
 * Forwards every action to MainWindow.saveSystemAsOf for its window, without reading the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SaveSystemAsListener implements ActionListener {

	private final MainWindow window;

	public SaveSystemAsListener(MainWindow window) {
		this.window = window;
	}

	public final void actionPerformed(ActionEvent e) {
		MainWindow.saveSystemAsOf(window);
	}
}
