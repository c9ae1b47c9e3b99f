package unnamed;

/**
 * Checked error raised when a system file cannot be opened or parsed.
 */
public class DocumentException extends Exception {
    /**
     * Not related to EngineException, so callers catch it separately.
     */
    public DocumentException(String message) {
        super(message);
    }
}
