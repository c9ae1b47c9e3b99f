package unnamed;

import com.talvitec.gui.Main;
import com.talvitec.model.core.ElementLabel;
import com.talvitec.model.core.ElementLocation;
import com.talvitec.model.core.TalvitecElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog for a location's name, invariant and initial, urgent and committed flags. The element is
 * changed only in closeDialog.
 */
public class LocationDialog extends ElementEditDialog {
    private JTextArea nameArea;

    //--------------------------------------------------------------------------
    private JTextArea invariantArea;

    private JCheckBox initialBox;

    //--------------------------------------------------------------------------
    private JCheckBox urgentBox;

    private JCheckBox committedBox;

    //------------------------------------------------------------------------------
    // Getters/setters.
    //------------------------------------------------------------------------------
    /**
     * Finds the given label in the location and returns its text. If
     * no label is found of the given type, then an empty string is
     * returned.
     *
     * @param      typeName     Untranslated name of label ("invariant" etc).
     *
     * @return      text of the label that was found.
     */
    private final String findLabelText(String typeName) {
        Enumeration labels = super.element.getChildrenNamed("label");
        while (labels.hasMoreElements()) {
            ElementLabel label = (ElementLabel) labels.nextElement();
            // The first label of the matching kind wins, and later ones are ignored.
            if (typeName.equals(label.getAttribute("kind"))) {
                return label.getText();
            }
        }
        // A missing label and an empty one look the same to the caller.
        return "";
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the textual contents of a label if it exists.  If there is
     * no existing label of this type and the text is not empty, then
     * a new label is added with the given text.
     *
     * @param      typeName     Untranslated name of label ("invariant" etc).
     * @param      value        New value or text of label.
     */
    private final void setLabelText(String typeName, String value) {
        // New labels are inserted before the first "urgent" or "committed" child.
        String[] locationLabelNames = {
                "urgent",
                "committed",
        };
        Enumeration labels = super.element.getChildrenNamed("label");
        while (labels.hasMoreElements()) {
            ElementLabel label = (ElementLabel) labels.nextElement();
            if (typeName.equals(label.getAttribute("kind"))) {
                label.setText(value);
                // An existing label is kept even for empty text, and its text becomes "".
                return;
            }
        }
        // Empty text with no existing label adds nothing.
        if (value.length() > 0) { // Create node only if we have content.
            TalvitecElement label = (ElementLabel) super.element
                    .getOwnerDocument().createElement("label");
            label.setAttribute("kind", typeName);
            super.element.insertBefore(label,
                    super.element.getChildNamedAny(locationLabelNames));
            label.setText(value);
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Finds the given attribute element and returns its textual
     * contents. If no attribute is found or of the given type, then
     * an empty string is returned.
     *
     * @param      localName     Untranslated name of attribute ("name" etc).
     *
     * @return      The text node contents (empty string "" if not found).
     */
    private final String getAttributeText(String localName) {
        TalvitecElement attribute =
                (TalvitecElement) super.element.getChildNamed(localName);
        return attribute != null ? attribute.getText() : "";
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the textual contents of an attribute if it exists.  If
     * there is no existing attribute of this type and the text is not
     * empty, then a new attribute is added with the given text.
     *
     * @param      localName    Untranslated name of attribute ("name" etc).
     * @param      value        New value or text of attribute.
     */
    private final void setChildText(String localName, String value,
                                    String[] addAfterNames) {
        TalvitecElement attribute =
                (TalvitecElement) super.element.getChildNamed(localName);
        // Same rule as for labels: a child is created only when there is text, and an existing
        // child is kept and emptied.
        if (attribute == null && value.length() != 0) {
            attribute =
                    (TalvitecElement) super.element.getOwnerDocument()
                            .createElement(localName);
            // The new child goes before the first child that getChildNamedAny finds for
            // addAfterNames.
            super.element.insertBefore(attribute,
                    super.element.getChildNamedAny(addAfterNames));
        }
        if (attribute != null) {
            attribute.setText(value);
        }
    }

    //------------------------------------------------------------------------------
    // Construction and initialization.
    //------------------------------------------------------------------------------
    public LocationDialog(JFrame parent, TalvitecElement element) {
        super(parent, element);
        buildUi(parent);
    }

    //--------------------------------------------------------------------------
    public LocationDialog(JFrame parent, TalvitecElement element, String title) {
        super(parent, element, title);
        buildUi(parent);
    }

    //--------------------------------------------------------------------------
    private final void buildUi(JFrame parent) {
        String nameText = getAttributeText("name");
        Dimension size = Main.measureText(nameText);
        // Rows follow the text's measured height, up to 5. The width is 50 columns.
        nameArea = new JTextArea(Math.min(size.height, 5), 50);
        nameArea.setCaretColor(Color.black);
        nameArea.setText(nameText);

        //----------------------------------------------------------------------
        // Creation of 'name'.
        //----------------------------------------------------------------------
        JScrollPane areaPane =
                new JScrollPane(nameArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel("Name:", JLabel.LEFT), "West");
        panel.add(areaPane, "East");
        GridBagConstraints c = new GridBagConstraints();
        // Each panel takes a full row of its own. These constraints are reused for every row
        // below.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1;
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(5, 5, 5, 5);
        super.layout.setConstraints(panel, c);
        super.contentPanel.add(panel);

        String invariantText = findLabelText("invariant");
        size = Main.measureText(invariantText);
        invariantArea = new JTextArea(Math.min(size.height, 5), 50);
        invariantArea.setCaretColor(Color.black);
        invariantArea.setText(invariantText);

        //----------------------------------------------------------------------
        // Creation of 'invariant:'.
        //----------------------------------------------------------------------
        areaPane =
                new JScrollPane(invariantArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        panel = new JPanel(new BorderLayout());
        panel.add(new JLabel("Invariant:", JLabel.LEFT), "West");
        panel.add(areaPane, "East");
        super.layout.setConstraints(panel, c);
        super.contentPanel.add(panel);

        //----------------------------------------------------------------------
        // Creation of 'initial', 'urgent' and 'committed' buttons.
        //----------------------------------------------------------------------
        initialBox = new JCheckBox("Initial");
        initialBox.setSelected(((ElementLocation) super.element).isInitial());
        urgentBox = new JCheckBox("Urgent");
        urgentBox.setSelected(((ElementLocation) super.element).isUrgent());
        // Both boxes get listeners built from this dialog. The static accessors at the end give
        // those listeners the boxes.
        urgentBox.addItemListener(new ExclusiveCheckListener(this));
        committedBox = new JCheckBox("Committed");
        committedBox.setSelected(((ElementLocation) super.element).isCommitted());
        committedBox.addItemListener(new MutualExclusionItemListener(this));
        super.layout.setConstraints(initialBox, c);
        super.contentPanel.add(initialBox);
        super.layout.setConstraints(urgentBox, c);
        super.contentPanel.add(urgentBox);
        super.layout.setConstraints(committedBox, c);
        super.contentPanel.add(committedBox);

        //----------------------------------------------------------------------
        // Position dialog box in middle of parent frame.
        //----------------------------------------------------------------------
        pack();
        // pack runs first so the dialog's size is final before it is placed relative to the
        // parent.
        setLocationRelativeTo(parent);
    }

    //------------------------------------------------------------------------------
    // Actions.
    //------------------------------------------------------------------------------
    public final void closeDialog() {
        // The name goes before any label, urgent or committed child.
        String[] locationLabelNames = {
                "label",
                "urgent",
                "committed",
        };
        // The text is trimmed, so whitespace-only input counts as empty and creates no child.
        setChildText("name", nameArea.getText().trim(), locationLabelNames);
        setLabelText("invariant", invariantArea.getText().trim());

        //----------------------------------------------------------------------
        // Update attributes of location which aren't kept in invariant.
        //----------------------------------------------------------------------
        ((ElementLocation) super.element).setInitial(initialBox.isSelected());
        ((ElementLocation) super.element).setUrgent(urgentBox.isSelected());
        ((ElementLocation) super.element).setCommitted(committedBox.isSelected());
        // Everything is written back before the dialog is disposed.
        dispose(); // Finish editing and dismiss dialog.
    }

    final static JCheckBox getCommittedBox(LocationDialog event_source) {
        return event_source.committedBox;
    }

    final static JCheckBox getUrgentBox(LocationDialog event_source) {
        return event_source.urgentBox;
    }
};
