package unnamed;

import java.util.Vector;

import javax.swing.SwingUtilities;

class VectorResultHandler extends TransitionsQuery
{
  private final ElementTree owner;

  VectorResultHandler(final ElementTree owner,
                      final ModelIndex index, final TemplateSection state)
  {
    super(index, state);

    this.owner = owner;
  }

  /**
   * Publishes the result vector to the owner's transition model on the event thread, then selects
   * the trace row's transition again, since the trace looked for it before the result came.
   */
  public final void onTransitions(final Vector
                                  transitions)
  {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ElementTree.transitionModelOf(owner).setTransitions(transitions);
        ElementTree.traceViewOf(owner).updateSelection();
      }
    });
  }

  /**
   * Clears the transition model so no earlier result stays shown, then rethrows to the caller.
   */
  public final void handleError(final Throwable error)
    throws Throwable
  {
    ElementTree.transitionModelOf(this.owner).
      setTransitions(null);

    throw error;
  }
}
