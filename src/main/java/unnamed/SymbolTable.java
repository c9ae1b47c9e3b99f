/*
 * Scope of one model element: symbols are kept by name in a hashtable, and a lookup that misses
 * falls back to the scope of the owner's parent element, and so on up to the root.
 */
package unnamed;

import com.talvitec.model.core.TalvitecElement;

import java.util.Hashtable;

public class SymbolTable implements Scope {
    Hashtable entries;
    TalvitecElement owner;

    public SymbolTable(TalvitecElement owner) {
        this.owner = owner;
        entries = new Hashtable();
    }

    public final void add(Symbol sym) throws NullPointerException {
        // A later symbol with the same name replaces the earlier one; a null symbol or null name
        // throws NullPointerException.
        entries.put(sym.getName(), sym);
    }

    public final Symbol find(String name) {
        Symbol symbol = (Symbol) entries.get(name);
        if (symbol != null)
            return symbol;
        else {
            Scope scope = getParent();
            if (scope != null)
                return scope.find(name);
            else
                return null;
        }
    }

    public final Symbol getLocal(String name) {
        return (Symbol) entries.get(name);
    }

    public final void clear() {
        entries.clear();
    }

    /**
     * The parent scope is looked up again on each call, so it follows the element tree as it is at
     * that moment.
     */
    public final Scope getParent() {
        TalvitecElement parent = owner.getParentElement();
        if (parent == null)
            return null;
        else
            return parent.getScope();
    }

    public final String toString() {
        return entries.toString();
    }
}
