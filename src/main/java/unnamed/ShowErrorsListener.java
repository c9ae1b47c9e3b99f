package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowErrorsListener implements ActionListener
{
	private final EditorWindow window;
	
	ShowErrorsListener(EditorWindow window)
	{
		this.window = window;
	}

	/**
	 * Every action shows the parse errors of the window's element.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		// The element and its errors are read when the action fires, not at construction.
		EditorWindow.printErrorsOf(window, EditorWindow.elementOf(window).getErrors());
	}
}
