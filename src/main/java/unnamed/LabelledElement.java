/*
 * Presents a model element as a label. The shown text is the element's text wrapped in a fixed
 * prefix and suffix, with a fixed color and font choice. register and unregister also add and
 * remove it as a listener on the element's parent, unless the parent's node name is "template".
 * Error ranges reported by the element are shifted by the prefix length so that they point into
 * the shown text.
 */
package unnamed;

import com.talvitec.model.core.TalvitecElement;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.w3c.dom.Node;

public class LabelledElement extends ElementController implements Labelled {
   private String prefix;
   private String suffix;
   private boolean sansFont;
   private Color color;

   public LabelledElement(TalvitecElement e, String px, String sx, boolean sansFont, Color color) {
      super(e);
      prefix = px;
      suffix = sx;
      this.sansFont = sansFont;
      this.color = color;
   }

   protected final void register() {
      super.register();

      // listen to changes in the parent
      Node parent = super.element.getParentNode();
      if (!parent.getNodeName().equals("template"))
         ((TalvitecElement)parent).addElementListener(this);
   }

   protected final void unregister() {
      super.unregister();

      Node parent = super.element.getParentNode();
      // Unlike register, this checks the parent for null before using it.
      if (parent != null && !parent.getNodeName().equals("template"))
         ((TalvitecElement)parent).removeElementListener(this);
   }

   public final String getName() {
      return super.element.getText();
   }

   public final String getText() {
      return new StringBuffer().append(prefix).append(getName()).append(suffix).toString();
   }

   public final Vector getProblems() {
      Vector problems = element.getErrors();

      // With prefix "x", a problem spanning 2..5 comes back as 3..6. With null errors or an empty
      // prefix, the element's vector is returned unchanged.
      if (problems != null && prefix.length() > 0) {
         int offset = prefix.length();
         Vector shifted = new Vector();
         for (int i=0; i<problems.size(); i++) {
            Problem p = (Problem)problems.elementAt(i);
            shifted.addElement(new Problem(p.getStart()+offset, p.getEnd()+offset, p.getMessage()));
         }
         return shifted;
      }
      return problems;
   }

   public final Color getColor() {
      return color;
   }

   public final boolean hasProblems() {
      // Assumes getErrors returns non-null here, unlike getProblems.
      return !element.getErrors().isEmpty();
   }      

   public final boolean usesSansFont() {
      return sansFont;
   }

   public final JDialog createDialog(JFrame owner) {
      return new ElementDialog(owner, element);
   }
}
