package unnamed;

import com.talvitec.model.core.TalvitecElement;

import java.awt.Point;

/**
 * Makes f follow every move of l; moves of f leave l in place.
 */
public class ElementLink extends ElementListener2 {
   TalvitecElement l, f;

   public static final ElementLink link(TalvitecElement from, TalvitecElement to) {
      return new ElementLink(from, to);
   }

   protected ElementLink(TalvitecElement l, TalvitecElement f) {
      l.addListener(this);
      f.addListener(this);
      this.f = f;
      this.l = l;
   }

   public final void updatePosition(TalvitecElement source, IntPoint dt) {
      // The displacement of l is added to f.
      if (source == l) 
         f.setPosition((Point)f.getPosition().add(l.getPosition().subtract(dt)));
   }

   public final void unlink(TalvitecElement todel) {
      l.removeListener(this);
      f.removeListener(this);
   }

   public final void onEvent(TalvitecElement source, int event, Object update) {
      // Event 50 from either element detaches from both, so the link dies as a whole.
      if (event == 50) {
         l.removeListener(this);
         f.removeListener(this);
      }
   }
}
