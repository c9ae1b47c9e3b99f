package unnamed;

/**
 * Malformed numbers or structure in state or trace data read from the
 * engine.
 */
public class FormatException extends EngineException {
    /**
     * A subclass of EngineException, so handlers of that catch this too.
     */
    public FormatException(String message) {
        super(message);
    }
}
