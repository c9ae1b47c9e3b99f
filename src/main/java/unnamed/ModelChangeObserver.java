package unnamed;

import java.util.Observable;
import java.util.Observer;

class ModelChangeObserver implements Observer
{
  private final ElementTree owner;

  ModelChangeObserver(final ElementTree owner)
  {
    this.owner = owner;
  }

  /**
   * The notify argument must be a TemplateSection; it becomes the owner's selection.
   */
  public final void update(final Observable observable, final Object state)
  {
    ElementTree.selectTransitionOf(this.owner, (TemplateSection)state);
  }
}
