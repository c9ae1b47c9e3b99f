package com.talvitec.model.core;

import java.util.Hashtable;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.DOMException;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import unnamed.ElementVisitor;
import unnamed.TalvitecElementFactory;

/**
 * This class represents full TALVITEC XML documents.
 *
 * A map is maintained for associating registered elements with their
 * ids. When elements are appended to the document their subtree is
 * registered.
 *
 */

public class TalvitecDocument extends XmlDocument {
  /** Constructs an empty document. */
  public TalvitecDocument() {
    try {
      // The factory must be installed before any element is created, so that createElement yields
      // TalvitecElement subclasses. A missing class becomes an Error.
      setElementFactory(new TalvitecElementFactory());
    } catch (ClassNotFoundException exc) {
      throw new Error(exc.getMessage());
    }
  }

  /** Adds an element to the internal table. */
  public final void registerElement(TalvitecElement element) {
    String id = element.getId();
    // Elements with a null or empty id are never indexed. A repeated id replaces the earlier
    // entry.
    if (id != null && id.length() > 0) {
      elementsById.put(id, element);
    }
  }

  /** Removes an element from the internal table. */
  public final void unregisterElement(TalvitecElement element) {
    String id = element.getId();
    if (id != null && id.length() > 0) {
      elementsById.remove(id);
    }
  }

  /** Gets the element with given id. */
  public final TalvitecElement getElement(String id) {
    // Returns null for an id that is not registered.
    return (TalvitecElement)elementsById.get(id);
  }

  /** Attempts to create an id which is not already in the document. */
  public final String newId() {
    // Only registered elements count as taken. Example: with id0 and id1 registered and the index
    // at 0, this returns "id2" and the next search starts at 3.
    while (getElementById("id" + Integer.toString(nextIdIndex)) != null) {
      nextIdIndex++;
    }
    return "id" + Integer.toString(nextIdIndex++);
  }

  /** Gets the element with the given id. */
  public final Element getElementById(String elementId) {
    // Lookup goes through the registration table only, so unregistered elements are not found by
    // id.
    return getElement(elementId);
  }

  /** Creates elements without a namespace through the element factory, like createElement.
      The XML transformer that builds a parsed document creates every element this way. */
  public final Element createElementNS(String namespaceURI, String qualifiedName)
    throws DOMException
  {
    if (namespaceURI == null || namespaceURI.length() == 0) {
      return createElement(qualifiedName);
    }
    return super.createElementNS(namespaceURI, qualifiedName);
  }

  /** The XML transformer that saves a document reads these document properties. */
  public final boolean getXmlStandalone() {
    return false;
  }

  public final String getXmlVersion() {
    return "1.0";
  }

  public final String getXmlEncoding() {
    return null;
  }

  public final Node appendChild(Node newNode)
    throws DOMException
  {
    Node node = super.appendChild(newNode);
    // Registers only element nodes the superclass actually accepted. The cast assumes the factory
    // produced the node.
    if (node != null && newNode.getNodeType() == Node.ELEMENT_NODE) {
      ((TalvitecElement)newNode).registerSubtree();
    }
    return node;
  }

  /** Accepts a given visitor on the document. */
  public final void acceptDocument(ElementVisitor visitor) throws Exception {
    visitor.visit(this);
  }

	/** Accepts a given visitor on the document. Checked exceptions are
   * passed to the visitor. */
	public final void acceptDocumentSafely(ElementVisitor visitor) {
    try {
      // Runtime exceptions pass through unchanged; checked exceptions go to the visitor instead of
      // the caller.
      acceptDocument(visitor);
    } catch (RuntimeException exc) {
      throw exc;
    } catch (Exception exc) {
      visitor.appendError(exc);
    }
  }

  /** Accepts a given visitor on document root. */
  public final void acceptRoot(ElementVisitor visitor) throws Exception {
    ((TalvitecElement)getDocumentElement()).accept(visitor);
  }

  /** Accepts a given visitor on document root. Checked exceptions are
   * passed to the visitor. */
  public final void acceptRootSafely(ElementVisitor visitor) {
    try {
      acceptRoot(visitor);
    } catch (RuntimeException exc) {
      throw exc;
    } catch (Exception exc) {
      visitor.appendError(exc);
    }
  }

  /** Gets the current revision. Useful for checking whether
      the document has been changed. */
  public final int getRevision() {
    return revision;
  }

  /** Increments the current revision. */
  public final void incrementRevision() {
    // The count starts at 1, and callers compare values to detect changes.
    revision++;
  }  

  /** Clones the document, skipping the document type. */
  public final Node cloneNode(boolean deep) {
    // The copy gets its own id table and counter. Its elements are registered through appendChild
    // below.
    TalvitecDocument newDocument = new TalvitecDocument();
    newDocument.setSystemId(getSystemId());
    if (deep) {
      Node item;
      for (int i = 0; (item = item(i)) != null; i++) {
        // The document type node is left out of the copy.
        if (!(item instanceof DocumentType)) {
          Node child = item.cloneNode(true);
          // The clone is moved to the new document before it is appended.
          newDocument.changeNodeOwner(child);
          newDocument.appendChild(child);
        }
      }
    }
    return newDocument;
  }

  /** This method changes an attribute to be renumbered. */
  private final void renumberAttribute(Hashtable renumbering, Element element, String attrName) {
    String attr = element.getAttribute(attrName);
    // Empty attributes are left alone. Repeated old ids map to the same new id, so an id and a ref
    // to it stay matched: "id3" in both becomes, say, "id7".
    if (attr.length() > 0) {
      String newId = (String)renumbering.get(attr);
      if (newId == null) {
        newId = newId();
        renumbering.put(attr, newId);
      }
      element.setAttribute(attrName, newId);
    }
  }

  /** This method renumbers references and ids in given element subtree. */
  private final void renumberIds(Hashtable renumbering, Element element) {
    // id and ref share one table, so references inside the subtree follow their renamed targets.
    renumberAttribute(renumbering, element, "id");
    renumberAttribute(renumbering, element, "ref");

    NodeList children = element.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        renumberIds(renumbering, (Element)child);
      }
    }
  }

  /** Renumbers the ids of TALVITEC elements before copying them into this document. */
  public final Node importNode(Node node, boolean deep) throws DOMException {
    // Nodes that are not TalvitecElements use the default import, without renumbering.
    if (!(node instanceof TalvitecElement)) {
      return super.importNode(node, deep);
    }
    Hashtable renumbering = new Hashtable();
    // The ids and refs are rewritten on a copy in a scratch document, so the source stays as it is
    // and no old id is registered here.
    TalvitecElement scratch = ((TalvitecElement)node).deepCopy(new TalvitecDocument());
    renumberIds(renumbering, scratch);
    // The copy is made for this document.
    return scratch.deepCopy(this);
  }

  /** The table of elements referenced by id. The table is populated as
      elements are registered and unregistered. The keys in the table are
      strings, representing the id attribute, and the values are the actual
      xml element. */
  private Hashtable elementsById = new Hashtable();

  /** The current document revision. */
  private int revision = 1;

  /** The next index tried when constructing a new id. */
  private int nextIdIndex = 0;
}
