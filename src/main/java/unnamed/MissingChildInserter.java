/*
 * Fills in absent fixed children of the NTA and of each template, then recurses into them.
 */
package unnamed;

import com.talvitec.model.core.ElementNta;
import com.talvitec.model.core.ElementTemplate;
import com.talvitec.model.core.TalvitecElement;

import org.w3c.dom.Element;

/**
 * MissingChildInserter adds empty elements where they should be,
 * so that Nta and Templates are complete.
 */
public class MissingChildInserter extends SafeElementVisitor {
    /**
     * Creates child before the first element named right; if right is absent, insertBefore with a
     * null reference appends it at the end, per DOM.
     */
    private final void insertIfMissing(TalvitecElement parent, String child, String right) {
        if (parent.getChildNamed(child) == null) {
            Element elem = parent.getOwnerDocument().createElement(child);
            parent.insertBefore(elem, parent.getChildNamed(right));
        }
    }
    
	public final void visit(ElementNta nta) {
		insertIfMissing(nta, "declaration", "template");
		insertIfMissing(nta, "instantiation", "system");
		nta.acceptChildrenSafely(this);
	}
    
	/**
	 * declaration is ensured before parameter, so a new parameter lands ahead of a declaration
	 * that now always exists.
	 */
	public final void visit(ElementTemplate template) {
		insertIfMissing(template, "declaration", "location");
		insertIfMissing(template, "parameter", "declaration");
		insertIfMissing(template, "init", "transition");
		template.acceptChildrenSafely(this);
	}
}
