/*
 * Integer or constant symbol of kind 1 with a value range, an optional value and a constant flag;
 * the constructors that take a value mark it initialized. sameKind accepts another kind-1 symbol
 * whose range encloses this one's and whose constant flag matches.
 */
package unnamed;

public class IntSymbol extends Symbol {
    private Range range;
    private int value;

    public IntSymbol(String name) {
        super(name);
        kind = 1;
        // The default range is -32767 to 32767, inclusive.
        range = new Range(-32767, 32767);
    }

    public IntSymbol(String name, int value) {
        super(name);
        kind = 1;
        range = new Range(-32767, 32767);
        this.value = value;
        initialized = true;
    }

    public IntSymbol(String name, int value, boolean constant) {
        this(name, value);
        this.constant = constant;
    }

    /**
     * No range is set here, so range stays null and toString leaves out the bracketed range.
     */
    public IntSymbol(String name, boolean constant) {
        super(name);
        kind = 1;
        this.constant = constant;
    }

    public IntSymbol(String name, Range range) {
        super(name);
        kind = 1;
        this.range = range;
    }

    public IntSymbol(String name, Range range, int value) {
        this(name, value);
        this.range = range;
    }

    public final int getValue() {
        return value;
    }

    public final boolean sameKind(Symbol symbol) {
        if (kind != symbol.kind)
            return false;
        IntSymbol other = (IntSymbol) symbol;
        // The direction matters: a [0,10] symbol matches one with [-5,20], but a [-5,20] symbol
        // does not match one with [0,10].
        if (!other.range.contains(range))
            return false;
        if (isConstant() != other.isConstant())
            return false;
        return true;
    }

    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        if (constant) {
            buffer.append("const ");
        } else {
            buffer.append("int ");
        }
        if (range != null)
            buffer.append(range);
        // Prints the serial rather than the name, e.g. "int [0,10] name7==3" for serial 7 holding
        // 3.
        buffer.append(" name" + getSerial());
        if (initialized)
            buffer.append("==" + value);
        return buffer.toString();
    }

    public final String typeName() {
        return constant ? "const" : "int";
    }
}
