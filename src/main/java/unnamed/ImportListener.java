/*
 * Imports templates from a file the user picks. Once the import chooser confirms, its path is
 * turned into a file: URL, the owner parses that document and passes the result to
 * chooseTemplates. A parse failure shows its message in the error dialog, and a malformed URL is
 * rethrown as an Error.
 */
package unnamed;

import com.talvitec.gui.Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

public class ImportListener implements ActionListener {

	private final MainWindow owner;
	public ImportListener(MainWindow new_owner) { owner = new_owner;	}
	
	public final void actionPerformed(ActionEvent e) {
		// Nothing happens unless showChooser returns true.
		if (MainWindow.getImportChooser(owner).showChooser("Import From")) {
		      try {
					URL url = new URL("file:"+MainWindow.getImportChooser(owner).getPath());
					owner.chooseTemplates(MainWindow.parseDocumentOf(owner, url));
		      } catch (DocumentException ex) { Main.errorDialog.show(ex.getMessage());
		      } catch (MalformedURLException ex) { throw new Error("Malformed URL detected: " + ex.getMessage());}
		   }
	}

}
