package unnamed;

import java.util.Vector;

/**
 * ResultHandlerFactory hands out instances of this interface, one per kind of edited entry.
 */
public interface ResultCallback {
    void parse(String text, Scope scope, Vector problems);
}
