/*
 * Base of all symbols: each one takes a serial from a shared static counter when built, carries a
 * numeric kind set by subclasses, and has flags for constant, initialized and marked. kindName
 * maps kinds 0 to 5 to labels, and typeName and toString build on it.
 */
package unnamed;

public abstract class Symbol {
    private static int counter = 0;

    private int serial;
    protected int kind;
    protected boolean constant = false;
    protected boolean initialized = false;
    protected boolean marked = false;
    protected String name;

    protected Symbol(String name) {
        serial = counter++;
        this.name = name;
    }

    public final int getKind() {
        return kind;
    }

    public final String getName() {
        return name;
    }

    public final boolean isConstant() {
        return constant;
    }

    public final void setMarked(boolean marked) {
        this.marked = marked;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final int getSerial() {
        return serial;
    }

    /**
     * The default matches on kind alone; subclasses override it to add element, range or constant
     * checks.
     */
    public boolean sameKind(Symbol sym) {
        return kind == sym.kind;
    }

    public static final String kindName(int kind) {
        switch (kind) {
            case 0:
                return "noType";
            case 1:
                return "int/const";
            case 2:
                return "clock";
            case 3:
                return "chan";
            case 4:
                return "process";
            case 5:
                return "array";
        }
        // Kinds outside 0 to 5, such as 6 used by the system symbol, give "unsetType".
        return "unsetType";
    }

    public String typeName() {
        return kindName(kind);
    }

    public final boolean isOneOf(int[] kinds) {
        return ArrayUtil.contains(kinds, kind);
    }

    public String toString() {
        return typeName() + " " + name;
    }
}
