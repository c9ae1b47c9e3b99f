package unnamed;

import com.talvitec.model.core.ElementTransition;
import com.talvitec.model.core.TalvitecElement;

import java.awt.Component;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JMenuItem;

import org.w3c.dom.Node;

/**
 * Popup menu for a transition, with an extra item for adding nails.
 *
 * @see ElementMenu
 */
public class TransitionPopupMenu extends ElementMenu {

    private IntPoint clickPoint;

    public TransitionPopupMenu(TalvitecElement element, String title,
                               ActionListener listener) {
        super(element, title, listener);

        JMenuItem addNail = new JMenuItem("Add nail");
        addNail.addActionListener(new AddNailListener(this, element));
        add(addNail);
    }

    /**
     * Check if the click point lies on the segment leading to a nail. If so,
     * return the corresponding Node, otherwise return null.
     */
    private final Node findHitNail() {
        ElementTransition t = (ElementTransition)element;
        // Segments are checked from the source through each nail in order; a nail matches when the
        // click hits the segment ending at it.
        Enumeration nails = t.getChildrenNamed("nail");
        IntPoint p0 = t.getSource().getLocation();
        while (nails.hasMoreElements()) {
            TalvitecElement nail = (TalvitecElement)nails.nextElement();
            IntPoint pi = nail.getLocation();
            IntPoint dir = pi.subtract(p0);
            // tmp is perpendicular to the segment with length borderWidth, giving a band 2 * borderWidth
            // wide around it.
            IntPoint tmp = dir.normalize().rotate(Math.PI/2).scale(CanvasItem.borderWidth).toPoint();

            int[] xs = new int[4];
            int[] ys = new int[4];
            IntPoint corner0 = p0.subtract(tmp);
            xs[0] = corner0.x;
            ys[0] = corner0.y;
            IntPoint corner1 = corner0.add(dir);
            xs[1] = corner1.x;
            ys[1] = corner1.y;
            IntPoint corner3 = corner1.add(tmp.scale(2));
            xs[2] = corner3.x;
            ys[2] = corner3.y;
            Point corner4 = corner3.subtract(dir);
            xs[3] = corner4.x;
            ys[3] = corner4.y;

            Polygon rect = new Polygon(xs, ys, xs.length);
            // clickPoint is set in show, so this must run only after the menu has been shown.
            if (rect.contains(clickPoint)) {
                return nail;
            } else {
                p0 = pi;
            }
        }
        return null;
    }

    public final void show(Component invoker, int x, int y) {
        EditorView view = (EditorView)invoker;
        ScaledGraphics gfx = view.getDrawContext();
        // The click is turned to model space so it can be compared with nail positions.
        clickPoint = gfx.toModelPoint(new IntPoint(x,y)).toPoint();
        super.show(invoker, x, y);
    }

    static final IntPoint getClickPoint(TransitionPopupMenu menu) {
        return menu.clickPoint;
    }

    static final Node lookupNail(TransitionPopupMenu menu) {
        return menu.findHitNail();
    }

}
