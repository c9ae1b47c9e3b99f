package unnamed;

import com.talvitec.model.core.TalvitecElement;

import java.awt.Button;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * This class implements a base class for a dialog that is used
 * to edit properties of a TalvitecElement.
 *
 * @see com.talvitec.model.core.TalvitecElement
 */
public class ElementEditDialog extends JDialog {
    protected TalvitecElement element;
    protected GridBagLayout layout;
    protected Panel contentPanel;
    private int numPanels = 0;

    /**
     * Creates the dialog with a title made from the element's tag name.
     * @param frame     frame from which this dialog is called
     * @param element   TalvitecElement to edit
     */
    public ElementEditDialog(JFrame frame, TalvitecElement element) {
        // The title is "Edit " plus the tag name with its first letter upper-cased. The element
        // must be an ElementNode2 with a non-empty tag name.
        this(frame, element, "Edit "+
                             (element.getTagName().substring(0,1).toUpperCase()+
                              element.getTagName().substring(1)));
    }

    /**
     * This constructor initializes the basic layout of the dialog, and
     * adds the ok and cancel buttons.
     * @param frame     frame from which this dialog is called
     * @param element   TalvitecElement to edit
     */
    public ElementEditDialog(JFrame frame, TalvitecElement element, String title) {
        super(frame, title, true);

        this.element = element;

        //create Panel to hold components
        layout = new GridBagLayout();
        // DialogPanel places each added component at the next index, so add order sets the layout
        // order.
        contentPanel = new DialogPanel(this, layout);

        //add buttons
        Button ok = new Button("OK");
        Button cancel = new Button("Cancel");
        Container c = new Panel();
        c.add(ok); c.add(cancel);

        GridBagConstraints constraints = new GridBagConstraints();
        // The button row takes the rest of its grid row and keeps its natural size.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(5,5,5,5);
        layout.setConstraints(c, constraints);

        contentPanel.add(c);
        //add Panel to this dialog, add listeners to buttons
        getContentPane().add(contentPanel);
        ok.addActionListener(new OkDialogListener(this));
        cancel.addActionListener(new CancelDialogListener(this));
        addWindowListener(new WindowCloseListener(this));

        // Resets the counter, so the next component added is placed at index 0 in front of the
        // buttons.
        numPanels = 0;
    }

    protected void closeDialog() {
        dispose();
    }

    protected final void dismiss() { dispose(); }

    /**
     * Returns the current index and then increments it.
     */
    static final int nextId(ElementEditDialog dialog) { return dialog.numPanels++; }
}
