package unnamed;

public interface ResultHandlerFactory {
    /**
     * Returns the callback for query number qn.
     */
    ResultCallback resultHandlerFor(int qn);
}
