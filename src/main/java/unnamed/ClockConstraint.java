/*
 * Holds one constraint between two clock indices of an owning Polyhedron. Its bound is packed into
 * one int, with the value in the upper bits and a flag in bit 0. The owner reads the packed int
 * through the static accessors, and the text form uses the owner's clock names.
 */
package unnamed;

import com.talvitec.gui.Main;

class ClockConstraint {
   private int clock1;
   private int clock2;
   private int encoded;
   private final Polyhedron owner;
	
   public ClockConstraint(Polyhedron owner, int i, int j, int b) {
      this.owner = owner;   

      // The check lets an index equal the clock count, which is the last index of the owner's
      // matrix. A failed check only shows a dialog, and construction still goes on.
      if (i > Polyhedron.symbolsOf(owner).clockCount() || j > Polyhedron.symbolsOf(owner).clockCount())
         Main.internalErrorDialog.show("clock out of range\n");

      clock1 = i;
      clock2 = j;
      encoded =  b;
   }

   public final int getClock1() {
      return clock1;
   }

   public final int getClock2() {
      return clock2;
   }

   public final int getEncoded() {
      return encoded;
   }

   public final boolean isWeak() {
      return isNonStrict();
   }

   public final boolean isNonStrict() {
      return (encoded & 1) == 0;
   }

   public final int getBound() {
      return getValue();
   }

   /**
    * The arithmetic shift keeps the sign: encoded 7 gives 3, and -6 gives -3.
    */
   public final int getValue() {
      return encoded>>1;
   }

   public final String toString() {
      StringBuffer sb = new StringBuffer("");
      sb.append(Polyhedron.clockNameOf(owner, clock1));
      sb.append(" - ");
      sb.append(Polyhedron.clockNameOf(owner, clock2));
      if (!isWeak()) 
         sb.append(" <= ");
      else sb.append(" < ");
      sb.append(getBound());

      return new String(sb);
   }
   
   static final int encodedOf(ClockConstraint c) {
      return c.encoded;
   }

   static final int clock1Of(ClockConstraint c) {
      return c.clock1;
   }

   static final int clock2Of(ClockConstraint c) {
      return c.clock2;
   }
}
