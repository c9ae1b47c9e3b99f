/*
 * Adds a template to the main window's editor on each action event, without reading the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AddTemplateListener implements ActionListener {

	private final MainWindow window;

	public AddTemplateListener(MainWindow window) {
		this.window = window;
	}

	public final void actionPerformed(ActionEvent e) {
		MainWindow.getEditor(window).addTemplate();
	}
}
