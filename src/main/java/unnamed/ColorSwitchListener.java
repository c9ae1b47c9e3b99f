/*
 * Puts the editor into mode 2 and highlights the transition button by drawing it red and the
 * select-mode button black, then repaints both buttons so the new colors appear.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorSwitchListener implements ActionListener {

	private final SystemEditor editor;

	ColorSwitchListener(SystemEditor editor) {
		this.editor = editor;
	}

	public final void actionPerformed(ActionEvent event) {
		SystemEditor.getModeHandler(editor).setMode(2);
		SystemEditor.getTransitionButton(editor).setForeground(Color.red);
		SystemEditor.getSelectModeButton(editor).setForeground(Color.black);
		SystemEditor.getTransitionButton(editor).repaint();
		SystemEditor.getSelectModeButton(editor).repaint();
	}
}
