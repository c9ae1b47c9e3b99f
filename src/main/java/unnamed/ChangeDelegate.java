/*
 * Paints the controller's transient overlay: the pending edge in link mode, else the rubber band
 * when active, else nothing.
 */
package unnamed;

class ChangeDelegate implements Notifier {
   private final Controller owner;

   ChangeDelegate(Controller owner) {
      this.owner = owner;
   }

   public final void paint(ScaledGraphics g2) {
      if (Controller.linkModeActive(owner)) 
         Controller.drawPendingEdge(owner, g2);
      else if (Controller.rubberBandActive(owner)) 
         Controller.drawRubberBand(owner, g2);
   }
}
