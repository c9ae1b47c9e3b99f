/*
 * Element listener that runs a SafeElementVisitor over parts of the model as they change. A newly
 * added child is visited, and a reset of a source element revisits that element; all other
 * property changes are ignored.
 */
package unnamed;

import com.talvitec.model.core.TalvitecElement;

public class VisitingElementListener extends ElementAdapter {
    private SafeElementVisitor updateHandler;

    //--------------------------------------------------------------------------
    // Construction.
    //--------------------------------------------------------------------------

    //--------------------------------------------------------------------------
    public VisitingElementListener(SafeElementVisitor updateHandler) {
        this.updateHandler = updateHandler;
    }

    //------------------------------------------------------------------------------
    // ElementListener implementation.
    //------------------------------------------------------------------------------

    //--------------------------------------------------------------------------
    public final void onChildAdded(TalvitecElement element, TalvitecElement child) {
        // Only the added child is visited, not the parent that received it.
        child.acceptSafely(updateHandler);
    }

    //--------------------------------------------------------------------------
    public final void onValueChanged(TalvitecElement source, int property, Object oldValue) {
        // Only property 50 triggers a visit of the source by updateHandler.
        if (property == TalvitecElement.PROPERTY_RESET) {
            source.acceptSafely(updateHandler);
        }
    }
};
