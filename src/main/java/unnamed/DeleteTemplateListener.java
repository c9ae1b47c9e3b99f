/*
 * Removes the selected template from the main window's editor on each action event, without
 * reading the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener for close template button.
//
public class DeleteTemplateListener implements ActionListener {

	private final MainWindow window;

	public DeleteTemplateListener(MainWindow window) {
		this.window = window;
	}

	public final void actionPerformed(ActionEvent e) {
		MainWindow.getEditor(window).removeSelectedTemplate();
	}
}
