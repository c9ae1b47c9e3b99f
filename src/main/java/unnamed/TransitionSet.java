/*
 * Holds an ordered list of integer pairs read from a tokenizer, where the first number of each
 * pair indexes a name in the model index. It renders the pairs as raw text, or with names
 * resolved. Equality compares the lists element by element in order.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class TransitionSet {
   private ModelIndex system;
   private Vector transitions;
   
   public TransitionSet(ModelIndex system) {
      this.system = system;
      transitions = new Vector();
   }

   // reads pairs of integers, each pair terminated by token 0, until token 1
   public static final TransitionSet parse(ModelIndex system, Tokenizer lexer) throws FormatException, IOException {
      TransitionSet tset = new TransitionSet(system);
      
      try {
         while (lexer.getTokenType() != 1) {
            // Each number must be token type 4. Any other token, or a NumberFormatException from
            // the lexer, ends parsing with a FormatException.
            if (lexer.getTokenType() != 4)
               throw new FormatException("While reading transition");
            int f = lexer.getNumber();
            if (lexer.nextToken() != 4)
               throw new FormatException("While reading transition");
            int g = lexer.getNumber();
            if (lexer.nextToken() != 0)
               throw new FormatException("While reading transition");

            tset.transitions.addElement(new IntPair(f, g));
   
            // Steps past the type-0 terminator, so the loop test sees either the next pair or the
            // closing type-1 token.
            lexer.nextToken();
         }
         
      } catch (NumberFormatException ne) { throw new FormatException(ne.getMessage());}

      return tset;
   }


   /**
    * Writes one "first second" line per pair and then ".\n": pairs (2,5) and (0,1) give "2 5\n0
    * 1\n.\n".
    */
   public final String toString() {
      StringBuffer sb = new StringBuffer();
      
      Enumeration ti = transitions.elements();
      while (ti.hasMoreElements()) {
         IntPair t = (IntPair)ti.nextElement();
         sb.append(String.valueOf(t.getFirst()));
         sb.append(' ');
         sb.append(String.valueOf(t.getSecond()));
         sb.append('\n');
      }

      sb.append(".\n");
      return sb.toString();
   }

   public final String toNamedString() {
      StringBuffer sb = new StringBuffer();
      sb.append('(');
      
      boolean start = true;
      Enumeration ti = transitions.elements();
      while (ti.hasMoreElements()) {
         if (start) {
            start = false;
         } else sb.append(", ");
         
         IntPair t = (IntPair)ti.nextElement();
         int f = t.getFirst();
         int t0 = t.getSecond();
         String n0 = system.nameAt(f);
         // Pair (1, 3), with name "P" at index 1, appends "P.3", so the whole result looks like
         // "(P.3, Q.0)".
         sb.append(n0 + "." + t0);
      }
      sb.append(')');
      return new String(sb);
   }

   /**
    * Order matters: the same pairs in a different order are unequal, and pairs are compared with
    * IntPair.equals.
    */
   public final boolean equals(Object o) {
      Vector o_ = ((TransitionSet)o).transitions;
      if (o_.size() != transitions.size())
         return false;
      
      for (int i=0; i<transitions.size(); i++)
         if (!transitions.elementAt(i).equals(o_.elementAt(i)))
            return false;
      
      return true;
   }

   /**
    * Returns the internal vector itself, so changes made by the caller alter this set.
    */
   public final Vector getTransitions() {
      return transitions;
   }
}
