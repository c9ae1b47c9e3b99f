/*
 * Keeps the tail of a menu in step with the current document. The items present when the menu is
 * handed over stay fixed. Everything after them is removed and rebuilt by a TemplateMenuVisitor at
 * construction and each time the menu is selected. The visitor is given this object, so it can
 * reach the menu and the data source through the static accessors.
 */
package unnamed;

import com.talvitec.model.core.TalvitecDocument;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class TemplateMenu implements MenuListener
{
  private JMenu menu;
  private ObservableValue documentSource;
  private ObservableValue dataSource;
  private int baseItemCount;

  public TemplateMenu(final JMenu menu, final ObservableValue documentSource,
                      final ObservableValue dataSource)
  {
    this.menu = menu;
    this.documentSource = documentSource;
    this.dataSource = dataSource;

    // Items already in the menu count as fixed; with 3 items, indexes 0 to 2 survive every
    // rebuild.
    baseItemCount = menu.getItemCount();

    menu.addMenuListener(this);

    rebuildItems();
  }

  public final void menuCanceled(final MenuEvent event)
  {
  }

  public final void menuDeselected(final MenuEvent event)
  {
  }

  public final void menuSelected(final MenuEvent event)
  {
    rebuildItems();
  }

  // Drops the items added after construction and lets the document add fresh ones.
  private final void rebuildItems()
  {
    // Removal runs from the last index down, so the indexes still to remove don't shift.
    for (int index = menu.getItemCount() - 1;
         index >= this.baseItemCount; index--) {
      menu.remove(index);
    }

    TalvitecDocument document =
      (TalvitecDocument)documentSource.getValue();

    // With no document only the fixed items remain.
    if (document != null) {
      document.acceptDocumentSafely(new TemplateMenuVisitor(this));
    }
  }

  public static final JMenu getMenu(final TemplateMenu templateMenu)
  {
    return templateMenu.menu;
  }

  public static final ObservableValue getDataSource(final TemplateMenu templateMenu)
  {
    return templateMenu.dataSource;
  }
}
