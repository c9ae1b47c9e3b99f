/*
 * Constant, initialized symbol of kind 6 named "#system" that wraps a vector of processes;
 * typeName lists each process's type name in order, e.g. two processes give "system(A, B)".
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class SystemSymbol extends Symbol {
    Vector children;

    public SystemSymbol(Vector children) {
        super("#system");
        kind = 6;
        initialized = true;
        constant = true;
        // The vector is kept by reference, so later changes to it show in getCount and getChild.
        this.children = children;
    }

    public final Process getChild(int i) {
        return (Process) children.elementAt(i);
    }

    public final int getCount() {
        return children.size();
    }

    public final String typeName() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("system(");
        for (Enumeration enumeration = children.elements(); enumeration.hasMoreElements(); ) {
            Process process = (Process) enumeration.nextElement();
            buffer.append(process.typeName());
            if (enumeration.hasMoreElements())
                buffer.append(", ");
        }

        buffer.append(")");
        return buffer.toString();
    }
}
