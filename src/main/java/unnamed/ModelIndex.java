/*
 * Gives read-only lookup over symbol vectors supplied by the caller, plus the owning document. The
 * vectors are stored as given, not copied. Positions in them are the numeric ids used elsewhere,
 * such as the name index in a transition pair or a clock index in a constraint.
 */
package unnamed;

import com.talvitec.model.core.TalvitecDocument;

import java.util.Vector;

public class ModelIndex {
   private Vector tables;
   private Vector names;
   private Vector types;
   private Vector clocks;
   private Vector templates;
   private TalvitecDocument document;

   public ModelIndex(TalvitecDocument document, Vector names, Vector templates, Vector types, Vector clocks, Vector tables) {
      this.document = document;
      this.names = names;
      this.templates = templates;
      this.types = types;
      this.clocks = clocks;
      this.tables = tables;
   }

   public final int nameCount() {
      return names.size();
   }

   public final String nameAt(int n) {
      return (String)names.elementAt(n);
   }

   /**
    * A linear scan returns the first match, so with duplicate names the lowest index wins, and -1
    * means absent. It calls name.equals, so name must be non-null.
    */
   public final int indexOfName(String name) {
      for (int i=0; i<names.size(); i++)
         if (name.equals(nameAt(i))) return i;
      return -1;
   }
    

   public final int typeCount() {
      return types.size();
   }

   public final String typeAt(int t) {
      return (String)types.elementAt(t);
   }

   public final int clockCount() {
      return clocks.size();
   }

   public final String clockAt(int n) {
      return (String)clocks.elementAt(n);
   }

   /**
    * t selects a table and n an entry in it, since each table is itself a Vector of strings.
    */
   public final String tableEntry(int t, int n) {
      return (String)((Vector)tables.elementAt(t)).elementAt(n);
   }

   public final TalvitecDocument getDocument() {
      return document;
   }
}
