package com.talvitec.model.core;

import unnamed.ElementVisitor;
import unnamed.ResultCallback;

/**
 * This class extends basic TALVITEC model element with label specific
 * functionality.
 *
 * <p>Label kinds:<ul>
 * <li>guard</li> 
 * <li>assignment</li>
 * <li>synchronisation</li>
 * <li>invariant</li>
 * </ul>
 */
public class ElementLabel extends TalvitecElement {
  public ElementLabel() {
  }

	/** Accepts visitor on label element.
   * @param visitor the visitor to accept
   * @throws Exception an exception thrown by the visitor
   */
  public final void accept(final ElementVisitor visitor) throws Exception {
    visitor.visitLabel(this);
  }

  // Parsing

  /** This method is overridden to allow different types of labels to
      use different parsing methods. */
  public final ResultCallback getParser() {
    // Maps label kind to parser kind: guard 3, assignment 4, synchronisation 5, invariant 8. Any
    // other kind gets a null parser.
    switch (getKindCode()) {
    case 0:
      return PARSER_FACTORY.parserFor(3);
    case 1:
      return PARSER_FACTORY.parserFor(4);
    case 2:
      return PARSER_FACTORY.parserFor(5);
    case 3:
      return PARSER_FACTORY.parserFor(8);
    default:
      return null;
    }
  }

  /**
   * Codes follow the order guard, assignment, synchronisation, invariant. A missing kind attribute
   * reads as the empty string under DOM and gives -1.
   */
  public final int getKindCode() {
    String kind = getAttribute("kind");
    if (kind.equals("guard")) {
      return 0;
    } else if (kind.equals("assignment")) {
      return 1;
    } else if (kind.equals("synchronisation")) {
      return 2;
    } else if (kind.equals("invariant")) {
      return 3;
    } else {
      return -1;
    }
  }
}
