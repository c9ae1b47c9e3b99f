/*
 * A DOM element, built on Crimson's ElementNode, that stays registered with its owning
 * TalvitecDocument while it is attached and tells ElementListeners about structural, text, ref,
 * location and error changes. The child-mutation overrides call registerSubtree or
 * unregisterSubtree on element children. Those methods set inDocument, update the document's
 * element registry and bump its revision, and then listener events fire. The visitor methods walk
 * element children; their "Safely" variants hand checked exceptions to the visitor's appendError.
 * Syntax state ("syntax.parser", "scope", "entries", "errors") lives in a lazily created user-data
 * table, and reparse refreshes that state from getText.
 */
package com.talvitec.model.core;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.EventListenerList;

import org.apache.crimson.tree.ElementNode;
import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import unnamed.ElementCollector;
import unnamed.ElementVisitor;
import unnamed.IntPoint;
import unnamed.NodeNameEnumeration;
import unnamed.ParserFactory;
import unnamed.ResultCallback;
import unnamed.ResultHandlerFactory;
import unnamed.SymbolTable;

public class TalvitecElement extends ElementNode {

	/**
	 * Shared by every instance; setParserKind maps a kind number through it to the parser stored
	 * under "syntax.parser".
	 */
	public static final ResultHandlerFactory PARSER_FACTORY = new ParserFactory();

	/**
	 * Stays null until getUserData, setUserData or getUserDataKeys first runs initUserData.
	 */
	private Hashtable userData = null;

	/**
	 * Set true by registerSubtree and false by unregisterSubtree. appendChild and insertBefore
	 * register element children only while it is true, so a subtree built while detached is
	 * registered when its root is attached.
	 */
	private boolean inDocument;

	/**
	 * Created on the first addElementListener; each fire method checks for null, so an element
	 * with no listeners allocates nothing.
	 */
	private EventListenerList listenerList;

	public final void addElementListener(ElementListener l) {
		if (listenerList == null)
			listenerList = new EventListenerList();
		// ElementListener.class is the key for every add, remove and fire.
		listenerList.add(ElementListener.class, l);
	}

	public final void removeElementListener(ElementListener l) {
		if (listenerList != null)
			listenerList.remove(ElementListener.class, l);
	}

