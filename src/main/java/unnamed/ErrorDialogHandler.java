/*
 * Shows messages in a modal error box and always returns true.
 */
package unnamed;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ErrorDialogHandler extends AbstractDialogHandler {
	String title;
	JFrame frame;
	public ErrorDialogHandler(JFrame frame, String title) {
		this.title = title;
		this.frame = frame;
	}
	public final boolean show(String string) {
		super.show(string);
		JOptionPane.showMessageDialog(this.frame, string, this.title, JOptionPane.ERROR_MESSAGE);
		return true;
	}
	/**
	 * No separator is added: an IOException and " in save" read "Caught unexpected
	 * java.io.IOException in save".
	 */
	public final boolean showError(Throwable throwable, String message) {
		return show((new StringBuffer()).append("Caught unexpected ").append(throwable).append(message).toString());
	}
}
