package unnamed;

import com.talvitec.model.core.TalvitecElement;

/**
 * Forwards changes of two boolean properties to the transition editor.
 */
class BooleanPropertyListener extends ElementAdapter {
    private final TransitionEditor handler;

    //--------------------------------------------------------------------------
    // Construction.
    //--------------------------------------------------------------------------

    //--------------------------------------------------------------------------
    BooleanPropertyListener(TransitionEditor handler) {
        this.handler = handler;
    }

    //--------------------------------------------------------------------------
    // ElementAdapter implementation.
    //--------------------------------------------------------------------------

    //--------------------------------------------------------------------------
    public final void onValueChanged(TalvitecElement source, int property, Object value) {
        switch (property) {
            case TalvitecElement.PROPERTY_SELECTED:
                // Passes the value sent with the change, which is the new state (see
                // ElementController.setSelected and setFocused). It must be a Boolean, or the cast
                // fails.
                handler.setHovered(source, ((Boolean) value).booleanValue());
                break;
            case TalvitecElement.PROPERTY_FOCUSED:
                handler.setParentSelected(source, ((Boolean) value).booleanValue());
                break;
            // All other properties are ignored.
            default:
                break;
        }
    }
}
