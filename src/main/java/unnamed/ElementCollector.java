/*
 * Passes each added symbol to the inherited add, then appends it to the caller's vector; a symbol
 * whose inherited add throws is not recorded.
 */
package unnamed;

import com.talvitec.model.core.TalvitecElement;

import java.util.Vector;

public class ElementCollector extends DelegatingSystem {
	private final Vector items;
	private final TalvitecElement owner;
    
    public ElementCollector(TalvitecElement owner, Vector items, Scope scope) {
    	super(scope);
        this.owner = owner;
        this.items = items;
    }
    
    public final void add(Symbol symbol) {
    	super.add(symbol);
    	items.addElement(symbol);
    }
}
