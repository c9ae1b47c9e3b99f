package unnamed;

import com.talvitec.model.core.TalvitecElement;

/**
 * Calls fireValueChanged(50, null) on each element, then continues into its children.
 */
public class ElementResetVisitor extends SafeElementVisitor {
    public final void visit(TalvitecElement element) {
        element.fireValueChanged(50, null);
        element.acceptChildrenSafely(this);
    }
}
