package unnamed;

import com.talvitec.model.core.TalvitecElement;

import java.awt.Point;

/**
 * Makes f follow every move of l; moves of f leave l in place.
 */
public class ElementLink extends ElementAdapter {
   TalvitecElement l, f;

   public static final ElementLink link(TalvitecElement from, TalvitecElement to) {
      return new ElementLink(from, to);
   }

   protected ElementLink(TalvitecElement l, TalvitecElement f) {
      l.addElementListener(this);
      f.addElementListener(this);
      this.f = f;
      this.l = l;
   }

   public final void onLocationChanged(TalvitecElement source, IntPoint dt) {
      // The displacement of l is added to f.
      if (source == l) 
         f.setLocation((Point)f.getLocation().add(l.getLocation().subtract(dt)));
   }

   public final void onElementRemoved(TalvitecElement todel) {
      l.removeElementListener(this);
      f.removeElementListener(this);
   }

   public final void onValueChanged(TalvitecElement source, int event, Object update) {
      // Event 50 from either element detaches from both, so the link dies as a whole.
      if (event == 50) {
         l.removeElementListener(this);
         f.removeElementListener(this);
      }
   }
}
