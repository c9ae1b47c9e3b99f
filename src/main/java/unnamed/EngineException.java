package unnamed;

/**
 * Checked error raised when the engine violates the protocol or sends a
 * reply that cannot be read.
 */
public class EngineException extends Exception {
    /**
     * Only the message is kept; no cause is chained.
     */
    public EngineException(String message) {
        super(message);
    }
}
