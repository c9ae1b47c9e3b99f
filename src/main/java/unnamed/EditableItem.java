package unnamed;

public interface EditableItem extends Item {

    /**
     * Whether the item's properties can be edited.
     */
    boolean isEditable();

    boolean isSelectable();

    boolean isDeletable();

}
