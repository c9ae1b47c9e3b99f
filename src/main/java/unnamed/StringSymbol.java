/*
 * Named symbol holding a string value, left at the default kind 0; it matches nothing in sameKind
 * and prints as its name prefixed with "id==".
 */
package unnamed;

public class StringSymbol extends Symbol {
    String value;

    public StringSymbol(String name, String value) {
        super(name);
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public final boolean sameKind(Symbol symbol) {
        return false;
    }

    public final String toString() {
        return "id==" + getName();
    }
}
