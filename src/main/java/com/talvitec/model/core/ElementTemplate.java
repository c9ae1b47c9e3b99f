package com.talvitec.model.core;

import unnamed.ElementVisitor;
import unnamed.NameCollector;

/**
 * This class extends basic TALVITEC model element with Template specific
 * functionality. It enables new unique state names to be constructed.
 *
 * <p>Parser symbolic values:<ul>
 * <li>none.
 * </ul>
 */
public class ElementTemplate extends TalvitecElement {

  public ElementTemplate() {
  }

  /** The current name counter */
  public int nameCounter = 0;

  /** Returns a new state name of the form S&lt;number&gt;, skipping
      numbers already used in this template. */
  public final String nextStateName() {
    // Tries S<counter> first. If the collector reports a find, the counter jumps past the largest
    // S suffix. Example: counter 0 with S0 to S4 present returns S5 and leaves the counter at 6.
    String newName = "S" + (nameCounter++);
    NameCollector collisionFinder = new NameCollector(newName, "S");
    acceptSafely(collisionFinder);
    if (collisionFinder.isFound()) {
      nameCounter = collisionFinder.getMaxSuffix() + 1;
      newName = "S" + (nameCounter++);
    }
    return newName;
  }

  public final void resetNameCounter() {
    nameCounter = 0;
  }

  /** Convenience method */
  public final String getName() {
    return ((TalvitecElement)(getChildNamed("name"))).getText();
  }

  /** Convenience method */
  public final void setName(String name) {
    // Creates and appends the name child when it is missing, so setName also works on a template
    // that has none.
    TalvitecElement nameElement = (ElementName)getChildNamed("name");
    if (nameElement == null) {
      nameElement = (ElementName)getOwnerDocument().createElement("name");
      appendChild(nameElement);
    }
    nameElement.setText(name);
  }

  /** Registers the subtree and attaches the scope. */
  public final void registerSubtree() {
    // The subtree is registered before the scope is attached.
    super.registerSubtree();
    attachScope();
  }

	/** Accepts visitor on template element.
   * @param visitor the visitor to accept
   * @throws Exception an exception thrown by the visitor
   */
  public final void accept(final ElementVisitor visitor) throws Exception {
    visitor.visit(this);
  }
}
