/*
 * Array symbol of kind 5 that holds an element type and a size, and builds its type match and type
 * name from the element type.
 */
package unnamed;

public class ArraySymbol extends Symbol {
    private int size;
    private Symbol elementType;

    public ArraySymbol(String name, Symbol elementType, int size) {
        super(name);
        this.elementType = elementType;
        this.size = size;
        kind = 5;
    }

    public final boolean sameKind(Symbol symbol) {
        if (kind != symbol.kind)
            return false;
        ArraySymbol other = (ArraySymbol) symbol;
        // Nested arrays recurse, so an array of int arrays compares inner element types first and
        // then each level's size.
        return elementType.sameKind(other.elementType) && size == other.size;
    }

    public final String typeName() {
        return "array of " + elementType.typeName();
    }
}
