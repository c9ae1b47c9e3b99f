/*
 * Shows the selected simulation state as text: one "name = value" line per visible variable, then
 * the zone in full or short form, or just "true" when no state is selected. It observes the system
 * value, which resets the variable filter and menu items, and the state value, which redraws the
 * text. addMenuBar adds a Variables... item and a Full DBM check item to the third menu; both are
 * enabled only while a system is loaded.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class VariablesPanel extends JPanel {

	// Member variables:

	private JTextArea textArea;
	private JScrollPane scrollPane;

	/**
	 * system holds the loaded ModelIndex; simulationState holds the selected TemplateSection, or
	 * null.
	 */
	private ObservableValue system, simulationState;

	private JMenuBar menuBar;
	private JMenu variablesMenu;

	private JMenuItem variablesItem;
	private JCheckBoxMenuItem fullDbmItem;

	/**
	 * true picks the zone's describe form and false its toString form; FullDbmToggleListener flips
	 * it.
	 */
	boolean fullDbm = true;
	/**
	 * Per-variable filter indexed like the state's values; null shows every variable, and a system
	 * change restores null.
	 */
	boolean[] visibleVariables;

	// Methods:

	public VariablesPanel(ObservableValue system, ObservableValue simulationState) {

		super(new BorderLayout());

		setBorder(BorderFactory.createTitledBorder("Variables"));

		textArea = new JTextArea(0, 10);
		textArea.setEditable(false);
		textArea.setBackground(CanvasItem.backgroundColor);
		textArea.setForeground(Color.black);
		// With no horizontal scroll bar, lines wider than the panel are cut off.
		scrollPane = new JScrollPane(textArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		add(scrollPane, BorderLayout.CENTER);

		this.system = system;
		system.addObserver(new VariablesMenuObserver(this));

		this.simulationState = simulationState;
		simulationState.addObserver(new VariablesUpdateObserver(this));
	}

	private final ModelIndex getSystemState() {
		return (ModelIndex) system.getValue();
	}

	public final void addMenuBar(JMenuBar bar) {

		menuBar = bar;

		// Uses the bar's third menu, the same one ElementTree adds its process item to.
		variablesMenu = (JMenu) menuBar.getSubElements()[2];

		variablesItem = variablesMenu.add(new JMenuItem("Variables..."));
		variablesItem.setEnabled(false);
		variablesItem.addActionListener(new VariablesMenuListener(this));

		fullDbmItem = (JCheckBoxMenuItem) variablesMenu.add(new JCheckBoxMenuItem("Full DBM"));
		fullDbmItem.setMnemonic('D');
		// The check item starts out matching fullDbm; afterwards the item and the flag flip
		// together on each click.
		fullDbmItem.setState(fullDbm);
		fullDbmItem.setEnabled(false);
		fullDbmItem.addActionListener(new FullDbmToggleListener(this));

		updateMenuState();
	}

	/**
	 * Both size methods fix the width at 100 pixels and keep the layout's height.
	 */
	public final Dimension getPreferredSize() {
		return new Dimension(100, super.getPreferredSize().height);
	}

	public final Dimension getMinimumSize() {
		return new Dimension(100, super.getMinimumSize().height);
	}

	/**
	 * Needs a loaded system whenever a state is selected, since variable names come from it by
	 * index. Example: values [3, 0] with the filter {true, false} print only the first variable's
	 * name followed by " = 3", and then the zone.
	 */
	final void updateText() {

		if (getCurrentState() != null) {

			StringBuffer buffer = new StringBuffer();

			Vector states = getCurrentState().getStates();
			for (int n = 0; n < states.size(); ++n) {
				// The filter must be at least as long as the state list; a shorter one makes the
				// index throw.
				if ((visibleVariables == null) || (visibleVariables[n])) {
					buffer.append(getSystemState().typeAt(n));
					buffer.append(" = ");
					buffer.append(((Integer) states.elementAt(n)).toString());
					buffer.append("\n");
				}
			}

			Polyhedron zone = getCurrentState().getZone();
			if (fullDbm) {
				buffer.append(zone.describe());
			} else {
				buffer.append(zone.toString());
			}
			buffer.append("\n");

			textArea.setText(buffer.toString());
		} else {
			textArea.setText("true");
		}
	}

	/**
	 * Builds a fresh dialog on each call, with one box per variable name; it needs a loaded system
	 * and an added menu bar. The OK listener stores the checked array as the new filter.
	 */
	final void showVisibleDialog() {

		int count = getSystemState().typeCount();
		// The bar's top-level window is cast to JFrame, so the bar must sit in a JFrame.
		SelectionDialog selectionDialog = new SelectionDialog((JFrame) menuBar.getTopLevelAncestor(),
				"Visible Variables", count);
		for (int n = 0; n < count; ++n) {
			selectionDialog.addCheckBox(getSystemState().typeAt(n));
		}

		selectionDialog.addOkListener(new VisibleVariablesOkListener(this, selectionDialog));

		selectionDialog.pack();
		selectionDialog.setLocationRelativeTo(menuBar.getTopLevelAncestor());
		selectionDialog.show();
	}

	/**
	 * Runs on every system change. Before addMenuBar there are no items yet; addMenuBar runs this
	 * again once it has added them.
	 */
	final void updateMenuState() {

		if (variablesItem == null) {
			return;
		}
		variablesItem.setEnabled(getSystemState() != null);
		fullDbmItem.setEnabled(getSystemState() != null);
	}

	private final TemplateSection getCurrentState() {
		return (TemplateSection) simulationState.getValue();
	}
}
