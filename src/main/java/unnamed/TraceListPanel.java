package unnamed;

import com.talvitec.gui.Main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;

/**
 * List model for a trace of alternating rows. Row 0 is the initial state, row 2k+1 is the
 * transition of entry k, and row 2k+2 is the state that transition reaches, so 3 entries give 7
 * rows. Entries at index shownCount and later are loaded but not yet stepped to.
 */
public class TraceListPanel extends AbstractListModel implements
		ActionListener {
	private static String destroyWarning = "Warning: this will destroy a part of the current trace! Continue?";
	private static int spacing = 8;
	private static int listHeight = 40;
	private ModelIndex system; // current system (top part of document)
	RepaintTimer simulation; // timer for automated simulation
	private boolean randomAllowed = true; // whether random is allowed
	TemplateSection currentState; // current state for trace list
	Vector entries; // trace list entries
	int shownCount; // number of visible entries in trace list
	private ObservableValue stateHolder; // holder of the current state
	private FileChooser fileDialog; // file dialog
	private ElementTree editor; // embedding editor/main panel
	TransitionListModel evaluator;
	private JList list; // trace list container
	private JPanel panel; // outer trace list panel
	private JTextField fileField; // file name display field
	private JButton prevButton; // stepBackward button
	private JButton nextButton; // stepForward button
	private JToggleButton randomButton; // random button
	private JToggleButton replayButton; // replay button
	private JButton openButton; // trace file open button
	private JButton saveButton; // trace file save button
	private JSlider speedSlider; // slider for simulation delay

	public TraceListPanel(ModelIndex system,
			ObservableValue stateHolder) {
		this.system = system;
		entries = new Vector(); // no entries
		this.stateHolder = stateHolder;
		shownCount = 0; // no shown entries
		currentState = null; // no state
	}

	/**
	 * Only row 0 depends on the state, so only that row is announced, and then the trace is
	 * cleared.
	 */
	public final void setState(ModelIndex system, // set new state
			TemplateSection state) {
		TemplateSection prevState = currentState; // save prev state
		this.system = system; // save current system
		currentState = state; // set current state
		if (state != null && prevState == null)
			fireIntervalAdded(this, 0, 0);
		else if (state == null && prevState != null)
			fireIntervalRemoved(this, 0, 0);
		else if (state != null)
			fireContentsChanged(this, 0, 0);
		if (state != null)
			setSelectedIndex(0);
		// This runs after currentState is set, so replaceEntries can select row 0 when there is a
		// state.
		replaceEntries(new Vector(), new Vector());
	}

	/**
	 * Appends a step after the selected row, first asking whether to drop every entry from the
	 * selected one on. Returns false if the user declines. With row 3 (entry 1's transition)
	 * selected, entries 1 onward are dropped.
	 */
	public final boolean addStep(ModelDocument step) { // step n where n=index/2
		int index = getSelectedIndex(); // get the index of selected list entry
		int oldSize = entries.size(); // get the old list size
		// With the last row (2 * oldSize) selected, or nothing selected, the step is appended
		// without asking because nothing is lost.
		if (index >= 0 && index < 2 * oldSize) {
			if (!Main.chooserDialog
					.show(destroyWarning))
				return false; // do not use the state
			else if (index >= 0 && index < 2 * oldSize) {
				int i = index / 2; // get selected entry index
				for (int j = oldSize - 1; j >= i; j--)
					entries.removeElementAt(j); // remove entries
				// These are the rows of the dropped entries, from the first transition row 2i+1 to
				// the old last row.
				fireIntervalRemoved(this, 2 * i + 1, 2 * oldSize); // evt to listeners
			}
		}
		entries.addElement(step); // add new step entry
		// After a new step, the whole trace counts as reached.
		shownCount = entries.size(); // increase number of shown steps
		//notify that new interval is added to list
		fireIntervalAdded(this, (2 * this.entries.size()) - 1, (2 * this.entries.size()));
		// Selecting the new last row also runs updateSelection through the selection listener.
		setSelectedIndex(2 * entries.size()); // select last entry
		return true; // use the state
	}

	/**
	 * Makes the oldTrace vector itself the entry list and appends newTrace to it. Entries of
	 * oldTrace count as reached and those of newTrace as pending. Events cover rows 1 to 2 *
	 * newSize, and row 0 is left to the caller.
	 */
	public final void replaceEntries(Vector oldTrace, Vector newTrace) {
		shownCount = oldTrace.size(); // count active trace entries
		int oldSize = entries.size(); // save current entry count
		int newSize = oldTrace.size() + newTrace.size(); // compute new entry count
		entries = oldTrace == null ? new Vector() : oldTrace; // use first vector
		if (newTrace != null)
			for (int i = 0; i < newTrace.size(); i++)
				// append 2nd vector
				entries.addElement(newTrace.elementAt(i)); // to first one
		// Rows are removed first, then changed, then added, so each event names rows that exist at
		// that moment.
		if (newSize < oldSize)
			fireIntervalRemoved(this, 2 * newSize + 1, 2 * oldSize);
		fireContentsChanged(this, 1, 2 * newSize);
		if (newSize > oldSize)
			fireIntervalAdded(this, 2 * oldSize + 1, 2 * newSize);
		// Without a state the model has no rows, so nothing can be selected.
		if (currentState != null)
			setSelectedIndex(2 * newSize);
		updateSelection();
	}

	/**
	 * Requires a pending entry at shownCount. It appends an entry built from that entry's
	 * transition and the evaluator's target state for it, then counts one more entry as reached.
	 */
	public final void appendNextStep() { // compute step beyond stepForward
		entries
				.addElement(new ModelDocument(
						((ModelDocument) entries.elementAt(shownCount))
								.getTransition(), evaluator
								.findTargetState(((ModelDocument) entries.elementAt(shownCount))
										.getTransition())));
		shownCount++; // the step is appended
		// inform of changes in the entries
		fireContentsChanged(this, 2 * shownCount - 1, 2 * shownCount);
		fireIntervalAdded(this, 2 * entries.size() - 1, 2 * entries.size());
	}

	private final JButton createButton(String label) {
		JButton button = new JButton(label); // new button with a label
		button.addActionListener(this); // add action listener
		return button; // return button
	}

	private final JToggleButton createToggleButton(String label) {
		JToggleButton button = new JToggleButton(label); // new button with a label
		button.addActionListener(this); // add action listener
		return button; // return button
	}

	public final JPanel createPanel(ElementTree editor, // create trace panel
			TransitionListModel evaluator) {
		this.editor = editor;
		this.evaluator = evaluator;
		// With 0 rows and 3 columns, the six buttons fill two rows.
		JPanel buttons = new JPanel(new GridLayout(0, 3)); // create double buttons
		prevButton = createButton("Prev"); // Create Prev button
		prevButton.setToolTipText("Go to previous step in trace.");
		buttons.add(prevButton); // Store the button
		nextButton = createButton("Next"); // Create Next button
		nextButton.setToolTipText("Go to next step in trace.");
		buttons.add(nextButton); // Store the button
		replayButton = createToggleButton("Replay"); // Create Replay button
		replayButton.setToolTipText("Replay trace from current position.");
		buttons.add(replayButton); // Store the button
		openButton = createButton("Open"); // Create Open button
		openButton.setToolTipText("Open trace file.");
		buttons.add(openButton); // Store the button
		saveButton = createButton("Save"); // Create Save button
		saveButton.setToolTipText("Save trace file.");
		buttons.add(saveButton); // Store the button
		randomButton = createToggleButton("Random"); // Create Random button
		randomButton.setToolTipText("Start random simulation.");
		buttons.add(randomButton); // Store the button
		Container repButtons = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		repButtons.add(buttons); // double the buttons
		// Slider values 60 to 120 are ten times the exponent used by getReplaySpeed.
		speedSlider = new JSlider(60, 120, 90);
		speedSlider.setMajorTickSpacing(10); // set spacing
		Hashtable labels = new Hashtable(); // set labels
		labels.put(new Integer(60), new JLabel("Fast", JLabel.RIGHT));
		labels.put(new Integer(120), new JLabel("Slow", JLabel.LEFT));
		speedSlider.setLabelTable(labels); // store 'em
		// Inverted so the short delay (60) sits at the left, under "Fast".
		speedSlider.setInverted(true); // fast < at left
		speedSlider.setPaintTicks(true); // paint ticks
		speedSlider.setPaintLabels(true); // paint labels
		speedSlider.addChangeListener(new SpeedChangeListener(this)); // update timer
		Container fileLine = new Box(BoxLayout.X_AXIS);
		fileLine.add(new JLabel("Trace File:"));
		fileLine.add(Box.createHorizontalStrut(12));
		fileField = new JTextField(5);
		fileField.setEditable(false);
		JPanel fileTextPanel = new JPanel(new BorderLayout());
		fileTextPanel.add(fileField, BorderLayout.CENTER);
		fileLine.add(fileTextPanel);
		Container south = new Box(BoxLayout.Y_AXIS);
		south.add(Box.createVerticalStrut(5));
		south.add(fileLine);
		south.add(Box.createVerticalStrut(6));
		south.add(repButtons);
		south.add(Box.createVerticalStrut(5));
		south.add(speedSlider);
		TraceCellRenderer renderer = new TraceCellRenderer(this);
		list = new JList();
		list.setVisibleRowCount(2);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		TraceSelectionListener listener = new TraceSelectionListener(this);
		list.addListSelectionListener(listener);
		list.setModel(this);
		list.setCellRenderer(renderer);
		// compute size
		list.setFixedCellHeight(renderer.getPreferredSize().height);
		list.setFixedCellWidth(buttons.getPreferredSize().width - 18);
		JScrollPane scrollPane = new JScrollPane(list);
		int height = scrollPane.getPreferredSize().height;
		scrollPane
				.setPreferredSize(new Dimension(40, 42));
		panel = new JPanel(new BorderLayout());
		panel.add(scrollPane, BorderLayout.CENTER);
		panel.add(south, BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * One row for the initial state plus two per entry, and no rows without a state.
	 */
	public final int getSize() {
		return currentState == null ? 0 : 2 * entries.size() + 1;
	}

	/**
	 * The renderer reads entries by row index, so no element value is needed.
	 */
	public final Object getElementAt(int index) {
		return null;
	}

	/**
	 * Requires createPanel to have run, as does every method that touches the list or buttons.
	 */
	public final int getSelectedIndex() {
		return list.getSelectedIndex();
	}

	public final void setSelectedIndex(int index) {
		list.setSelectedIndex(index); // select best index
		list.ensureIndexIsVisible(index); // make it visible;
		list.revalidate(); // recompute the fancy stuff
	}

	/**
	 * Publishes the state of the selected row and highlights the outgoing transition. A state row
	 * 2k and the transition row 2k+1 after it show the same state. Rows 4 and 5 both show entry
	 * 1's state and apply entry 2's transition.
	 */
	void updateSelection() { // set system from transition selection
		int index = getSelectedIndex(); // get the current index
		if (index == -1) { // none selected, no state
			stateHolder.setValue(null);
		} else if (index == 0 || index == 1) { // init state selected
			setCurrentState(currentState); // set this state
			if (getSize() > 1) // at least step 0
				selectTransition(((ModelDocument) entries.elementAt(0))
						.getTransition());
		} else {
			setCurrentState(((ModelDocument) entries.elementAt(index / 2 - 1))
					.getState()); // save state
			// The last row is the final state and has no outgoing transition.
			if (index + 1 < getSize()) // not last
				selectTransition(((ModelDocument) entries.elementAt(index / 2))
						.getTransition());
		}
		updateButtons(); // set consistent button state
	}

	private final void setCurrentState(TemplateSection state) {
		stateHolder.setValue(state);
	}

	private final void selectTransition(TransitionSet transition) {
		evaluator.selectTransition(transition);
	}

	private final void updateButtons() {
		int index = getSelectedIndex(); // get index
		// Stepping is blocked while a timer-driven simulation runs.
		prevButton.setEnabled(index > 0 && simulation == null); // enable if !first
		// && binds tighter than ||, so pending entries keep Next enabled even during a simulation.
		nextButton.setEnabled(index < getSize() - 1 && simulation == null
				|| shownCount < entries.size()); // if !last or can step
	}

	/**
	 * updateButtons runs last and narrows Prev and Next to what the selection allows.
	 */
	public final void setControlsEnabled(boolean b) {
		list.setEnabled(b); // set if trace list is enabled
		prevButton.setEnabled(b); // and all of its components
		nextButton.setEnabled(b);
		// Random stays off whenever random simulation is not allowed.
		randomButton.setEnabled(b && randomAllowed);
		replayButton.setEnabled(b);
		openButton.setEnabled(b);
		saveButton.setEnabled(b);
		updateButtons();
	}

	public final void selectFirst() { // select first entry
		if (getSize() > 0)
			setSelectedIndex(0);
	}

	/**
	 * From the last row, Next reveals a pending entry if there is one; otherwise it does nothing.
	 */
	private final void stepForward() { // select next list entry
		int index = getSelectedIndex(); // get selected index
		if (index < 0)
			setSelectedIndex(0); // select init state
		else if (index < getSize() - 1) // not last
			setSelectedIndex(index + 1);
		else if (index == getSize() - 1 && shownCount < entries.size()) {
			appendNextStep(); // ask for next step
			// appendNextStep adds two rows, so index + 1 is the new transition row.
			setSelectedIndex(index + 1);
		}
	}

	private final void stepBackward() { // select prev transition
		int index = getSelectedIndex(); // get index
		// With nothing selected, Prev jumps to the last row.
		if (index < 0)
			setSelectedIndex(getSize() - 1); // select last
		else if (index > 0) // not first index
			setSelectedIndex(index - 1); // set prev index
	}

	/**
	 * The dialog is created on first use with an .xtr filter and then reused for both open and
	 * save.
	 */
	private final FileChooser getFileDialog() {
		if (fileDialog == null) {
			fileDialog = new FileChooser(null, "Trace File Dialog");
			fileDialog.addFilter(new TalvitecFileFilter("xtr",
					"TALVITEC2k Trace File"));
		}
		return fileDialog; // return the dialog
	}

	private final void openTraceFile() { // open trace file
		FileChooser dialog = getFileDialog();
		FileInputStream stream = null;
		try {
			if (!dialog.showChooser("Open Trace File"))
				return;
			fileField.setText(dialog.getPath());
			stream = dialog.openInputStream();
			if (stream == null) // fileName exists?
				throw new FileNotFoundException(); // no, -> error
			Tokenizer tok = new Tokenizer(stream);
			tok.nextToken();
			TemplateSection state = TemplateSection.read(system, tok);
			Vector traceList = new Vector();
			while (tok.nextToken() != 1) // token 1 ends the trace
				traceList.addElement(ModelDocument.read(system, tok));
			// The state is assigned directly, not through setState, and only once the whole file
			// has been read, so row 0 is refreshed explicitly here.
			currentState = state;
			fireContentsChanged(this,0,0);
			// All loaded entries count as reached, and none are pending.
			replaceEntries(traceList, new Vector());
		} catch (FileNotFoundException e) {
			Main.errorDialog.show("Could not open file "
					+ dialog.getPath());
		} catch (IOException e) {
			Main.errorDialog.show("IO Exception");
		} catch (EngineException e) {
			Main.errorDialog.show(
					"This is not a valid trace file");
		} finally {
			try {
				if (stream != null)
					stream.close(); // close the file
			} catch (IOException e) {
			}
		}
	}

	private final void saveTraceFile() { // save trace file
		FileChooser dialog = getFileDialog();
		if (!dialog.showChooser("Save Trace File"))
			return;
		fileField.setText(dialog.getPath());
		try {
			OutputStream os = dialog.openOutputStream();
			if (os == null) {
				Main.errorDialog.show("there is no file where I can save this");
				return;
			}
			BufferedWriter w = new BufferedWriter(new OutputStreamWriter(
					os));
			// This layout mirrors openTraceFile: the state, a newline, one record per entry, then
			// the "." end marker.
			w.write(currentState.serialize()); // store the state
			w.write('\n');
			for (int i = 0; i < entries.size(); i++)
				// on each line
				w.write(((ModelDocument) entries.elementAt(i)).toString());
			w.write(".\n"); // end-of-trace marker
			w.close(); // close the file
			os.close(); // close the channel
		} catch (FileNotFoundException e) {
			Main.errorDialog.show("File not found:"
					+ e.getMessage());
		} catch (IOException e) {
			Main.errorDialog.show("IOException:" + e.getMessage());
		}
	}

	/**
	 * Toggle buttons start or stop according to their new selected state.
	 */
	public final void actionPerformed(ActionEvent ev) {
		Object source = ev.getSource(); // dispatch events
		if (source == prevButton) {
			stepBackward();
		} else if (source == nextButton) {
			stepForward();
		} else if (source == randomButton) {
			if (randomButton.isSelected())
				startRandom();
			else
				stopRandom();
		} else if (source == replayButton) {
			if (replayButton.isSelected())
				startReplay();
			else
				stopReplay();
		} else if (source == openButton) {
			openTraceFile();
		} else if (source == saveButton) {
			saveTraceFile();
		}
	}

	/**
	 * simulation doubles as the running flag. While it is non-null, a second start is ignored and
	 * the stepping buttons stay off.
	 */
	private final void startReplay() {
		if (simulation == null) {
			replayButton.setSelected(true);
			randomButton.setEnabled(false);
			openButton.setEnabled(false);
			saveButton.setEnabled(false);
			prevButton.setEnabled(false);
			nextButton.setEnabled(false);
			editor.enableSimulation(false); // disable simulation editing
			simulation = new RepaintTimer(new RepaintStepper(this),
					getReplaySpeed());
			simulation.start();
		}
	}

	/**
	 * Only one timer exists, so stopReplay and stopRandom each stop whichever simulation is
	 * running.
	 */
	final void stopReplay() {
		if (simulation != null) {
			simulation.stop();
			simulation = null;
			editor.enableSimulation(true);
			setControlsEnabled(true);
			replayButton.setSelected(false);
		}
	}

	/**
	 * Delay in milliseconds, 2^(slider/10). A slider value of 60 gives 64, 90 gives 512 and 120
	 * gives 4096, so each step of 10 doubles the delay.
	 */
	public final int getReplaySpeed() {
		return (int) Math.pow(2, (double) speedSlider.getValue() / 10.0);
	}

	public final void startRandom() {
		if (simulation == null) {
			int speed = getReplaySpeed(); // get a delay
			randomButton.setSelected(true);
			replayButton.setEnabled(false);
			openButton.setEnabled(false);
			saveButton.setEnabled(false);
			prevButton.setEnabled(false);
			nextButton.setEnabled(false);
			editor.enableSimulation(false); // disable simulation editing
			simulation = new RepaintTimer(new TraceStepRunnable(this),
					speed); // create task
			simulation.start();
		}
	}

	public final void stopRandom() {
		if (simulation != null) {
			simulation.stop();
			simulation = null;
			editor.enableSimulation(true);
			setControlsEnabled(true);
			randomButton.setSelected(false);
		}
	}

	static final void stopReplayFor(TraceListPanel panel) {
		panel.stopReplay();
	}

	static final TransitionListModel evaluatorOf(TraceListPanel panel) {
		return panel.evaluator;
	}
}
