/*
 * On an action, starts a new system only if the owner confirms saving changes, clearing the system
 * chooser's file first.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class OwnerActionListener implements ActionListener {
   private final MainWindow owner;

   public OwnerActionListener(MainWindow owner) {
      this.owner = owner;
   }

   public final void actionPerformed( ActionEvent e ) {
      if ( MainWindow.confirmSaveChangesOf(owner) ) {
         MainWindow.getSystemChooser(owner).clearFile();
         owner.newSystem();
      }
   }
}
