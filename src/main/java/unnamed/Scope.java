/*
 * Nested symbol lookup: find may search parent scopes, while getLocal searches only this one.
 */
package unnamed;

public interface Scope {
    void add(Symbol symbol);

    Symbol find(String name);

    Symbol getLocal(String name);

    Scope getParent();
}
