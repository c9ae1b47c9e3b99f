/*
 * Holds two ints, compared field by field in equals and printed as "(first, second)".
 */
package unnamed;

public class IntPair {
   private int first;
   private int second;

   public IntPair(int f, int s) {
      first = f;
      second = s;
   }

   public final int getFirst() { return first; }
   public final int getSecond() { return second; }

   /**
    * Because it compares getClass() rather than using instanceof, a subclass instance never equals
    * a plain IntPair with the same values.
    */
   public final boolean equals(Object o) {
      return getClass() == o.getClass() && first == ((IntPair)o).first && second == ((IntPair)o).second;
   }

   public final String toString() {
      return new StringBuffer().append("(").append(first).append(", ").append(second).append(")").toString();
   }
}
