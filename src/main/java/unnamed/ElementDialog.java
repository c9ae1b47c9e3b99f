/*
 * Builds an edit dialog for one element's text: a label above a scrolling text area, both placed
 * in the inherited grid-bag content panel, and closeDialog writes the trimmed text back to the
 * element before disposing. The short constructor derives the title and label from the parent's
 * tag name and the element's "kind" attribute, falling back to the element's tag name when kind is
 * empty.
 */
package unnamed;

import com.talvitec.gui.Main;
import com.talvitec.model.core.TalvitecElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class ElementDialog extends ElementEditDialog
{
    private JTextArea textArea;

    /**
     * Upper-cases only the first character, so "location" becomes "Location"; an empty string
     * makes substring(0, 1) throw, so callers must pass a non-empty name.
     */
    private static final String capitalize(String s)
    {
        return new StringBuffer().append(s.substring(0, 1).toUpperCase()).append(s.substring(1)).toString();
    }

    public ElementDialog(JFrame frame, TalvitecElement base)
    {
        // For a parent tagged "template" and an element tagged "label" with an empty kind, the
        // title is "Edit Template Label" and the label text is "Label".
        this(frame,
             base,
             new StringBuffer().append("Edit ").append(capitalize(base.getParentElement().getTagName())).append(" ").append(capitalize((base.getAttribute("kind").length() == 0) ? base.getTagName() : base.getAttribute("kind"))).toString(),
             capitalize((base.getAttribute("kind").length() == 0) ? base.getTagName() : base.getAttribute("kind")));
    }

    public ElementDialog(JFrame frame, TalvitecElement base, String title, String labelText)
    {
        super(frame, base, title);

        String text = base.getText();

        Dimension dimension = Main.measureText(text);

        // The row count is the measured height capped at 5, and the width is fixed at 50 columns;
        // a measured height of 12 gives 5 rows, and the scroll pane handles the rest.
        textArea = new JTextArea(Math.min(dimension.height, 5), 50);
        textArea.setCaretColor(Color.black);
        textArea.setText(text);

        JScrollPane scrollpane = new JScrollPane(textArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        JPanel jpanel = new JPanel(new BorderLayout());
        jpanel.add(scrollpane, BorderLayout.CENTER);

	GridBagConstraints constraints = new GridBagConstraints();
        // REMAINDER ends the row after each component, so the label and the text panel sit on
        // separate rows.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(3, 3, 3, 3);

	JLabel label = new JLabel(labelText);
        layout.setConstraints(label, constraints);
        contentPanel.add(label);

        // The larger weights give the text panel most of the spare space, and fill BOTH lets it
        // stretch, while the label keeps its natural size because its fill was NONE.
        constraints.weightx = 10D;
        constraints.weighty = 10D;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(5, 5, 5, 5);

        layout.setConstraints(jpanel, constraints);
        contentPanel.add(jpanel);

        textArea.setBackground(Color.lightGray);
        textArea.revalidate();
        scrollpane.revalidate();

        pack();
        setLocationRelativeTo(frame);
    }

    public final void closeDialog()
    {
        // Leading and trailing whitespace is dropped before the text is stored, and this method
        // always writes the text back before it disposes the dialog.
        super.element.setText(textArea.getText().trim());
        dispose();
    }
}
