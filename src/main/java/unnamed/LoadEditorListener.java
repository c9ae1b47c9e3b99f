/*
 * Hands every action to MainWindow.checkSystemOf for the window given at construction; the event
 * is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LoadEditorListener implements ActionListener {

	private final MainWindow window;

	public LoadEditorListener(MainWindow window) {
		this.window = window;
	}

	public final void actionPerformed(ActionEvent e) {
		MainWindow.checkSystemOf(window);
	}
}