	public final void fireElementRemoved() {
		if (listenerList != null) {
			Object[] listeners = listenerList.getListenerList();
			// EventListenerList stores alternating class/listener pairs, so listeners[i] is the
			// key and listeners[i + 1] the listener. Walking backwards in steps of two notifies
			// the most recently added listener first; with two listeners the length is 4 and i
			// takes the values 2 then 0.
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == ElementListener.class)
					((ElementListener) listeners[i + 1]).onElementRemoved(this);
			}
		}
	}

	public final void fireChildAdded(TalvitecElement child) {
		if (listenerList != null) {
			Object[] listeners = listenerList.getListenerList();
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == ElementListener.class)
					((ElementListener) listeners[i + 1]).onChildAdded(this, child);
			}
		}
	}

	public final void fireChildRemoved(TalvitecElement child) {
		if (listenerList != null) {
			Object[] listeners = listenerList.getListenerList();
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == ElementListener.class)
					((ElementListener) listeners[i + 1]).onChildRemoved(this, child);
			}
		}
	}

	public final void fireTextChanged(String oldText) {
		if (listenerList != null) {
			Object[] listeners = listenerList.getListenerList();
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == ElementListener.class)
					((ElementListener) listeners[i + 1]).onTextChanged(this, oldText);
			}
		}
	}

	public final void fireRefChanged(String oldRef) {
		if (listenerList != null) {
			Object[] listeners = listenerList.getListenerList();
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == ElementListener.class)
					((ElementListener) listeners[i + 1]).onRefChanged(this, oldRef);
			}
		}
	}

	public final void fireLocationChanged(IntPoint oldLocation) {
		if (listenerList != null) {
			Object[] listeners = listenerList.getListenerList();
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == ElementListener.class)
					((ElementListener) listeners[i + 1]).onLocationChanged(this, oldLocation);
			}
		}
	}

	public final void fireValueChanged(int property, Object value) {
		if (listenerList != null) {
			Object[] listeners = listenerList.getListenerList();
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == ElementListener.class)
					((ElementListener) listeners[i + 1]).onValueChanged(this, property, value);
			}
		}
	}

	public final void fireErrorsChanged() {
		if (listenerList != null) {
			Object[] listeners = listenerList.getListenerList();
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == ElementListener.class)
					((ElementListener) listeners[i + 1]).onErrorsChanged(this);
			}
		}
	}

	public final TalvitecDocument getTalvitecDocument() {
		// Throws ClassCastException if the owner is not a TalvitecDocument.
		return (TalvitecDocument) getOwnerDocument();
	}

	public final TalvitecElement getParentElement() {
		// Null for a document parent, a foreign element or no parent; getScope relies on this null
		// to end its upward walk.
		return getParentNode() instanceof TalvitecElement ? (TalvitecElement) getParentNode() : null;
	}

	public final String getIdAttributeName() {
		// A constant non-null value, so the null check in registerSubtree never skips
		// registration.
		return "id";
	}

	public final String getId() {
		return getAttribute(getIdAttributeName());
	}

	public void accept(ElementVisitor visitor) throws Exception {
		visitor.visit(this);
	}

	public final void acceptSafely(ElementVisitor visitor) {
		// Runtime exceptions still propagate; only checked exceptions are recorded on the visitor
		// instead of being thrown.
		try {
			accept(visitor);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			visitor.appendError(e);
		}
	}

	public final void acceptChildren(ElementVisitor visitor) throws Exception {
		NodeList children = getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Every element child must be an TalvitecElement, or the cast
			// throws.
			if (child.getNodeType() == Node.ELEMENT_NODE)
				((TalvitecElement) child).accept(visitor);
		}
	}

	public final void acceptChildrenSafely(ElementVisitor visitor) {
		try {
			acceptChildren(visitor);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			visitor.appendError(e);
		}
	}

	public final void acceptNamedChildren(ElementVisitor visitor, String[] names) throws Exception {
		for (int i = 0; i < names.length; i++) {
			// The loop has an empty body; its update step casts each match and visits it. Names
			// are handled in array order, so children are visited grouped by name, not in document
			// order.
			for (Enumeration en = getChildrenNamed(names[i]); en.hasMoreElements(); ((TalvitecElement) en.nextElement()).accept(visitor))
				;
		}
	}

	public final void acceptNamedChildrenSafely(ElementVisitor visitor, String[] names) {
		try {
			acceptNamedChildren(visitor, names);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			visitor.appendError(e);
		}
	}

	public final Node appendChild(Node child) throws DOMException {
		Node result = super.appendChild(child);
		// registerSubtree bumps the revision itself, so the else branch covers the other cases: a
		// null result, a detached parent or a non-element child. Each append thus increments the
		// revision.
		if (result != null && inDocument && child instanceof TalvitecElement)
			((TalvitecElement) child).registerSubtree();
		else
			getTalvitecDocument().incrementRevision();
		// Fires even while this element is detached.
		if (result instanceof TalvitecElement)
			fireChildAdded((TalvitecElement) result);
		return result;
	}

	public final Node insertBefore(Node newChild, Node refChild) throws DOMException {
		// A null refChild means append under DOM rules; delegating keeps the registration logic in
		// one place.
		if (refChild == null)
			return appendChild(newChild);
		Node result = super.insertBefore(newChild, refChild);
		if (result instanceof TalvitecElement) {
			// As in appendChild, a subtree is registered only once this element is in the document.
			if (inDocument)
				((TalvitecElement) result).registerSubtree();
			fireChildAdded((TalvitecElement) result);
		} else
			getTalvitecDocument().incrementRevision();
		return result;
	}

	public final Node replaceChild(Node newChild, Node oldChild) throws DOMException {
		Node result = super.replaceChild(newChild, oldChild);
		// Unlike append and insert, nothing is unregistered, registered or fired here unless this
		// element is in the document.
		if (inDocument) {
			boolean registered = false;
			if (oldChild instanceof TalvitecElement) {
				((TalvitecElement) oldChild).unregisterSubtree();
				fireChildRemoved((TalvitecElement) oldChild);
				registered = true;
			}
			if (newChild instanceof TalvitecElement) {
				((TalvitecElement) newChild).registerSubtree();
				fireChildAdded((TalvitecElement) newChild);
				registered = true;
			}
			// The revision is bumped here only when neither node was an element, because the
			// unregister and register calls already bump it.
			if (!registered)
				getTalvitecDocument().incrementRevision();
		}
		return result;
	}

	public final void removeFromParent() {
		// Subclasses can override isRemovable to keep an element in place.
		if (isRemovable()) {
			Node parent = getParentNode();
			if (parent != null)
				parent.removeChild(this);
		}
	}

	public void registerSubtree() throws DOMException {
		// The flag is set first so that children appended to this element afterwards are
		// registered too.
		inDocument = true;
		if (getIdAttributeName() != null)
			getTalvitecDocument().registerElement(this);
		NodeList children = getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof TalvitecElement)
				((TalvitecElement) child).registerSubtree();
		}
		// Runs once per element in the subtree; an element with two element children bumps the
		// revision three times.
		getTalvitecDocument().incrementRevision();
	}

	public final Node removeChild(Node child) {
		Node result = super.removeChild(child);
		if (result != null) {
			// Unregistration happens even when this element was never registered, and
			// unregisterSubtree calls the document's unregisterElement regardless.
			if (child instanceof TalvitecElement) {
				((TalvitecElement) child).unregisterSubtree();
				fireChildRemoved((TalvitecElement) child);
			}
		}
		return result;
	}

	public final void unregisterSubtree() {
		inDocument = false;
		getTalvitecDocument().unregisterElement(this);
		NodeList l = getChildNodes();
		for (int i = 0; i < l.getLength(); i++) {
			Node n = l.item(i);
			if (n instanceof TalvitecElement)
				((TalvitecElement) n).unregisterSubtree();
		}
		// Fires after the recursion, so listeners on descendants hear of the removal before this
		// element's listeners do.
		fireElementRemoved();
		getTalvitecDocument().incrementRevision();
	}

	public final Enumeration getChildrenNamed(String name) {
		return new NodeNameEnumeration(this, getChildNodes(), name);
	}

	public final Node getChildNamed(String name) {
		NodeList children = getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Matches any node type by node name, not just elements.
			if (child.getNodeName().equals(name))
				return child;
		}
		return null;
	}

	public final Node getChildNamedAny(String[] names) {
		NodeList children = getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			for (int j = 0; j < names.length; j++) {
				if (child.getNodeName().equals(names[j]))
					return child;
			}
		}
		return null;
	}

	public final TalvitecElement getRefElement() {
		String ref = getAttribute("ref");
		// getAttribute returns "" for a missing attribute, which yields null without a document
		// lookup.
		return ref.length() == 0 ? null : getTalvitecDocument().getElement(ref);
	}

	private final void appendText(Node node, StringBuffer buf) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node c = children.item(i);
			// Only text nodes contribute data. Other nodes are searched recursively, so
			// nested text is joined in document order.
			if (c.getNodeType() == Node.TEXT_NODE)
				buf.append(((Text) c).getData());
			else
				appendText(c, buf);
		}
	}

	public final String getText() {
		StringBuffer buf = new StringBuffer();
		appendText(this, buf);
		return buf.toString();
	}

	public final void setText(String s) {
		// getText() is recomputed after this comparison to capture oldText.
		if (!s.equals(getText())) {
			// an emptied element is dropped from its parent when allowed
			if (s.length() == 0 && isRemovable()) {
				removeFromParent();
			} else {
				String oldText = getText();
				setUserData("syntax.errors", null);
				// Going through removeChild unregisters element children and fires onChildRemoved
				// for each one.
				while (hasChildNodes())
					removeChild(getFirstChild());
				appendChild(getOwnerDocument().createTextNode(s));
				fireTextChanged(oldText);
			}
		}
	}

	public final IntPoint getLocation() throws NumberFormatException {
		String slocx = getAttribute("x");
		String slocy = getAttribute("y");
		IntPoint location = null;
		try {
			// A missing x or y gives "" and parseInt throws, so the result is null; the declared
			// exception never escapes.
			location = new IntPoint(Integer.parseInt(slocx), Integer.parseInt(slocy));
		} catch (NumberFormatException ex) {
			location = null;
		}
		return location;
	}

	public final void setLocation(Point location) {
		setLocationXY(location.x, location.y);
	}

	public final void setLocationXY(int x, int y) {
		String newXCoordinate = String.valueOf(x);
		String newYCoordinate = String.valueOf(y);
		// The string forms are compared so an unchanged position fires nothing. oldLocation may be
		// null if the stored coordinates were not numeric.
		if (!getAttribute("x").equals(newXCoordinate) || !getAttribute("y").equals(newYCoordinate)) {
			IntPoint oldLocation = getLocation();
			setAttribute("x", newXCoordinate);
			setAttribute("y", newYCoordinate);
			getTalvitecDocument().incrementRevision();
			fireLocationChanged(oldLocation);
		}
	}

	public final void setAttribute(String name, String value) {
		// The element is unregistered while it still has its old id and registered again once the
		// new value is set.
		if (name.equals("id")) {
			getTalvitecDocument().unregisterElement(this);
			super.setAttribute(name, value);
			getTalvitecDocument().registerElement(this);
		} else if (name.equals("ref")) {
			String oldRef = getAttribute(name);
			super.setAttribute(name, value);
			fireRefChanged(oldRef);
		} else
			super.setAttribute(name, value);
	}

	public final void initUserData() {
		// Initial capacity 5 with load factor 1.0, so the table grows only past five entries.
		userData = new Hashtable(5, 1.0F);
	}

	public boolean isRemovable() {
		return true;
	}

	public final Object getUserData(String key) {
		if (userData == null)
			initUserData();
		return userData.get(key);
	}

	public final Object setUserData(String key, Object value) {
		if (userData == null)
			initUserData();
		// Hashtable rejects null values, so a null value removes the key instead.
		if (value == null)
			return userData.remove(key);
		else
			return userData.put(key, value);
	}

	public final Enumeration getUserDataKeys() {
		if (userData == null)
			initUserData();
		return userData.keys();
	}

	public final void setParserKind(int kind) {
		setUserData("syntax.parser", PARSER_FACTORY.parserFor(kind));
	}

	public final boolean hasScope() {
		return getUserData("syntax.scope") != null;
	}

	// nearest scope found walking up from this element
	public final SymbolTable getScope() {
		TalvitecElement element = this;
		SymbolTable scope;
		// This element is checked first, then each parent element until a table turns up. For
		// example, an unscoped element whose grandparent has a scope gets the grandparent's table
		// after three checks.
		do {
			scope = (SymbolTable) element.getUserData("syntax.scope");
			element = element.getParentElement();
		} while (scope == null && element != null);
		return scope;
	}

	public final void attachScope() {
		setUserData("syntax.scope", new SymbolTable(this));
	}

	public final Vector getErrors() {
		Vector errors = (Vector) getUserData("syntax.errors");
		// The fresh empty Vector is not stored, so changes to it are lost unless it is passed back
		// to setUserData, as reparse does.
		return errors == null ? new Vector() : errors;
	}

	public ResultCallback getParser() {
		return (ResultCallback) getUserData("syntax.parser");
	}

	public void reparse() {
		ResultCallback callback = getParser();
		if (callback != null) {
			Vector entries = new Vector();
			Vector errors = getErrors();
			// Captured before clearing, because errors may be the stored Vector itself, which is
			// emptied in place.
			boolean hadErrors = !errors.isEmpty();
			ElementCollector collector = new ElementCollector(this, entries, getScope());
			errors.removeAllElements();
			callback.parse(getText(), collector, errors);
			// Empty results are stored as null, which removes the key, so getEntries and getErrors
			// return new empty vectors.
			setUserData("syntax.entries", entries.size() > 0 ? entries : null);
			setUserData("syntax.errors", errors.size() > 0 ? errors : null);
			// Fires if errors existed before or exist now; zero errors before and after fires
			// nothing.
			if (hadErrors || !errors.isEmpty())
				fireErrorsChanged();
		}
	}

	public final boolean hasParser() {
		return getParser() != null;
	}

	public final Vector getEntries() {
		Vector entries = (Vector) getUserData("syntax.entries");
		return entries == null ? new Vector() : entries;
	}

	public final TalvitecElement deepCopy(TalvitecDocument doc) {
		TalvitecElement copy = (TalvitecElement) doc.createElement(getTagName());
		// Reads the inherited attributes field so that no map is created for an element without
		// attributes.
		if (attributes != null) {
			NamedNodeMap map = getAttributes();
			for (int i = 0; i < map.getLength(); i++) {
				Attr a = (Attr) map.item(i);
				// This goes through the overriding setAttribute, so an "id" triggers doc's
				// registerElement for the copy even though the copy is not attached.
				copy.setAttribute(a.getName(), a.getValue());
			}
		}
		copy.setUserObject(getUserObject());
		// item(i) returns null past the last child, which ends the loop.
		for (int i = 0;; i++) {
			Node child = item(i);
			if (child == null)
				break;
			// TalvitecElement children are copied recursively so doc creates them; any other node
			// is imported deeply.
			if (child instanceof TalvitecElement)
				copy.appendChild(((TalvitecElement) child).deepCopy(doc));
			else
				copy.appendChild(doc.importNode(child, true));
		}
		return copy;
	}

	/**
	 * Property codes passed to fireValueChanged.
	 */
	public static final int PROPERTY_RESET = 50;

	public static final int PROPERTY_SELECTED = 51;

	public static final int PROPERTY_FOCUSED = 52;

}
