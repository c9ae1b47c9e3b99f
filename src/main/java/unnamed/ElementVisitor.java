/*
 * Walks the element tree with one visit overload per element kind, starting from the document,
 * which hands the visitor to its root. By default every typed visit falls through to the generic
 * element visit, which does nothing to the element itself and moves on into its children, so an
 * untouched subclass simply traverses everything. Labels get an extra dispatch step, visitLabel,
 * that picks one of four label hooks from the label's kind code. Exception messages can be
 * gathered as lines of text through appendError.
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
import com.talvitec.model.core.TalvitecDocument;
import com.talvitec.model.core.TalvitecElement;

/**
 * Visitor whose visit methods by default treat each element as a generic TalvitecElement and go on
 * to its children.
 */
public abstract class ElementVisitor
{
	/**
	 * Collected error messages, each preceded by a newline; subclasses reach it only through
	 * appendError.
	 */
	private StringBuffer messages;

	public ElementVisitor()
	{
		messages = new StringBuffer();
	}

	public void appendError(Exception exception)
	{
		// An exception with message "Disk full" adds "\nDisk full"; a null message adds "\nnull".
		messages.append((new StringBuffer()).append("\n").append(exception.getMessage()).toString());
	}

	public void visit(TalvitecDocument document)
		throws Exception
	{
		// Exceptions thrown by acceptRoot pass straight out to the caller; nothing is caught here.
		document.acceptRoot(this);
	}

	public void visit(TalvitecElement element)
		throws Exception
	{
		// The default for every element kind: no work on the element itself, only a walk into its
		// children.
		element.acceptChildren(this);
	}

	public void visit(ElementNta elementnta)
		throws Exception
	{
		// Each typed visit passes the element on to visit(TalvitecElement); overriding a typed visit
		// changes only that element kind.
		visit((TalvitecElement)elementnta);
	}

	public void visit(ElementImports elementimports)
		throws Exception
	{
		visit((TalvitecElement)elementimports);
	}

	public void visit(ElementTemplate elementtemplate)
		throws Exception
	{
		visit((TalvitecElement)elementtemplate);
	}

	public void visit(ElementName elementname)
		throws Exception
	{
		visit((TalvitecElement)elementname);
	}

	public void visit(ElementParameter elementparameter)
		throws Exception
	{
		visit((TalvitecElement)elementparameter);
	}

	public void visit(ElementDeclaration elementdeclaration)
		throws Exception
	{
		visit((TalvitecElement)elementdeclaration);
	}

	public void visit(ElementInit elementinit)
		throws Exception
	{
		visit((TalvitecElement)elementinit);
	}

	public void visit(ElementLocation elementlocation)
		throws Exception
	{
		visit((TalvitecElement)elementlocation);
	}

	public void visit(ElementTransition elementtransition)
		throws Exception
	{
		visit((TalvitecElement)elementtransition);
	}

	public void visit(ElementSource elementsource)
		throws Exception
	{
		visit((TalvitecElement)elementsource);
	}

	public void visit(ElementTarget elementtarget)
		throws Exception
	{
		visit((TalvitecElement)elementtarget);
	}

	public void visit(ElementLabel elementlabel)
		throws Exception
	{
		visit((TalvitecElement)elementlabel);
	}

	/**
	 * Assignment, synchronisation and invariant labels each have their own hook, all defaulting to
	 * the generic visit, so a subclass can tell label kinds apart without reading codes.
	 */
	public void visitAssignment(ElementLabel elementlabel)
		throws Exception
	{
		visit((TalvitecElement)elementlabel);
	}

	public void visitSynchronisation(ElementLabel elementlabel)
		throws Exception
	{
		visit((TalvitecElement)elementlabel);
	}

	public void visitInvariant(ElementLabel elementlabel)
		throws Exception
	{
		visit((TalvitecElement)elementlabel);
	}

	// Dispatches on the label kind
	public void visitLabel(ElementLabel elementlabel)
		throws Exception
	{
		// Code 0 goes to the plain label visit, 1 to assignment, 2 to synchronisation and 3 to
		// invariant; a label with code 2 reaches visitSynchronisation and, unless overridden, only
		// its children are visited.
		switch (elementlabel.getKindCode())
		{
		case 0:
			visit(elementlabel);
			break;

		case 1:
			visitAssignment(elementlabel);
			break;

		case 2:
			visitSynchronisation(elementlabel);
			break;

		case 3:
			visitInvariant(elementlabel);
			break;

		// Codes outside 0 to 3 skip every label-specific method and go straight to the generic
		// visit.
		default:
			visit((TalvitecElement)elementlabel);
			break;
		}
	}

	public void visit(ElementNail elementnail)
		throws Exception
	{
		visit((TalvitecElement)elementnail);
	}

	public void visit(ElementInstantiation elementinstantiation)
		throws Exception
	{
		visit((TalvitecElement)elementinstantiation);
	}

	public void visit(ElementSystem elementsystem)
		throws Exception
	{
		visit((TalvitecElement)elementsystem);
	}

	public void visit(ElementCommitted elementcommitted)
		throws Exception
	{
		visit((TalvitecElement)elementcommitted);
	}

	public void visit(ElementUrgent elementurgent)
		throws Exception
	{
		visit((TalvitecElement)elementurgent);
	}
}
