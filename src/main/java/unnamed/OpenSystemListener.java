/*
 * After the window confirms how unsaved changes are handled, lets the user pick a system file,
 * loads it and checks it for errors; if the confirmation or the chooser returns false, nothing
 * happens.
 */
package unnamed;

import com.talvitec.gui.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

public class OpenSystemListener implements ActionListener {

	private final MainWindow window;

	public OpenSystemListener(MainWindow window) {
		this.window = window;
	}

	public final void actionPerformed(ActionEvent e) {
		if (MainWindow.confirmSaveChangesOf(window)) {
			MainWindow.getSystemChooser(this.window).setPath(null);

			if (MainWindow.getSystemChooser(this.window).showChooser("Open System")) {
				try {
					// The chosen path becomes a URL by prefixing "file:". A path that cannot form
					// a URL, or a DocumentException from loading or checking, is shown in an error
					// dialog.
					URL url = new URL("file:"
					                  + MainWindow.getSystemChooser(this.window).getPath());

					MainWindow.loadDocumentOf(this.window, url);
					MainWindow.checkDocumentOf(this.window, "Errors in section(s): ");
				} catch (MalformedURLException me) {
					Main.errorDialog.show(me.getMessage());
				} catch (DocumentException de) {
					Main.errorDialog.show(de.getMessage());
				}
			}
		}
	}
}
