package unnamed;

import java.util.Vector;

/**
 * ResultHandlerFactory hands out instances of this interface, one per query number.
 */
public interface ResultCallback {
    void onResult(String target, Scope scope, Vector consequtive);
}
