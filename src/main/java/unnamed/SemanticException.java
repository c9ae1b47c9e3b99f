/*
 * Checked exception for a failed command; ServerSession fills it with the server's error text.
 */
package unnamed;

public class SemanticException extends Exception {
    public SemanticException() {
    }

    public SemanticException(String message) {
        super(message);
    }
}
