/*
 * Walks a whole model document in three phases while keeping a name mapper that subclasses read
 * through resolveName. The imports and declaration sections are visited with an identity mapper.
 * Then the template of each process in the system symbol is visited with a ParameterSubstituter
 * built from that process's substitutions. Last, the instantiation and system sections are visited
 * with identity mapping again. currentProcess and currentScope hold the phase's state and are
 * overwritten as the walk goes on.
 */
package unnamed;

import com.talvitec.model.core.ElementNta;

public class AbstractElementVisitor extends SafeElementVisitor
{
  protected Process currentProcess;
  protected NameMapper currentScope;

  // Global sections keep their names; each process's template is visited
  // with that process's parameter substitutions.
  public final void visit(final ElementNta nta)
  {
    String[] globalSections = { "imports", "declaration" };
    this.currentScope = new IdentityNameMapper();

    nta.acceptNamedChildrenSafely(this, globalSections);

    // The system symbol is found in the scope stored as user data on the root, so that scope must
    // be filled before visiting. A template used by two processes is visited twice, once with each
    // process's substitutions.
    SystemSymbol system =
      (SystemSymbol)((Scope)nta.getUserData(
                             "syntax.scope")).find("#system");

    for (int index = 0; index < system.getCount(); index++) {
      this.currentProcess = system.getChild(index);

      this.currentScope = new ParameterSubstituter(
                                      this.
                                      currentProcess.
                                      getSubstitutions());

      nta.findTemplate(
                   this.currentProcess.getTemplateName()).
        acceptSafely(this);
    }

    String[] systemSections = { "instantiation", "system" };
    this.currentScope = new IdentityNameMapper();

    nta.acceptNamedChildrenSafely(this, systemSections);
  }

  protected final String resolveName(final String name)
  {
    return this.currentScope.map(name);
  }
}
