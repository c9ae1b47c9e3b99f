package unnamed;

/**
 * A condition on the tokens a parser sees next.
 */
public interface Predicate {

    /**
     * Takes no arguments, so an implementation reads the upcoming tokens from its own state.
     */
    boolean matches();
}
