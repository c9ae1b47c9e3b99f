/*
 * Edits the guard, synchronisation and assignment labels of a transition element in three text
 * areas. buildUi reads each label's text once, when the dialog is created. closeDialog writes the
 * trimmed texts back, updating an existing label of that kind or creating one when the text is not
 * empty, and then disposes the dialog.
 */
package unnamed;

import com.talvitec.gui.Main;
import com.talvitec.model.core.ElementLabel;
import com.talvitec.model.core.TalvitecElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TransitionDialog extends ElementEditDialog {

	private JTextArea guardArea;
	private JTextArea syncArea;
	private JTextArea assignArea;
	private static final String[] NAIL_TAGS = {"nail"};

	public TransitionDialog(JFrame frame, TalvitecElement element) {
		super(frame, element);
		buildUi(frame);
	}

	public TransitionDialog(JFrame frame, TalvitecElement element, String title) {
		super(frame, element, title);
		buildUi(frame);
	}

	/**
	 * Returns the text of the first label child whose kind attribute matches, or an empty string
	 * when none does, so a missing label and an empty one look the same.
	 */
	private final String findLabelText(String kind) {
		Enumeration labels = element.getChildrenNamed("label");

		while (labels.hasMoreElements()) {
			ElementLabel label = (ElementLabel) labels.nextElement();

			if (kind.equals(label.getAttribute("kind"))) {
				return (label.getText());
			}
		}

		return ("");
	}

	/**
	 * Only the first matching label is updated, so a second label of the same kind keeps its text.
	 * Empty text blanks an existing label but never removes it.
	 */
	private final void setLabelText(String k, String t) {
		Enumeration labels = element.getChildrenNamed("label");

		while (labels.hasMoreElements()) {
			ElementLabel label = (ElementLabel) labels.nextElement();

			if (k.equals(label.getAttribute("kind"))) {
				label.setText(t);

				return;
			}
		}

		// Empty text never creates a label; for example, a cleared sync area with no sync label
		// adds nothing.
		if (t.length() > 0) {
			TalvitecElement label = (ElementLabel) element.getOwnerDocument()
			                              .createElement("label");

			label.setAttribute("kind", k);
			label.setText(t);
			// The new label is placed ahead of the element's first nail child.
			element.insertBefore(label, element.getChildNamedAny(NAIL_TAGS));
		}
	}

	private final void buildUi(JFrame frame) {
		String labelText = findLabelText("guard");

		Dimension d = Main.measureText(labelText);
		JScrollPane scroller;
		Container panel;
		java.awt.GridBagConstraints c;

		// Math.min caps the row count at 5, with a fixed width of 50 columns; a measured height of
		// 8 gives 5 rows, and a height of 3 gives 3.
		guardArea = new JTextArea(Math.min(d.height, 5), 50);
		guardArea.setCaretColor(Color.black);
		guardArea.setText(labelText);
		scroller = new JScrollPane(guardArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
		                           JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		panel = new JPanel(new BorderLayout());
		panel.add(new JLabel("Guard:", JLabel.LEFT), BorderLayout.WEST);
		panel.add(scroller, BorderLayout.EAST);
		// GridBagLayout.setConstraints copies c, so reusing it for the two later rows gives them
		// the same full-width, stretching settings.
		c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(5, 5, 5, 5);
		layout.setConstraints(panel, c);
		contentPanel.add(panel);

		labelText = findLabelText("synchronisation");
		d = Main.measureText(labelText);
		syncArea = new JTextArea(Math.min(d.height, 5), 50);
		syncArea.setCaretColor(Color.black);
		syncArea.setText(labelText);
		scroller = new JScrollPane(syncArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
		                           JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		panel = new JPanel(new BorderLayout());
		panel.add(new JLabel("Sync:", JLabel.LEFT), BorderLayout.WEST);
		panel.add(scroller, BorderLayout.EAST);

		layout.setConstraints(panel, c);
		contentPanel.add(panel);

		labelText = findLabelText("assignment");
		d = Main.measureText(labelText);
		assignArea = new JTextArea(Math.min(d.height, 5), 50);
		assignArea.setCaretColor(Color.black);
		assignArea.setText(labelText);
		scroller = new JScrollPane(assignArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
		                           JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		panel = new JPanel(new BorderLayout());
		panel.add(new JLabel("Assign:", JLabel.LEFT), BorderLayout.WEST);
		panel.add(scroller, BorderLayout.EAST);
		layout.setConstraints(panel, c);
		contentPanel.add(panel);

		// pack sizes the dialog to fit the three rows before it is centred over the frame.
		pack();
		setLocationRelativeTo(frame);
	}

	/**
	 * Texts are trimmed before saving, so whitespace-only input counts as empty and creates no new
	 * label.
	 */
	public final void closeDialog() {
		setLabelText("guard", guardArea.getText().trim());
		setLabelText("synchronisation", syncArea.getText().trim());
		setLabelText("assignment", assignArea.getText().trim());
		dispose();
	}
}
