package unnamed;

public interface ResultHandlerFactory {
    /**
     * Returns the parser for entries of the given kind.
     */
    ResultCallback parserFor(int kind);
}
