/*
 * Serves the enabled transitions of the selected state as a Swing list model and owns the list,
 * Next and Reset buttons laid out in the panel it is given. setTransitions replaces all rows and
 * selects the first; each selection change writes the chosen transition into the shared
 * transitionState. Next hands the chosen entry to the trace view as a new step, and Reset sends
 * the trace view back to its first entry. Entries are ModelDocument values pairing a transition
 * with its target state.
 */
package unnamed;

import com.talvitec.gui.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Contains the transitions enabled in the current locations of the automata runnings in the simulator. Interacts with
 * buttons within the simulator.
 */
public class TransitionListModel extends AbstractListModel implements ActionListener {

	private static int VISIBLE_ROWS = 5;
	/**
	 * Preferred pixel width of the list's scroll pane.
	 */
	private static int LIST_WIDTH = 40;

	private ElementTree owner = null;
	private TraceListPanel traceView;

	private JPanel controlPanel = null;

	private JList list = null;
	private JButton nextButton;
	private JButton resetButton;

	/**
	 * ModelDocument entries; never null, as setTransitions swaps null for an empty Vector.
	 */
	private Vector transitions;
	private TemplateSection selected = null;
	private ObservableValue transitionState;

	/**
	 * Every button reports to actionPerformed, which tells them apart by event source.
	 */
	private final JButton createButton(String name) {
		JButton button = new JButton(name);
		button.addActionListener(this);
		return button;
	}

	public TransitionListModel(ElementTree parent, JPanel controlPanel, TraceListPanel traceView,
			ObservableValue transitionState) {

		owner = parent;
		this.traceView = traceView;

		transitions = new Vector();

		this.transitionState = transitionState;
		this.transitionState.addObserver(new TransitionListObserver(this));

		JPanel buttons = new JPanel(new GridLayout(1, 0));

		nextButton = createButton("Next");
		nextButton.setToolTipText("Perform selected transition.");
		buttons.add(nextButton);

		resetButton = createButton("Reset");
		resetButton.setToolTipText("Reset system to inital state.");
		buttons.add(resetButton);

		JPanel wrapper = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		wrapper.add(buttons);

		list = new JList(this);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setVisibleRowCount(2);

		TransitionSelectionListener listListener = new TransitionSelectionListener(this);
		list.addListSelectionListener(listListener);

		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setPreferredSize(new Dimension(LIST_WIDTH, 42));

		Box southPanel = new Box(BoxLayout.Y_AXIS);
		southPanel.add(Box.createVerticalStrut(5));
		southPanel.add(wrapper);

		// The panel passed in is re-laid out, with the list in the centre and the buttons below;
		// any earlier layout on it is replaced.
		controlPanel.setLayout(new BorderLayout());
		controlPanel.add(scrollPane, BorderLayout.CENTER);
		controlPanel.add(southPanel, BorderLayout.SOUTH);
	}

	public final void setControlsEnabled(boolean enabled) {

		list.setEnabled(enabled);
		nextButton.setEnabled(enabled);
		resetButton.setEnabled(enabled);
	}

	public final boolean isEmpty() {
		return (getSize() == 0);
	}

	/**
	 * Returns false with a deadlock notice when no transitions are enabled; otherwise returns the
	 * trace view's result for the added step.
	 */
	public final boolean stepSelected() {

		if (isEmpty()) {
			Main.showNotification("System deadlocked!");
			return false;
		} else {
			// With no row selected (the user can clear the selection), the first transition is
			// performed, as setTransitions selects row 0 whenever the list is non-empty.
			return traceView.addStep((ModelDocument) transitions.elementAt(Math.max(getSelectedIndex(), 0)));
		}
	}

	/**
	 * Maps randNumber to a row: with 4 transitions, 0.6 gives (int) 2.4, which is row 2. With an
	 * empty list stepSelected reports deadlock.
	 */
	public final boolean stepRandom(double randNumber) {
		selectRow((int) (list.getModel().getSize() * randNumber));
		return stepSelected();
	}

	public final void setTransitions(Vector newTransitions) {

		// The old size is read before the swap so the removal event covers exactly the old rows.
		int oldSize = transitions.size();
		transitions = (newTransitions == null ? new Vector() : newTransitions);

		// Listeners see all old rows removed and then all new ones added; for example, 3 entries
		// becoming 5 fires removal of 0-2 and addition of 0-4.
		if (oldSize > 0) {
			super.fireIntervalRemoved(this, 0, oldSize - 1);
		}

		if (transitions.size() > 0) {
			super.fireIntervalAdded(this, 0, transitions.size() - 1);
			// Selecting row 0 fires the selection listener, which pushes that row's transition
			// into transitionState.
			selectRow(0);
		}
	}

	private final int getSelectedIndex() {
		return list.getSelectedIndex();
	}

	private final void selectRow(int index) {
		list.setSelectedIndex(index);
		list.ensureIndexIsVisible(index);
		list.revalidate();
	}

	/**
	 * Selects the first entry whose transition equals the given one; with no match the selection
	 * stays as it is.
	 */
	public final void selectTransition(TransitionSet transition) {

		for (int n = 0; n < transitions.size(); ++n) {
			if (transition.equals(((ModelDocument) transitions.elementAt(n)).getTransition())) {
				selectRow(n);
				break;
			}
		}
	}

	/**
	 * Returns the target state of the first matching entry, or null when that transition is not
	 * enabled here.
	 */
	public final TemplateSection findTargetState(TransitionSet transition) {

		for (int n = 0; n < transitions.size(); ++n) {
			if (transition.equals(((ModelDocument) transitions.elementAt(n)).getTransition())) {
				return ((ModelDocument) transitions.elementAt(n)).getState();
			}
		}

		return null;
	}

	final void selectInSystem() {
		// With the selection cleared nothing is written, so transitionState keeps the last
		// transition pushed into it.
		if ((getSelectedIndex() > -1) && (getSize() > 0)) {
			ModelDocument doc = (ModelDocument) transitions.elementAt(getSelectedIndex());
			transitionState.setValue(doc.getTransition());
		}
	}

	//
	// Implementation of ActionListener and AbstractListModel:
	//

	public final void actionPerformed(ActionEvent evt) {

		Object source = evt.getSource();
		if (source == nextButton) {
			stepSelected();
		} else if (source == resetButton) {
			// Reset changes the trace view's selection, not this list directly.
			traceView.selectFirst();
		}
	}

	public final int getSize() {
		return transitions.size();
	}

	public final Object getElementAt(int index) {
		// Rows display the transition's named string, not the stored ModelDocument.
		return ((ModelDocument) transitions.elementAt(index)).getTransition().toNamedString();
	}

	/**
	 * Has no effect. It runs on every transitionState change through TransitionListObserver.
	 */
	final void resetSystem() {

	}

}
