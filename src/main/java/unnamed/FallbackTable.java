/*
 * Lookup table owned by a process: a Hashtable whose get falls back to the key, so a non-null key
 * never yields null.
 */
package unnamed;

import java.util.Hashtable;

class FallbackTable extends Hashtable {

    private final Process owner;

    FallbackTable(Process process) {
        owner = process;
    }

    // Unmapped keys map to themselves.
    public final Object get(Object key) {
        Object value = super.get(key);
        return value != null ? value : key;
    }
}
