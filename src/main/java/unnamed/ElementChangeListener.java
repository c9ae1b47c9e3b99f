package unnamed;

import com.talvitec.model.core.TalvitecElement;

/**
 * Removing the element clears the selection held by the selection model.
 */
public class ElementChangeListener extends ElementAdapter {
    private final EditorPanel editor;

    public ElementChangeListener(EditorPanel editor) {
        this.editor = editor;
    }

    public final void onElementRemoved(TalvitecElement element) {
        MainWindow.getSelectionModel(EditorPanel.getOwner(editor)).setValue(null);
    }
}
