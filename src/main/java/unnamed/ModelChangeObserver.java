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
   * The notify argument must be a TemplateSection, the owner's previous selection.
   */
  public final void update(final Observable observable, final Object previous)
  {
    ElementTree.updateTransitionsOf(this.owner, (TemplateSection)previous);
  }
}
