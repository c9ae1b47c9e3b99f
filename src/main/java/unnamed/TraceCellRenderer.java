package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Renders the rows laid out by TraceListPanel: row 0 is the initial state, odd rows are
 * transitions and even rows are states.
 */
class TraceCellRenderer extends JTextField implements ListCellRenderer {
	private final Border selectedBorder;
	private final Border plainBorder;
	private final TraceListPanel owner;

	TraceCellRenderer(TraceListPanel owner) {
		super(); // init superclass
		this.owner = owner; // init owner
		selectedBorder = LineBorder.createGrayLineBorder();// create
		// selected
		// border
		plainBorder = new EmptyBorder(1, 1, 1, 1);// create plain
		// border
	}

	public final Component getListCellRendererComponent(JList list,
			Object obj, int index, boolean isSelected, boolean cellHasFocus) {
		String text;
		if (index == 0)
			text = owner.currentState.getLocationNames();
		else // select text to show
        {
			// (index-1)/2 maps rows 1 and 2 to entry 0, and rows 3 and 4 to entry 1.
			ModelDocument st = (ModelDocument) owner.entries
					.elementAt((index-1) / 2);
			if (index % 2 == 0)
				text = st.getState()
						.getLocationNames();
			else
				text = st.getTransition().toNamedString();
		}
		// The border follows keyboard focus, not selection.
		setBorder(cellHasFocus ? selectedBorder
				: plainBorder); // select border
		setText(text); // set text
		if (isSelected) // the the colors
        {
			setBackground(list.getSelectionBackground()); // set selection bgnd
			setForeground(list.getSelectionForeground()); // set selection fgnd
		} else
			setBackground(list.getBackground()); // set list bgnd
		// Unselected rows up to 2 * shownCount use the list colour, while pending rows and the last
		// row are red. With shownCount 2 and 3 entries, rows 0 to 4 are normal and rows 5 and 6 are
		// red.
		if (!isSelected)
			setForeground((index+1) / 2 < owner.shownCount+1
				&& index != list.getModel().getSize() - 1 ? list
				.getForeground() : Color.red); // set list fgnd
		setEnabled(list.isEnabled()); // enable if list is enabled
		setFont(list.getFont()); // set list text font
		return this;
	}
}
