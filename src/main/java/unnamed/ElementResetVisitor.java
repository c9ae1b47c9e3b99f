package unnamed;

import com.talvitec.model.core.TalvitecElement;

/**
 * Calls fireValueChanged(PROPERTY_RESET, null) on each element, then continues into its children.
 */
public class ElementResetVisitor extends SafeElementVisitor {
    public final void visit(TalvitecElement element) {
        element.fireValueChanged(TalvitecElement.PROPERTY_RESET, null);
        element.acceptChildrenSafely(this);
    }
}
