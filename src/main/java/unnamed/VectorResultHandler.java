package unnamed;

import java.util.Vector;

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
   * Publishes the result vector to the owner's transition model.
   */
  public final void onTransitions(final Vector
                                  transitions)
  {
    ElementTree.transitionModelOf(this.owner).setTransitions(transitions);
  }

  /**
   * Clears the transition model so no earlier result stays shown, then rethrows to the caller.
   */
  public final void handleError(final Throwable error)
    throws Throwable
  {
    ElementTree.transitionModelOf(this.owner).
      setTransitions((Vector)null);

    throw error;
  }
}
