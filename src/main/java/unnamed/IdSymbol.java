/*
 * Identifier symbol left at the default kind 0; sameKind never matches it with any symbol, itself
 * included.
 */
package unnamed;

public class IdSymbol extends Symbol {
    public IdSymbol(String name) {
        super(name);
    }

    public final boolean sameKind(Symbol symbol) {
        return false;
    }

    public final String toString() {
        return "id==" + getName();
    }
}
