package unnamed;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ConfirmDialogHandler extends AbstractDialogHandler {
	String title;
	JFrame frame;
	
	public ConfirmDialogHandler (JFrame frame, String title) {
	    this.title = title;
	    this.frame = frame;
	}
  
	public final boolean show(String string) {
		super.show(string);
		// Only Yes returns true; No or closing the dialog returns false.
		return JOptionPane.showConfirmDialog(frame, string, this.title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}
}
