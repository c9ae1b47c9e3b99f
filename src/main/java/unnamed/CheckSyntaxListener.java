/*
 * Runs the main window's syntax check on the window given at construction, once per action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CheckSyntaxListener implements ActionListener {

	private final MainWindow window;

	public CheckSyntaxListener(MainWindow window) {
		this.window = window;
	}

	public final void actionPerformed(ActionEvent e) {
		MainWindow.checkSyntaxOf(window);
	}
}
