package unnamed;

public interface EditableItem extends Item {

    /**
     * Whether the location is the initial one.
     */
    boolean isInitial();

    boolean isUrgent();

    boolean isCommitted();

}
