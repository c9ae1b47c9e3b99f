/*
 * When the acknowledgement finishes, adds exactly one status message to the window's verifier: a
 * remote engine is reported with its host and port, and any other engine as a direct local
 * connection.
 */
package unnamed;

//
// Logs how the connection to the server was established.
//
public class ConnectionStatusHandler extends AckCommand {

	private final MainWindow window;

	public ConnectionStatusHandler(MainWindow window) {
		this.window = window;
	}

	public final void finish() {
		if (MainWindow.getEngine(window).isRemote()) {
			MainWindow.getVerifier(window).addStatusMessage("Established connection to server at "
			                  + MainWindow.getEngine(window).getHost() + " on port "
			                  + MainWindow.getEngine(window).getPort() + ".");
		} else {
			MainWindow.getVerifier(window).addStatusMessage("Established direct connection to local server.");
		}
	}
}
