/*
 * Runs as a task that warns of a protocol error, then has the owner window compile the system
 * again.
 */
package unnamed;

import com.talvitec.gui.Main;

public class ProtocolErrorHandler implements Runnable {
   private final MainWindow owner;

   public ProtocolErrorHandler(MainWindow owner) {
      this.owner = owner;
   }

   public final void run() {
      Main.warningDialog.show("A protocol error occurred. The server\nconnection will be reestablished.");
      MainWindow.compileSystemOf(owner);
   }
}
