/*
 * Visits a model document and reparses every element to build a comma-separated summary of where
 * errors are. The global declarations, the instantiation, the system and each init element add
 * their own entry when invalid. Other elements, such as names, locations, transitions and labels,
 * only set hasErrors, and the template visit adds one entry naming the template if any of them
 * failed. Each reparse first clears the element's scope, so a visit changes the document's parse
 * state. getMessage and hasEntriesFlag are read after the visit, and the buffer keeps growing
 * across visits because nothing shown resets it.
 */
package unnamed;

import com.talvitec.model.core.ElementCommitted;
import com.talvitec.model.core.ElementDeclaration;
import com.talvitec.model.core.ElementImports;
import com.talvitec.model.core.ElementInit;
import com.talvitec.model.core.ElementInstantiation;
import com.talvitec.model.core.ElementLabel;
import com.talvitec.model.core.ElementLocation;
import com.talvitec.model.core.ElementNail;
import com.talvitec.model.core.ElementName;
import com.talvitec.model.core.ElementNta;
import com.talvitec.model.core.ElementParameter;
import com.talvitec.model.core.ElementSource;
import com.talvitec.model.core.ElementSystem;
import com.talvitec.model.core.ElementTarget;
import com.talvitec.model.core.ElementTemplate;
import com.talvitec.model.core.ElementTransition;
import com.talvitec.model.core.ElementUrgent;
import com.talvitec.model.core.TalvitecElement;

public class ErrorCollector extends SafeElementVisitor
{
  private StringBuffer buffer = new StringBuffer();

  private boolean hasEntries = false;
  private boolean hasErrors = false;

  /**
   * Set when a template visit starts and read by the template entry and by init entries, which are
   * reached during that template's visit.
   */
  private String currentTemplateName = null;

  /**
   * Entries are joined with ", " and each entry text begins with a space, so two entries read "
   * Global Declarations,  Template P0".
   */
  private final void appendEntry(final String entry)
  {
    if (this.hasEntries) {
        this.buffer.append(", ");
      }

    this.buffer.append(entry);

    this.hasEntries = true;
  }

  // Reparses the element and reports whether it is free of errors.
  private final boolean isValid(final TalvitecElement element)
  {
    // The scope is emptied before reparse, so the parse starts from an empty scope; elements
    // without one skip this step.
    if (element.hasScope()) {
        element.getScope().clear();
      }

    element.reparse();

    // A null error list counts as valid, the same as an empty one.
    return (element.getErrors() == null) || (element.getErrors().isEmpty());
  }

  /**
   * Used for the root and the imports: the element is reparsed but its result is ignored, so it
   * never adds an entry. Its children are still visited.
   */
  private final void visitElement(final TalvitecElement element)
  {
    isValid(element);

    element.acceptChildrenSafely(this);
  }

  /**
   * Adds the entry only when the element itself is invalid. Its children are visited either way
   * and may add or flag on their own.
   */
  private final void appendIfNotEmpty(final TalvitecElement element,
                                final String entry
  )
  {
    if (!isValid(element)) {
        appendEntry(entry);
      }

    element.acceptChildrenSafely(this);
  }

  private final void flagIfNotEmpty(final TalvitecElement element)
  {
    // The |= keeps hasErrors true once any element fails; only the start of a template visit sets
    // it back to false.
    this.hasErrors |= !isValid(element);

    element.acceptChildrenSafely(this);
  }

  public final String getMessage()
  {
    return this.buffer.toString();
  }

  public final boolean hasEntriesFlag()
  {
    return this.hasEntries;
  }

  public final void visit(final ElementImports imports)
  {
    visitElement(imports);
  }

  public final void visit(final ElementNta nta)
  {
    visitElement(nta);
  }

  public final void visit(final ElementTemplate template)
  {
    // Cleared here so the check after the visit counts only what was flagged inside this template.
    this.hasErrors = false;
    this.currentTemplateName = template.getName();

    visitElement(template);

    // Checked after all descendants are visited, so any number of flagged elements yields one
    // entry such as " Template P1".
    if (this.hasErrors)
      appendEntry(
                  " Template " +
                  this.currentTemplateName);
  }

  public final void visit(final ElementName name)
  {
    flagIfNotEmpty(name);
  }

  public final void visit(final ElementParameter parameter)
  {
    flagIfNotEmpty(parameter);
  }

  public final void visit(final ElementDeclaration declaration)
  {
    TalvitecElement parent =
      declaration.getParentElement();

    // Only a declaration directly under the root is the global one and gets its own entry. A
    // declaration under any other parent only flags the enclosing template.
    if (parent.getTagName().equals("nta"))
      {
      appendIfNotEmpty(declaration,
                               " Global Declarations");
    }
    else {
      flagIfNotEmpty(declaration);
    }
  }

  public final void visit(final ElementInit init)
  {
    // The entry names the current template, so this depends on init being visited inside a
    // template visit.
    appendIfNotEmpty(init,
                             " Initial location missing in template " +
                             this.currentTemplateName);
  }

  public final void visit(final ElementLocation location)
  {
    flagIfNotEmpty(location);
  }

  public final void visit(final ElementTransition transition)
  {
    flagIfNotEmpty(transition);
  }

  public final void visit(final ElementSource source)
  {
    flagIfNotEmpty(source);
  }

  public final void visit(final ElementTarget target)
  {
    flagIfNotEmpty(target);
  }

  public final void visitLabel(final ElementLabel label)
  {
    flagIfNotEmpty(label);
  }

  public final void visit(final ElementNail nail)
  {
    flagIfNotEmpty(nail);
  }

  public final void visit(final ElementInstantiation instantiation)
  {
    appendIfNotEmpty(instantiation,
                             " Process assignments");
  }

  public final void visit(final ElementSystem system)
  {
    appendIfNotEmpty(system,
                             " System definition");
  }

  public final void visit(final ElementCommitted committed)
  {
    flagIfNotEmpty(committed);
  }

  public final void visit(final ElementUrgent urgent)
  {
    flagIfNotEmpty(urgent);
  }
}
