/*
 * Editor frame for a model document, with a toolbar for select and transition modes, a navigation
 * tree as content, and a detail area. The detail area shows nothing, a drawing canvas for a
 * selected template, or a text element view for any other element. The document, the current file
 * name and the selection live in shared ObservableValues that the navigation tree also receives.
 * The Controller drives the canvas and the template drawn on it. Saving, postscript export and
 * adding or removing templates all work on the document in documentHolder, and afterwards update
 * the file holder or the selection.
 */
package unnamed;

import com.talvitec.gui.Main;
import com.talvitec.model.core.ElementDeclaration;
import com.talvitec.model.core.ElementNta;
import com.talvitec.model.core.ElementTemplate;
import com.talvitec.model.core.TalvitecDocument;
import com.talvitec.model.core.TalvitecElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class SystemEditor extends CloseableFrame
{
  private JFrame frame;
  private ObservableValue documentHolder;
  private ObservableValue fileHolder;
  private ObservableValue selectionModel;
  private Controller modeHandler;

  private EditorView canvas;
  private EditorWindow elementView;

  private JScrollPane canvasScroll;
  private JButton selectModeButton;
  private JButton transitionModeButton;
  private FileChooser postscriptDialog;

  public SystemEditor(final JFrame frame, final ObservableValue documentHolder, final ObservableValue selectionModel, final ObservableValue fileHolder)
  {
    this.frame = null;
    this.elementView = new EditorWindow();

    this.frame = frame;
    this.fileHolder = fileHolder;
    this.selectionModel = selectionModel;
    this.documentHolder = documentHolder;
    this.documentHolder.addObserver(new RefreshObserver(this));
    this.selectionModel.addObserver(new ElementObserver(this));
    // The chooser offers only the .eps filter and is parented to the frame passed in.
    this.postscriptDialog = new FileChooser(this.frame, "Encapsulated Postscript File");
    this.postscriptDialog.addFilter(new TalvitecFileFilter("eps",
        "Encapsulated PS File"));

    add(createToolbar(), "North");

    // The canvas starts at 0 by 0, and the scroll pane asks for 600 by 175.
    this.canvas = new EditorView(0, 0);
    this.canvasScroll = new JScrollPane(this.canvas);
    this.canvasScroll.setPreferredSize(new Dimension(600,
        175));

    // The EnableWindowBlit client property asks the viewport for blit scrolling; it is set only
    // when the global fast-scroll option is on.
    if (Main.fastScrollEnabled) {
        this.canvasScroll.getViewport().putClientProperty("EnableWindowBlit",
                                                          Boolean.
                                                          TRUE);
      }

    // 20 and 30 are Swing's as-needed vertical and horizontal scroll bar policies. The tree model
    // gets the same three holders as this editor.
    setContent(new JScrollPane(new ElementTreeModel(this.
                                                  documentHolder,
                                                  this.
                                                  selectionModel,
                                                  fileHolder),
                            20, 30),
                "Navigation Tree");

    // Created after the canvas it drives, and before refresh below, which calls into it.
    this.modeHandler = new Controller(this.frame, this,
                                              this.canvas);

    refresh();
  }

  // The file extension picks the output format; .xta also writes a matching .ugi file.
  public final void saveFile(final String fileName)
  {
    try {
      // Text still being edited is committed first so the written document includes it.
      flush();

      // The file is opened, and truncated if it exists, before the extension is checked, so an
      // unknown extension still leaves an empty file at fileName.
      FileOutputStream stream =
        new FileOutputStream(fileName);

      try {
        // Matching ignores case, so MODEL.XML is written as XML.
        if (CaseInsensitiveStrings.endsWithIgnoreCase(fileName, ".xml")) {
            Transformer transformer =
              TransformerFactory.newInstance().newTransformer();

            transformer.setOutputProperty("doctype-public",
                                    "-//Talvitec Team//DTD Flat System 1.0//EN");

            transformer.setOutputProperty("doctype-system",
                                    "http://schemas.example/xml/flat-1_0.dtd");

            DOMSource source =
              new DOMSource(getDocument());

            transformer.transform(source, new StreamResult(stream));
          } else if (CaseInsensitiveStrings.
                       endsWithIgnoreCase(fileName, ".ta")) {
            TaWriter taWriter =
              new TaWriter(stream);

            getDocument().acceptDocument(taWriter);
          } else if (CaseInsensitiveStrings.endsWithIgnoreCase(fileName, ".xta"))
          {
            // The last four characters are replaced, so dir/sys.xta gives dir/sys.ugi.
            String ugiFileName =
              fileName.substring(0, fileName.length() - 4) +
              ".ugi";

            FileOutputStream ugiStream =
              new FileOutputStream(ugiFileName);

            // The .ugi stream is closed even if a writer throws; the main stream is closed by the
            // outer finally.
            try {
              TemplateWriter templateWriter =
                new TemplateWriter(stream);

              getDocument().acceptDocument(templateWriter);

              UgiWriter ugiWriter = new UgiWriter(ugiStream);

              getDocument().acceptDocument(ugiWriter);
            } finally {
              ugiStream.close();
            }
          } else {
            // Thrown inside the outer try, so it ends in the catch below as an error dialog, not
            // at the caller.
            throw new IOException("The file extension was not recognised(Only .xml, .xta and (later on) .ta are supported).");
          }
      }
      finally {
        stream.close();
      }

      // Reached only after a write without exceptions, so on failure the file holder keeps its
      // previous name.
      rememberFile(fileName);
    }
    catch (Exception ex) {
      // Every failure, from I/O, XML transform or writers, is printed and shown in a dialog and
      // then swallowed.
      ex.printStackTrace();
      Main.errorDialog.show(
                        "Error while saving system: " +
                        ex.getMessage() + ".");
    }
  }

  public final void zoomIn()
  {
    this.canvas.zoomIn();
  }

  public final void zoomOut()
  {
    this.canvas.zoomOut();
  }

  public final void resetZoom()
  {
    this.canvas.resetZoom();
  }

  public final void setZoom(final float zoom)
  {
    this.canvas.setZoom(zoom);
  }

  public final void fitToWindow()
  {
    this.canvas.fitToWindow();
  }

  public final void exportSelectedTemplate()
  {
    TalvitecElement element =
      (TalvitecElement)this.selectionModel.getValue();

    if (element != null) {
        // A selected declaration stands for its parent, so a template's local declaration exports
        // that template. The global declaration's parent is the root, so nothing happens, and
        // neither does it for other selections.
        if ((element instanceof ElementDeclaration)) {
            element = element.getParentElement();
          }

        if ((element instanceof ElementTemplate))
            savePostscript((ElementTemplate)element);
        }
  }

  public final void savePostscript(final ElementTemplate template)
  {
    // Because && short-circuits, the overwrite prompt appears only after a file is picked and only
    // if that file exists; declining it writes nothing.
    if ((this.postscriptDialog.showChooser(
                             "Save Postscript")) &&
          ((!this.postscriptDialog.fileExists()) ||
          (Main.chooserDialog.show(
                          "Overwrite " +
                          this.postscriptDialog.getFileName() +
                          "?")))) {
        try {
          // The page bounds come from the canvas's current model bounds.
          IntRectangle bounds =
            this.canvas.getModelBounds();

          // OutputStreamWriter without a charset uses the platform default encoding.
          Writer writer =
            new OutputStreamWriter(this.postscriptDialog.
                                   openOutputStream());

          try {
            template.accept(new PostscriptWriter(writer,
                                            currentFileName(),
                                            bounds));
          } finally {
            writer.close();
          }
        }
        catch (Exception ex) {
          Main.errorDialog.show(
                          "Error Saving Templates as Postscript: " +
                          ex.getMessage());
        }
      }
  }

  // First free name of the form P0, P1, ...
  private final String nextTemplateName()
  {
    int counter = 0;
    ElementNta root =
      (ElementNta)getDocument().
      getDocumentElement();

    String name;

    // Counts up from P0 and returns the first unused name, so gaps are filled: with P0 and P2
    // taken the result is P1.
    do {
      name = "P" + String.valueOf(counter);
      counter++;
    } while (root.findTemplate(name) != null);

    return name;
  }

  public final void addTemplate()
  {
    String name = nextTemplateName();
    TalvitecElement root =
      (ElementNta)getDocument().
      getDocumentElement();

    ElementTemplate template =
      (ElementTemplate)getDocument().
      createElement("template");

    template.setName(name);

    // Both passes run before insertion, so the template is complete and laid out when it joins the
    // document and becomes the selection.
    template.acceptSafely(new MissingChildInserter());
    template.acceptSafely(new LayoutPositioner());

    // Placed before the root's instantiation child so templates stay ahead of it.
    root.insertBefore(template,
                               root.
                               getChildNamed("instantiation"));

    this.selectionModel.setValue(template);
  }

  public final void removeSelectedTemplate()
  {
    TalvitecElement element =
      (TalvitecElement)this.selectionModel.getValue();

    if (element != null) {
        if ((element instanceof ElementDeclaration)) {
            element = element.getParentElement();
          }

        if ((element instanceof ElementTemplate))
            removeTemplate(
                     (ElementTemplate)element);
        }
  }

  public final void removeTemplate(final ElementTemplate template)
  {
    // Read before removal, because only a selection of this very template has to move.
    boolean wasSelected =
      this.selectionModel.getValue() == template;

    template.removeFromParent();

    if (wasSelected) {
          TalvitecElement root =
            (ElementNta)getDocument().
            getDocumentElement();

          // The selection moves to the root's first remaining template child.
          this.selectionModel.setValue(root.
                                       getChildNamed("template"));
        }
  }

  private final void scheduleTemplateLoad()
  {
    // Posted to run on a later pass of the event thread.
    SwingUtilities.invokeLater(new TemplateLoader(this));
  }

  private final void rememberFile(final String fileName)
  {
    this.fileHolder.setValue(fileName);
  }

  private final String currentFileName()
  {
    return (String)this.fileHolder.getValue();
  }

  private final JPanel createToolbar()
  {
    this.selectModeButton = new JButton("Select Mode");
    this.selectModeButton.setToolTipText("Select and move.");
    this.selectModeButton.setForeground(Color.red);
    this.selectModeButton.addActionListener(new HighlightActionListener(this));

    this.transitionModeButton = new JButton("Transition Mode");
    this.transitionModeButton.setToolTipText("Add new transitions.");
    this.transitionModeButton.setForeground(Color.black);
    this.transitionModeButton.addActionListener(new ColorSwitchListener(this));

    Container buttons = new JPanel();
    buttons.add(this.selectModeButton);
    buttons.add(this.transitionModeButton);

    JPanel toolbar = new JPanel(new BorderLayout());

    toolbar.add(buttons, "West");
    toolbar.add(new JPanel(), "Center");

    return toolbar;
  }

  // Shows the canvas for a template, the element view for anything else.
  private final void updateView(final TalvitecElement element)
  {
    Object selected =
      this.selectionModel.getValue();

    // With no selection, both the detail area and the controller's template are cleared.
    if (selected == null) {
        setDetail(null);

        this.modeHandler.setTemplate(null);
      } else if ((selected instanceof ElementTemplate)) {
        setDetail(this.canvasScroll);

        this.modeHandler.setTemplate((ElementTemplate)selected);
      } else {
      this.elementView.setElement((TalvitecElement)selected);

      setDetail(this.elementView);
    }
  }

  private final TalvitecDocument getDocument()
  {
    return (TalvitecDocument)this.documentHolder.getValue();
  }

  public final void setGridVisible(final boolean visible)
  {
    this.modeHandler.setGridVisible(visible);
  }

  public final void setSnapToGrid(final boolean visible)
  {
    this.modeHandler.setSnapToGrid(visible);
  }

  public final void increaseGridSpacing()
  {
    this.modeHandler.increaseGridSpacing();
  }

  public final void decreaseGridSpacing()
  {
    this.modeHandler.decreaseGridSpacing();
  }

  public final void refresh()
  {
    this.modeHandler.refresh();
  }

  /**
   * Writes the text being edited into its element.
   */
  public final void flush()
  {
    this.elementView.commitText();
  }

  /**
   * Leaving the editor tab commits the text being edited, so the document is up to date.
   */
  public final void deactivate()
  {
    flush();
  }

  /**
   * Drops the canvas items and their listeners when the program exits.
   */
  public final void cleanUp()
  {
    this.modeHandler.setTemplate(null);
  }

  /**
   * Package-level static accessors let helper listeners and tasks reach this editor's private
   * members.
   */
  static final void scheduleTemplateLoad(final SystemEditor editor)
  {
    editor.scheduleTemplateLoad();
  }

  static final void updateViewOf(final SystemEditor editor, final TalvitecElement element)
  {
    editor.updateView(element);
  }

  static final TalvitecDocument getDocument(final SystemEditor editor)
  {
    return editor.getDocument();
  }

  static final ObservableValue getSelectionModel(final SystemEditor editor)
  {
    return editor.selectionModel;
  }

  static final Controller getModeHandler(final SystemEditor editor)
  {
    return editor.modeHandler;
  }

  static final JButton getTransitionButton(final SystemEditor editor)
  {
    return editor.transitionModeButton;
  }

  static final JButton getSelectModeButton(final SystemEditor editor)
  {
    return editor.selectModeButton;
  }
}
