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

/**
 * A visitor that adds figures (drawn items) for the visited TALVITEC model
 * elements to a list.
 */
public class ModelElementPainter extends SafeElementVisitor {
  /**
   * Figures are appended in visiting order; every visit adds its own figures before visiting the
   * element's children.
   */
  protected ItemList canvas;

  /**
   * Wraps this painter itself and is registered on templates, locations and transitions.
   */
  private VisitingElementListener painterListener =
    new VisitingElementListener(this);

  private VisitingElementListener positionerListener =
    new VisitingElementListener(new LayoutPositioner());

  private VisitingElementListener inserterListener =
    new VisitingElementListener(new MissingChildInserter());

  private LocationNailMover nailMover = new LocationNailMover();

  // Colours indexed by the kind code of a label.
  private static final Color[] labelColors = new Color[4];
  static {
    labelColors[0] = CanvasItem.errorTextColor;
    labelColors[1] = CanvasItem.errorEdgeColor;
    labelColors[2] = CanvasItem.errorLineColor;
    labelColors[3] = CanvasItem.selectedEdgeColor;
  }

  /**
   * Add a figure to the set of figures being maintained.
   */
  private final void drawFigure(CanvasItem figure) {
    canvas.addItem(figure);
  }

  /**
   * Attach an element view as a child component of another.
   */
  private final static void attachToParent(TalvitecElement parent, TalvitecElement child) {
    ElementLink.link(parent, child);
  }

  /**
   * Create a model element painter.
   */
  public ModelElementPainter(ItemList canvas) {
    this.canvas = canvas;
  }

  /**
   * Visit an element.
   */
  public final void visit(ElementTemplate template) {
    // Register change listeners first.
    template.addElementListener(painterListener);
    template.addElementListener(positionerListener);

    // Visit all children in order.
    template.acceptChildrenSafely(this);
  }

  /**
   * Visit an element.
   */
  public final void visit(ElementLocation location) {
    // Register change listeners first.
    location.addElementListener(painterListener);
    location.addElementListener(positionerListener);
    // Only locations also get the nail mover listener.
    location.addElementListener(nailMover);

    // Create the figure.
    drawFigure(new GroupItem(new LocationNode(location)));

    // Visit the children last.
    location.acceptChildrenSafely(this);
  }

  /**
   * Visit an element.
   */
  public final void visitInvariant(ElementLabel invariant) {
    // Draw the label and anchor it to its parent element.
    drawFigure(
      new LabelItem(
        new LabelledElement(
          invariant,
          "", "", false,
          CanvasItem.selectedEdgeColor)));

    // It is anchored to whatever element contains it; that parent must be a TalvitecElement
    // for the cast to succeed.
    attachToParent((TalvitecElement)invariant.getParentNode(), invariant);

    invariant.acceptChildrenSafely(this);
  }

  /**
   * Visit an element.
   */
  public final void visit(ElementName name) {
    String prefix;
    String postfix;
    Color color;

    // Create the figure.
    boolean centered;

    TalvitecElement parent = (TalvitecElement)name.getParentNode();
    String tagName = parent.getTagName();

    // Only location names are anchored to their parent. Template names are centred with a "process
    // " prefix, and names under any other element use the error colour.
    if (tagName.equals("location")) {
      attachToParent(parent, name);
      centered = false;
      prefix = "";
      postfix = "";
      color = CanvasItem.edgeColor;
    } else if (tagName.equals("template")) {
      centered = true;
      prefix = "process ";
      postfix = "";
      color = CanvasItem.highlightColor;
    } else {
      centered = false;
      prefix = "";
      postfix = "";
      color = CanvasItem.errorColor;
    }

    drawFigure(
      new LabelItem(
        new LabelledElement(
          name,
          prefix, postfix, centered,
          color)));

    // Visit the children last.
    name.acceptChildrenSafely(this);
  }

  /**
   * Visit an element.
   */
  public final void visit(ElementParameter parameter) {
    // Create the figure.
    drawFigure(
      new LabelItem(
        new LabelledElement(
          parameter,
          "(", ")", true,
          CanvasItem.highlightColor)));

    // Anchor it to its corresponding "name" element.
    attachToParent(
      (TalvitecElement)parameter.getParentElement().getChildNamed("name"),
      parameter);

    // Visit the children last.
    parameter.acceptChildrenSafely(this);
  }

  /**
   * Visit an element.
   */
  public final void visit(ElementTransition transition) {
    // Instantiate a transition model drawer.
    TransitionEditor editor = new TransitionEditor(transition);

    // Create the figures.
    drawFigure(new TransitionItem(editor));
    // Both end figures share the body's TransitionEditor; true marks the source end, false the
    // target end.
    drawFigure(new TransitionEndFigure(editor, true));
    drawFigure(new TransitionEndFigure(editor, false));

    // Visit the children.
    transition.acceptChildrenSafely(this);

    // Register transition-specific listeners.
    transition.addElementListener(painterListener);
    // Here listeners are registered only after the children are visited, the reverse of templates
    // and locations.
    transition.addElementListener(positionerListener);
  }

  /**
   * Draw a label in the colour of its kind.
   */
  public final void visitLabelColored(ElementLabel label) {
    // getKindCode() must lie in 0 to 3, the size of labelColors; kind 3 shares the colour used for
    // invariants.
    drawFigure(
      new LabelItem(
        new LabelledElement(
          label,
          "", "", false,
          ModelElementPainter.labelColors[label.getKindCode()])));

    label.acceptChildrenSafely(this);
  }

  public final void visitAssignment(ElementLabel label) {
    // Guards, assignments and synchronisations all take their colour from the label's kind code.
    visitLabelColored(label);
  }

  public final void visitSynchronisation(ElementLabel label) {
    visitLabelColored(label);
  }

  public final void visit(ElementLabel label) {
    visitLabelColored(label);
  }

  /**
   * Visit transition nails.
   */
  public final void visit(ElementNail nail) {
    // Instantiate a nail controller.
    // Create the visible transition nail control point.
    drawFigure(new PointHandle(new ElementController(nail)));

    // Visit the children of the nail.
    nail.acceptChildrenSafely(this);
  }
}
