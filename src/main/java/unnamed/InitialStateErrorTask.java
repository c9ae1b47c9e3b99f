/*
 * Runnable that, when run, shows the shared error dialog with "Cannot retrieve initial state: "
 * followed by the message given at construction.
 */
package unnamed;

import com.talvitec.gui.Main;

class InitialStateErrorTask implements Runnable
{
  private final String message;
  private final SimulationCallback owner;

  InitialStateErrorTask(final SimulationCallback owner, final String message)
  {
    this.owner = owner;
    this.message = message;
  }

  public final void run()
  {
    Main.errorDialog.show(
                      "Cannot retrieve initial state: " +
                      this.message);
  }
}
