package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListener implements ActionListener
{
	private final EditorWindow window;
	
	EditorActionListener(EditorWindow window)
	{
		this.window = window;
	}

	/**
	 * Every action sets the window's current item to getSource(window)'s current item.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		EditorWindow.setCurrent(window, EditorWindow.getSource(window).getCurrent());
	}
}
