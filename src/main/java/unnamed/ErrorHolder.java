/*
 * Runnable that carries a window and an error. When run, it posts an ErrorReporter built with this
 * holder to the Swing event thread, and that reporter can read the error through the static
 * getError.
 */
package unnamed;

import javax.swing.SwingUtilities;

public class ErrorHolder implements Runnable
{
  private final Throwable error;
  private final MainWindow owner;

  public ErrorHolder(final MainWindow owner, final Throwable error)
  {
    this.owner = owner;
    this.error = error;
  }

  public final void run()
  {
    SwingUtilities.invokeLater(new ErrorReporter(this));
  }

  public static final Throwable getError(final ErrorHolder
                                         holder)
  {
    return holder.error;
  }
}
