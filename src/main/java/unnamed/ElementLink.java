package unnamed;

import com.talvitec.model.core.TalvitecElement;

/**
 * Makes the follower follow every move of the leader; moves of the follower leave the leader in
 * place.
 */
public class ElementLink extends ElementAdapter {
   TalvitecElement leader, follower;

   public static final ElementLink link(TalvitecElement from, TalvitecElement to) {
      return new ElementLink(from, to);
   }

   protected ElementLink(TalvitecElement leader, TalvitecElement follower) {
      leader.addElementListener(this);
      follower.addElementListener(this);
      this.follower = follower;
      this.leader = leader;
   }

   public final void onLocationChanged(TalvitecElement source, IntPoint oldLocation) {
      // The displacement of the leader is added to the follower.
      if (source == leader) 
         follower.setLocation(follower.getLocation().add(leader.getLocation().subtract(oldLocation)));
   }

   public final void onElementRemoved(TalvitecElement removed) {
      leader.removeElementListener(this);
      follower.removeElementListener(this);
   }

   public final void onValueChanged(TalvitecElement source, int property, Object value) {
      // A reset (property 50) from either element detaches from both, so the link dies as a whole.
      if (property == TalvitecElement.PROPERTY_RESET) {
         leader.removeElementListener(this);
         follower.removeElementListener(this);
      }
   }
}
