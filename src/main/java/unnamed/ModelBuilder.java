/*
 * Builds drawable items while visiting the element tree: each template gets a fresh item list, its
 * locations, transitions, names and labels add figures or text items to that list, and once its
 * children are done the list is wrapped in a TemplateFigure appended to the caller's vector.
 * Parameters and nails add nothing themselves but are still walked into.
 */
package unnamed;

import com.talvitec.model.core.ElementLabel;
import com.talvitec.model.core.ElementLocation;
import com.talvitec.model.core.ElementNail;
import com.talvitec.model.core.ElementName;
import com.talvitec.model.core.ElementParameter;
import com.talvitec.model.core.ElementTemplate;
import com.talvitec.model.core.ElementTransition;
import com.talvitec.model.core.TalvitecElement;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JFrame;

public class ModelBuilder extends AbstractElementVisitor
{
	/**
	 * Item list of the template being visited; it is replaced at each template, so location,
	 * transition, name and label visits need an enclosing template to have been visited first.
	 */
	private ItemList model;
	private Vector items;
	private ElementTree simulator;
	private JFrame frame;
	private ObservableValue selection;
	private ObservableValue focus;
	private int templateIndex;
	private int locationIndex;
	/**
	 * Reset per template, locations from 0 and transitions from 1; templateIndex is never reset,
	 * so the third location of the second template gets indices (1, 2).
	 */
	private int transitionIndex;
	// Colours indexed by label kind
	private static final Color labelColors[];

	private final void addItem(CanvasItem canvasitem)
	{
		model.addItem(canvasitem);
	}

	public ModelBuilder(JFrame jframe, ElementTree elementtree, Vector vector, ObservableValue observableValue, ObservableValue observableValue1)
	{
		frame = jframe;
		simulator = elementtree;
		items = vector;
		selection = observableValue;
		focus = observableValue1;
		templateIndex = 0;
	}

	public final void visit(ElementTemplate elementtemplate)
	{
		locationIndex = 0;
		transitionIndex = 1;
		model = new ItemList();
		// Children must be visited after the new list exists and before the TemplateFigure is
		// built, so the figure receives the complete list.
		elementtemplate.acceptChildrenSafely(this);
		TemplateFigure templatefigure = new TemplateFigure(frame, simulator, resolveName(elementtemplate.getName()), model);
		items.addElement(templatefigure);
		templateIndex++;
	}

	public final void visit(ElementLocation elementlocation)
	{
		LocationFigure locationfigure = new LocationFigure(elementlocation, templateIndex, locationIndex, selection);
		GroupItem groupitem = new GroupItem(locationfigure);
		addItem(groupitem);
		elementlocation.acceptChildrenSafely(this);
		locationIndex++;
	}

	public final void visit(ElementName elementname)
	{
		boolean sansFont;
		String prefix;
		Color color;
		String parentTag = ((TalvitecElement) elementname.getParentNode()).getTagName();
		// A location name is plain text in one colour, a template name gets the "process " prefix,
		// a sans font and another colour, and a name under any other parent takes a third colour.
		if (parentTag.equals("location"))
		{
			sansFont = false;
			prefix = "";
			color = CanvasItem.edgeColor;
		} else
		if (parentTag.equals("template"))
		{
			sansFont = true;
			prefix = "process ";
			color = CanvasItem.highlightColor;
		} else
		{
			sansFont = false;
			prefix = "";
			color = CanvasItem.errorColor;
		}
		String text = prefix + resolveName(elementname.getText());
		LabelText labeltext = new LabelText(elementname.getLocation(), text, sansFont, color);
		LabelItem labelitem = new LabelItem(labeltext);
		addItem(labelitem);
		elementname.acceptChildrenSafely(this);
	}

	public final void visit(ElementParameter elementparameter)
	{
		elementparameter.acceptChildrenSafely(this);
	}

	public final void visit(ElementTransition elementtransition)
	{
		TransitionFigure transitionfigure = new TransitionFigure(elementtransition, templateIndex, transitionIndex, focus);
		TransitionItem transitionitem = new TransitionItem(transitionfigure);
		addItem(transitionitem);
		elementtransition.acceptChildrenSafely(this);
		transitionIndex++;
	}

	public final void visitLabel(ElementLabel elementlabel)
	{
		// The label's kind code indexes labelColors, so it has to lie between 0 and 3.
		LabelText labeltext = new LabelText(elementlabel.getLocation(), resolveName(elementlabel.getText()), false, labelColors[elementlabel.getKindCode()]);
		LabelItem labelitem = new LabelItem(labeltext);
		addItem(labelitem);
		elementlabel.acceptChildrenSafely(this);
	}

	public final void visit(ElementNail elementnail)
	{
		elementnail.acceptChildrenSafely(this);
	}

	static 
	{
		labelColors = new Color[4];
		labelColors[0] = CanvasItem.errorTextColor;
		labelColors[1] = CanvasItem.errorEdgeColor;
		labelColors[2] = CanvasItem.errorLineColor;
		labelColors[3] = CanvasItem.selectedEdgeColor;
	}
}
