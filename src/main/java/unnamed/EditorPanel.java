package unnamed;

import com.talvitec.model.core.ElementListener;
import com.talvitec.model.core.TalvitecElement;

import java.util.Observable;
import java.util.Observer;

public class EditorPanel implements Observer
{
  private ElementListener listener;

  private final MainWindow owner;

  public EditorPanel(final MainWindow owner)
  {
    this.owner = owner;

    this.listener = new ElementChangeListener(this);
  }

  // Moves the listener from the previous system element to the current one.
  public final void update(final Observable observable,
                           final Object previous)
  {
    // The notify argument is taken as the element that held the listener, so the listener is
    // detached there before it is attached to the new element.
    if (previous != null)
      ((TalvitecElement)previous).removeElementListener(this.
        listener);

    TalvitecElement element
      = (TalvitecElement)
        MainWindow.getSelectionModel(this.owner).getValue();

    // A null selection leaves the listener attached to nothing.
    if (element != null)
      element.addElementListener(this.
        listener);
  }

  public static final MainWindow getOwner(final EditorPanel panel)
  {
    return panel.owner;
  }
}
