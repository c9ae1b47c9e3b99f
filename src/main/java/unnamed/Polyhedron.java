/*
 * Holds a conjunction of clock difference constraints and its canonical matrix. parse reads
 * encoded triples, stores them as ClockConstraint objects, then builds the matrix: it keeps the
 * tightest bound per clock pair and closes the matrix over every intermediate index. serialize
 * writes the stored constraints back, and describe renders the closed matrix as equalities and
 * intervals.
 */
package unnamed;

import com.talvitec.gui.Main;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class Polyhedron {
   private ModelIndex symbols;
   private Vector constraints;
   private static int infinity = Integer.MAX_VALUE;
   private static int negativeInfinity = Integer.MIN_VALUE;

   //dbm
   int [][] dbm;

   private final String clockName(int nclock) {
      return symbols.clockAt(nclock);
   }

   public Polyhedron(ModelIndex symbols) {
      this.symbols = symbols;
      constraints = new Vector();
   }

   private static final boolean isStrict(int d) {
      return ((d & 1) == 0);
   }

   /**
    * The arithmetic shift keeps the sign: encoded -6 gives -3, and 11 gives 5.
    */
   private static final int boundValue(int bound) {
      return bound>>1;
   }

   /**
    * Requires the current token to be a number (type 4) and the next one to be type 0. It leaves
    * the lexer on that type-0 token.
    */
   private static final int readInt(Tokenizer lexer) throws FormatException, NumberFormatException, IOException {
      if (lexer.getTokenType() != 4) {
		  System.err.println(lexer.getTokenType());
         throw new FormatException("While reading polyhedron");
	  }
      int value = lexer.getNumber();
      
      if (lexer.nextToken() != 0)
         throw new FormatException("While reading polyhedron");

      return value;
   }

   public static final Polyhedron parse(ModelIndex symbols, Tokenizer lexer) throws FormatException, IOException {
      Polyhedron p = new Polyhedron(symbols);

      try {
         // Each constraint is three numbers, each followed by a type-0 token, and then a type-1
         // token. One more type-1 token where a number would start ends the list.
         while (lexer.getTokenType() != 1) {
            int i = readInt(lexer);
            lexer.nextToken();
            int j = readInt(lexer);
            lexer.nextToken();
            int val = readInt(lexer);
            
            if (lexer.nextToken() != 1)
               throw new FormatException("While reading polyhedron");

            // The low bit of the read value is flipped before it is stored, so 6 becomes 7 and 7
            // becomes 6; serialize flips it back.
            p.constraints.addElement(new ClockConstraint(p, i, j, val^1));
   
            lexer.nextToken();
         }
         
      } catch (NumberFormatException ne) { throw new FormatException(ne.getMessage()); }

      // The matrix exists only after this call, so describe returns "" for a Polyhedron built by
      // the constructor alone.
      p.computeCanonical();
      return p;
   }


	private final void computeCanonical() {
		int rank = symbols.clockCount()+1;
		dbm = new int[rank][rank];
		// Row 0 starts at 1, meaning bound 0 with the low bit set. Every other cell starts at
		// infinity, including the diagonal from row 1 on.
		for (int i=0; i<rank; i++)
			dbm[0][i] = 1;
		for (int i=1; i<rank; i++)
			for (int j=0; j<rank; j++)
				dbm[i][j] = infinity;

		Enumeration ci = constraints.elements();
		while (ci.hasMoreElements()) {
			ClockConstraint c = (ClockConstraint)ci.nextElement();
			// An out-of-range encoded bound only raises a warning; the constraint is still applied
			// below.
			if (c.getEncoded() >= infinity || c.getEncoded() <= negativeInfinity)
				Main.warningDialog.show("Polyhedron::computeCanonicalDBM(): illegal value for bound");
			// Constraints on the same clock pair keep the tighter bound.
			if (ClockConstraint.encodedOf(c) < dbm[c.getClock1()][c.getClock2()])
				dbm[c.getClock1()][c.getClock2()] = ClockConstraint.encodedOf(c);

		}

		// A shortest-path style closure with k as the intermediate index. Infinite cells are
		// skipped, so the sum cannot overflow.
		for (int k=0; k<rank; k++)
			for (int j=0; j<rank; j++)
				if (dbm[k][j] < infinity)
					for (int i=0; i<rank; i++)
						if (dbm[i][k] < infinity) {
							// Bound values add with low bits cleared, and the low bit survives
							// only when both inputs have it. So 7 and 5 give 6+4|1 = 11, while 6
							// and 5 give 10.
							int sum =
								(dbm[k][j] & ~1) + (dbm[i][k] & ~1) |
								(dbm[k][j] &  1) & (dbm[i][k] &  1);
							if (sum < dbm[i][j])
								dbm[i][j] = sum;
						}
	}


   public final String serialize() {
      StringBuffer sb = new StringBuffer("");
      
      // Writes clock1, clock2 and bound on separate lines, then ".", per constraint, plus a
      // closing "." line, mirroring the triples parse reads.
      for (int n=0; n<constraints.size(); n++) {
         ClockConstraint c = (ClockConstraint)constraints.elementAt(n);

         sb.append(String.valueOf(ClockConstraint.clock1Of(c)));
         sb.append("\n");
         sb.append(String.valueOf(ClockConstraint.clock2Of(c)));
         sb.append("\n");
         // flip the strictness bit back
         sb.append(String.valueOf(ClockConstraint.encodedOf(c) ^ 1));
         sb.append("\n");
         sb.append(".\n");
      }
      sb.append(".\n");

      return new String(sb);
   }

   public final String describe() {
      if (dbm == null) return "";
      StringBuffer   sb = new StringBuffer();

      if (Main.debugMessages.isEnabled(17)) {
         
         for (int i=0; i<symbols.clockCount()+1; i++) {
            for (int j=0; j<symbols.clockCount()+1; j++) {
               sb.append(String.valueOf(dbm[i][j]));
               sb.append(" ");
            }
            sb.append("\n");
         }
      }

      for (int i=0; i<symbols.clockCount(); i++)
         for (int j=i+1; j<symbols.clockCount(); j++) {
            int x = dbm[i][j];
            int y = dbm[j][i];
            
            // Skips pairs with no bound in either direction. Also skips clocks set against index 0
            // that keep row 0's initial 1 and have no upper bound.
            if (x == infinity && y == infinity) continue;
            if (i == 0 && x == 1 && y == infinity) continue;


            sb.append(clockName(j));

            if (boundValue(x) == 0 && boundValue(y) == 0 && i > 0) {
               sb.append(" = ");
               sb.append(clockName(i));
            } else {
               if (i > 0) {
                  sb.append(" - ");
                  sb.append(clockName(i));
               }

               // Opposite bound values collapse to one point: x = -6 and y = 7 print " = 3".
               // Otherwise an interval is printed, so x = -6 and y = 11 give " in (3,5]".
               if (boundValue(x) == -boundValue(y)) {
                  sb.append(" = ");
                  sb.append(String.valueOf(boundValue(y)));
               } else {
                  sb.append(" in ");
                  if (x == infinity) 
                     sb.append("[-inf,");
                  else {
                     if (isStrict(x)) sb.append("(");
                     else sb.append("[");
                     sb.append(String.valueOf(-1 * boundValue(x)));
                     sb.append(",");
                  }
                  if (y == infinity)
                     sb.append("inf]");
                  else {
                     sb.append(String.valueOf(boundValue(y)));
                     if (isStrict(y)) sb.append(")");
                     else sb.append("]");
                  }
               
               }
            }
            sb.append("\n");
         }
      return new String(sb);
   }


   public final String toString() {
      if (constraints.isEmpty()) return "true";

      StringBuffer sb = new StringBuffer();
      Enumeration ci = constraints.elements();
      sb.append(((ClockConstraint)ci.nextElement()).toString());
      while (ci.hasMoreElements())
         sb.append("\n" + ((ClockConstraint)ci.nextElement()).toString());      

      return new String(sb);
   }

   static final ModelIndex symbolsOf(Polyhedron p) {
      return p.symbols;
   }

   static final String clockNameOf(Polyhedron p, int i) {
      return p.clockName(i);
   }
}
