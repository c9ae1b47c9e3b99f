/*
 * Element visitor whose visit methods declare no checked exceptions: document and child walks go
 * through the Safely accept calls, and each typed visit forwards to the generic visit, which walks
 * into the children. It keeps its own error buffer, separate from the parent's private one, and
 * its final appendError writes only there. visitLabel still declares throws Exception and picks
 * the label hook by kind code as the parent does.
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

public abstract class SafeElementVisitor extends ElementVisitor
{
	private StringBuffer messages;

	public SafeElementVisitor()
	{
		messages = new StringBuffer();
	}

	public final void appendError(Exception exception)
	{
		// A message "bad ref" is stored as a newline followed by "bad ref".
		messages.append((new StringBuffer()).append("\n").append(exception.getMessage()).toString());
	}

	public void visit(TalvitecDocument document)
	{
		// Overrides the parent's document visit, so a call through an ElementVisitor reference
		// also takes the Safely route.
		document.acceptRootSafely(this);
	}

	public void visit(TalvitecElement element)
	{
		// Default for every element kind here: no work on the element, only the Safely walk into
		// its children.
		element.acceptChildrenSafely(this);
	}

	public void visit(ElementNta elementnta)
	{
		visit((TalvitecElement)elementnta);
	}

	public void visit(ElementImports elementimports)
	{
		visit((TalvitecElement)elementimports);
	}

	public void visit(ElementTemplate elementtemplate)
	{
		visit((TalvitecElement)elementtemplate);
	}

	public void visit(ElementName elementname)
	{
		visit((TalvitecElement)elementname);
	}

	public void visit(ElementParameter elementparameter)
	{
		visit((TalvitecElement)elementparameter);
	}

	public void visit(ElementDeclaration elementdeclaration)
	{
		visit((TalvitecElement)elementdeclaration);
	}

	public void visit(ElementInit elementinit)
	{
		visit((TalvitecElement)elementinit);
	}

	public void visit(ElementLocation elementlocation)
	{
		visit((TalvitecElement)elementlocation);
	}

	public void visit(ElementTransition elementtransition)
	{
		visit((TalvitecElement)elementtransition);
	}

	public void visit(ElementSource elementsource)
	{
		visit((TalvitecElement)elementsource);
	}

	public void visit(ElementTarget elementtarget)
	{
		visit((TalvitecElement)elementtarget);
	}

	public void visit(ElementLabel elementlabel)
	{
		visit((TalvitecElement)elementlabel);
	}

	/**
	 * Assignment, synchronisation and invariant hooks default to the generic visit, like the plain
	 * label visit.
	 */
	public void visitAssignment(ElementLabel elementlabel)
	{
		visit((TalvitecElement)elementlabel);
	}

	public void visitSynchronisation(ElementLabel elementlabel)
	{
		visit((TalvitecElement)elementlabel);
	}

	public void visitInvariant(ElementLabel elementlabel)
	{
		visit((TalvitecElement)elementlabel);
	}

	// Dispatches on the label kind
	public void visitLabel(ElementLabel elementlabel)
		throws Exception
	{
		// Code 0 reaches visit(ElementLabel), 1 visitAssignment, 2 visitSynchronisation and 3
		// visitInvariant; a code of 7 falls to the default and is visited as a generic element.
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

		default:
			visit((TalvitecElement)elementlabel);
			break;
		}
	}

	public void visit(ElementNail elementnail)
	{
		visit((TalvitecElement)elementnail);
	}

	public void visit(ElementInstantiation elementinstantiation)
	{
		visit((TalvitecElement)elementinstantiation);
	}

	public void visit(ElementSystem elementsystem)
	{
		visit((TalvitecElement)elementsystem);
	}

	public void visit(ElementCommitted elementcommitted)
	{
		visit((TalvitecElement)elementcommitted);
	}

	public void visit(ElementUrgent elementurgent)
	{
		visit((TalvitecElement)elementurgent);
	}
}
