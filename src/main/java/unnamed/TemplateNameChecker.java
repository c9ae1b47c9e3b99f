/*
 * After the base declaration check, reports a whole-name problem if the parent scope already
 * defines the name, else records it as "#templateName".
 */
package unnamed;

import java.util.Vector;

class TemplateNameChecker extends DeclarationChecker {
   public final void parse(String name, Scope scope, Vector problems) {
      super.parse(name, scope, problems);
      
      if (scope.getParent().find(name) != null) {
         problems.addElement(new Problem(0, name.length(), new StringBuffer().append("Duplicate definition of identifer ").append(name).toString()));
      } else scope.add(new StringSymbol("#templateName", name));
   }
}
