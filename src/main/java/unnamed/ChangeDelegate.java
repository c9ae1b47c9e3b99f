package unnamed;

class ChangeDelegate implements Notifier {
   private final Controller owner;

   ChangeDelegate(Controller owner) {
      this.owner = owner;
   }

   /**
    * Primary takes precedence; when neither mode is active nothing is drawn.
    */
   public final void handle(ScaledGraphics g2) {
      if (Controller.isPrimaryActive(owner)) 
         Controller.handlePrimary(owner, g2);
      else if (Controller.isSecondaryActive(owner)) 
         Controller.handleSecondary(owner, g2);
   }
}
