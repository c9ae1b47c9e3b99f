package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener for close template button.
//
public class CloseActionListener implements ActionListener {

	private final MainWindow window;

	public CloseActionListener(MainWindow window) {
		this.window = window;
	}

	/**
	 * Removes the template currently selected in the editor.
	 */
	public final void actionPerformed(ActionEvent e) {
		MainWindow.getEditor(window).removeSelectedTemplate();
	}
}
