package unnamed;

import com.talvitec.model.core.TalvitecElement;

/**
 * Any edit clears the document held by the system model.
 */
public class ElementChangeListener extends ElementListener2 {
    private final EditorPanel editor;

    public ElementChangeListener(EditorPanel editor) {
        this.editor = editor;
    }

    public final void elementChanged(TalvitecElement element) {
        MainWindow.getSystemModel(EditorPanel.getWindow(editor)).setDocument(null);
    }
}
