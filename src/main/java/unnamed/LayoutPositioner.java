/*
 * Visitor that gives default coordinates to template elements lacking a location, leaving existing
 * ones untouched. Each template resets a column and row counter that lays locations on a grid 150
 * apart from (40, 80). Names, invariants and transition labels are placed relative to their
 * location or transition midpoint, and self-loop transitions without nails get two nails above
 * their location.
 */
package unnamed;

import com.talvitec.model.core.ElementLabel;
import com.talvitec.model.core.ElementLocation;
import com.talvitec.model.core.ElementName;
import com.talvitec.model.core.ElementParameter;
import com.talvitec.model.core.ElementTemplate;
import com.talvitec.model.core.ElementTransition;
import com.talvitec.model.core.TalvitecElement;

import java.awt.Point;

public class LayoutPositioner extends SafeElementVisitor {
    private final int originX = 40;
    private final int originY = 80;
    private final int spacing = 150;
    private int column;
    private int row;

    /**
     * Positions the element before visiting its children, so a child such as a location's name or
     * invariant offsets from a parent location that is set by then.
     */
    private final void setPositionIfUnset(TalvitecElement elem, int x, int y) {
        if (elem.getLocation() == null) {
            elem.setLocationXY(x, y);
        }
        elem.acceptChildrenSafely(this);
    }

    private final void setOffsetFrom(TalvitecElement elem, TalvitecElement parent, int dx, int dy) {
        Point point = parent.getLocation();
    	point.translate(dx, dy);
    	setPositionIfUnset(elem, point.x, point.y);
    }
    
    private final void offsetFromParent(TalvitecElement elem, int dx, int dy) {
    	setOffsetFrom(elem, (TalvitecElement)elem.getParentNode(), dx, dy);
    }

    public final void visit(ElementTemplate template) {
        column = 0;
        row = 0;
        template.acceptChildrenSafely(this);
    }

    /**
     * A template's own name goes at fixed (5, 5); any other name, such as a location's, sits 10
     * left and 30 above its parent.
     */
    public final void visit(ElementName name) {
        TalvitecElement parent = (TalvitecElement) name.getParentNode();
        if (parent.getTagName().equals("template")) {
            setPositionIfUnset(name, 5, 5);
        } else {
        	offsetFromParent(name, -10, -30);
        }
    }

    public final void visit(ElementParameter param) {
        setPositionIfUnset(param, 5, 20);
    }

    /**
     * The slot advances even when the location already had a position. Slots as (column, row) run
     * (0,0), (1,0), (1,1), (0,1), (2,0), (2,1), (2,2), (1,2), (0,2), (3,0), filling a growing
     * square one shell at a time; (1,1) lands at (190, 230).
     */
    public final void visit(ElementLocation loc) {
        setPositionIfUnset(loc, originX + spacing * column, originY + spacing * row);
        if (column == 0) {
            column = row + 1;
            row = 0;
        } else if (row < column) {
            row++;
        } else {
            column--;
        }
    }

    public final void visitInvariant(ElementLabel label) {
    	offsetFromParent(label, -10, 15);
    }

    private final void addNail(TalvitecElement trans, Point point) {
        TalvitecElement nail = (TalvitecElement) trans.getOwnerDocument().createElement("nail");
        nail.setLocation(point);
        trans.appendChild(nail);
    }

    /**
     * A source location at (190, 80) gets nails at (160, 50) and (220, 50); a transition with any
     * nail keeps its own.
     */
    public final void visit(ElementTransition trans) {
        if (trans.getChildNamed("nail") == null) {
            TalvitecElement src = trans.getSource();
            if (src == trans.getTarget()) {
                Point p = src.getLocation();
                p.translate(-30, -30);
                addNail(trans, p);
                p.translate(60, 0);
                addNail(trans, p);
            }
        }
        trans.acceptChildrenSafely(this);
    }

    /**
     * Integer average of source and target locations, which must both be set: (40, 80) and (190,
     * 80) give (115, 80), putting a guard at (55, 50).
     */
    private final Point midpointOf(ElementTransition trans) {
        TalvitecElement src = trans.getSource();
        TalvitecElement dst = trans.getTarget();
        Point p1 = src.getLocation();
        Point p2 = dst.getLocation();
        return new Point((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
    }

    public final void visit(ElementLabel label) {
        Point middle = midpointOf((ElementTransition) label.getParentNode());
        // Guard, synchronisation and assignment labels stack 15 apart, 60 left of the midpoint, at dy
        // -30, -15 and 0.
        middle.translate(-60, -30);
        setPositionIfUnset(label, middle.x, middle.y);
    }

    public final void visitSynchronisation(ElementLabel label) {
        Point middle = midpointOf((ElementTransition) label.getParentNode());
        middle.translate(-60, -15);
        setPositionIfUnset(label, middle.x, middle.y);
    }

    public final void visitAssignment(ElementLabel label) {
        Point middle = midpointOf((ElementTransition) label.getParentNode());
        middle.translate(-60, 0);
        setPositionIfUnset(label, middle.x, middle.y);
    }
}
