/*
 * Modal dialog listing check boxes in two columns, with All and None above and Ok and Cancel
 * below. The caller sizes it, adds one box per entry in order, registers its own Ok handling and
 * reads the boolean array of states; helper listeners reach the boxes and the array through the
 * static accessors.
 */
package unnamed;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class SelectionDialog extends JDialog
{
	private JButton okButton;
	private JButton cancelButton;
	private JButton allButton;
	private JButton noneButton;
	private JPanel checkBoxPanel;
	private JPanel buttonPanel;
	private JPanel selectAllPanel;
	private JPanel buttonBar;
	private JPanel selectionBar;
	/**
	 * One state per expected box, all true at construction; index i belongs to the i-th box added.
	 */
	private boolean checked[];
	private Vector checkBoxes;
	private JCheckBox lastCheckBox;

	public SelectionDialog(JFrame owner, String title, int size)
	{
		super(owner, title, true);
		okButton = new JButton("Ok");
		cancelButton = new JButton("Cancel");
		allButton = new JButton("All");
		noneButton = new JButton("None");
		setLocationRelativeTo(owner);
		checkBoxPanel = new JPanel(new GridLayout(0, 2));
		checkBoxPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(checkBoxPanel, "Center");
		buttonPanel = new JPanel(new GridLayout(1, 2));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		cancelButton.addActionListener(new CancelListener(this));
		buttonBar = new JPanel();
		buttonBar.add(buttonPanel);
		getContentPane().add(buttonBar, "South");
		allButton.addActionListener(new SelectAllListener(this));
		noneButton.addActionListener(new DeselectAllListener(this));
		selectAllPanel = new JPanel(new GridLayout(1, 2));
		selectAllPanel.add(allButton);
		selectAllPanel.add(noneButton);
		selectionBar = new JPanel();
		selectionBar.add(selectAllPanel);
		getContentPane().add(selectionBar, "North");
		checkBoxes = new Vector();
		initChecked(size);
	}

	public final void addCheckBox(String label)
	{
		lastCheckBox = new JCheckBox(label);
		checkBoxPanel.add(lastCheckBox);
		// The box count before this addition is the new box's index, so adding more boxes than the
		// size given throws ArrayIndexOutOfBoundsException.
		lastCheckBox.setSelected(checked[checkBoxes.size()]);
		lastCheckBox.addItemListener(new CheckBoxItemListener(this));
		checkBoxes.addElement(lastCheckBox);
	}

	private final void initChecked(int size)
	{
		checked = new boolean[size];
		for (int j = 0; j < size; j++)
			checked[j] = true;

	}

	public final void restoreSelection()
	{
		// Loops over the array length, so every one of the size boxes must have been added first.
		for (int i = 0; i < checked.length; i++)
			((JCheckBox) checkBoxes.elementAt(i)).setSelected(checked[i]);

	}

	public final void addOkListener(ActionListener actionlistener)
	{
		okButton.addActionListener(actionlistener);
	}

	public final boolean[] getChecked()
	{
		// Returns the array itself, not a copy, so callers see and can change the live states.
		return checked;
	}

	static final Vector getCheckBoxes(SelectionDialog selectiondialog)
	{
		return selectiondialog.checkBoxes;
	}

	static final boolean[] getCheckedStates(SelectionDialog selectiondialog)
	{
		return selectiondialog.checked;
	}
}
