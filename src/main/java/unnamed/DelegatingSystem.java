/*
 * Scope that forwards every lookup and addition to a wrapped scope; only add can be overridden,
 * since the three lookups are final.
 */
package unnamed;

public class DelegatingSystem implements Scope{
    protected Scope delegate;
    public DelegatingSystem(Scope def){
	delegate = def;
    }
    public void add(Symbol s){
        delegate.add(s);
    }

    public final Symbol find(String name){
        return delegate.find(name);
    }

    public final Symbol getLocal(String str){
        return delegate.getLocal(str);
    }
    public final Scope getParent(){
        return delegate.getParent();
    }
}
