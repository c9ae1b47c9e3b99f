/*
 * Listens to a location and, when it moves, shifts the nails and labels of each transition in its
 * template that starts or ends at it. A reset value change detaches the listener from its source.
 */
package unnamed;

import com.talvitec.model.core.ElementLabel;
import com.talvitec.model.core.ElementLocation;
import com.talvitec.model.core.ElementNail;
import com.talvitec.model.core.ElementTemplate;
import com.talvitec.model.core.ElementTransition;
import com.talvitec.model.core.TalvitecElement;

import java.awt.Point;
import java.util.Enumeration;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LocationNailMover extends ElementAdapter {
   public final void onLocationChanged(TalvitecElement location, IntPoint oldLocation) {
      ElementLocation loc = (ElementLocation)location;

      // The location's parent is cast to a template, whose transition children are scanned in full
      // on every move.
      Enumeration en = ((ElementTemplate)loc.getParentNode()).getChildrenNamed("transition");
      while (en.hasMoreElements()) {
         ElementTransition mt = (ElementTransition)en.nextElement();
         if (mt.getSource() == loc || mt.getTarget() == loc) {
            // Displacement is the new position minus the old one.
            Point dtt = loc.getLocation().subtract(oldLocation);
            // nails and labels of a transition between two different locations move half as far
            if (mt.getSource() != mt.getTarget()) {
               // Compound assignment casts back to int, truncating toward zero: a move of (5, -3)
               // becomes (2, -1). A self-loop transition keeps the full move.
               dtt.x *= 0.5;
               dtt.y *= 0.5;
            }

            NodeList nlst = mt.getChildNodes();
            for (int ni=0; ni<nlst.getLength(); ni++) {
            Node child = nlst.item(ni);
               // Only nail and label children move; other child nodes of the transition stay where
               // they are.
               if (child instanceof ElementNail || 
                   child instanceof ElementLabel) {
                  TalvitecElement nail = (TalvitecElement)child;
                  nail.setLocation(nail.getLocation().add(dtt));
               }
            }
         } 
      }
   }

   public final void onValueChanged(TalvitecElement source, int property, Object value) {
      // A reset (property 50) detaches this listener from the source.
      if (property == TalvitecElement.PROPERTY_RESET)
         source.removeElementListener(this);
   } 
}
