/*
 * Builds the simulator view: a control area holding the enabled-transition list and the trace
 * view, nested with a variables panel and a scrollable grid of per-process figures. reloadSystem
 * reads the shared system value, counts its processes, builds and shows one figure for each,
 * queues an initial-state query on the engine, resets the trace view and recreates the
 * process-visibility dialog. updateTransitions asks the engine for the selected state's
 * transitions, but only while the engine is idle. The static ...Of methods let the helper classes
 * in this package reach private state and methods.
 */
package unnamed;

import com.talvitec.gui.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

public class ElementTree extends JPanel implements ComponentListener {

	// Constants:
	private static String TRACE_OVERWRITE_WARNING = "Storing the new trace in the simulator will\ndestroy"
			+ " the old one. Continue?";

	// Member variables:

	private JMenuBar menuBar = null;
	/**
	 * Null until addMenus runs; rebuildProcessList checks for that before enabling it.
	 */
	private JMenuItem processesMenuItem;

	/**
	 * Recreated by each rebuildProcessList, with one check box per process name.
	 */
	private SelectionDialog processSelector;

	private MainWindow mainWindow;
	private ObservableValue system;
	private Engine commandQueue;

	/**
	 * Number of process names in the loaded system, or 0 with none; every per-process loop and the
	 * length of processPanels depend on it.
	 */
	private int processCount;
	/**
	 * One figure per process, indexed like the system's names; filled by rebuildProcessPanels.
	 */
	private TemplateFigure[] processPanels;

	private VariablesPanel variablesPanel;

	/**
	 * Holds the selected TemplateSection, shared with the variables panel, the trace view and the
	 * figure builder.
	 */
	private ObservableValue variableState = new ObservableValue();
	/**
	 * Shared with the transition list model, which writes the chosen row's TransitionSet into it,
	 * and with the figure builder.
	 */
	private ObservableValue transitionState = new ObservableValue();

	private JPanel processContainer;

	private CloseableFrame mainPanel;
	private CloseableFrame variablesBox;

	private JPanel transitionsPanel;
	private JPanel controlPanel;

	/**
	 * Visibility per process, indexed like processPanels; taken from the selection dialog's
	 * checked array and cleared entry by entry by hideProcess.
	 */
	private boolean[] visibleFlags;

	private TraceListPanel traceView;
	private TransitionListModel transitionModel;

	// Methods:

	public ElementTree(MainWindow window, ObservableValue system, Engine cmd_queue) {

		super(new BorderLayout());

		mainWindow = window;

		commandQueue = cmd_queue;

		transitionsPanel = new JPanel();

		variablesPanel = new VariablesPanel(system, variableState);
		traceView = new TraceListPanel(null, variableState);
		// transitionsPanel is created above because the model lays its list and buttons out inside
		// that panel here.
		transitionModel = new TransitionListModel(this, transitionsPanel, traceView, transitionState);

		processContainer = new JPanel();
		processContainer.setBorder(new EmptyBorder(10, 10, 10, 10));
		processContainer.setBackground(CanvasItem.backgroundColor);
		processContainer.setLayout(new WrapGridLayout(5, 5));

		JScrollPane mainScrollPane = new JScrollPane(processContainer, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Window blitting on the viewport is switched on only when the fast-scroll option is set.
		if (Main.fastScrollEnabled) {
			mainScrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
		}

		variablesBox = new CloseableFrame();
		variablesBox.setContent(variablesPanel, "Variables");
		variablesBox.setDetail(mainScrollPane);
		variablesBox.resetSplitter();

		controlPanel = createControlPanel();

		// The outer frame pairs the control panel with variablesBox, which in turn pairs the
		// variables with the process figures; isReady needs both frames expanded.
		mainPanel = new CloseableFrame();
		mainPanel.addComponentListener(this);

		mainPanel.setContent(controlPanel, "Simulation Control");
		mainPanel.setDetail(variablesBox);
		mainPanel.resetSplitter();
		add(mainPanel, BorderLayout.CENTER);

		// system is first assigned here, after every panel exists, and reloadSystem reads it, so
		// this must stay before that call.
		this.system = system;
		system.addObserver(new EditorRefreshObserver(this));
		reloadSystem();
		// Added after reloadSystem, so this observer is not yet registered when the rebuild sets
		// variableState to null.
		variableState.addObserver(new ModelChangeObserver(this));
	}

	public final void addMenus(JMenuBar bar) {
		menuBar = bar;

		// Takes the bar's third top-level menu as the simulation menu, so the bar needs at least
		// three menus.
		JMenu sim_menu = (JMenu) menuBar.getSubElements()[2];

		processesMenuItem = new JMenuItem("Processes...");
		sim_menu.addSeparator();
		sim_menu.add(processesMenuItem);
		// Starts disabled; rebuildProcessList below enables it when the system has processes.
		processesMenuItem.setEnabled(false);
		processesMenuItem.addActionListener(new ShowDialogListener(this));

		variablesPanel.addMenuBar(menuBar);
		rebuildProcessList();
	}

	private final ModelIndex getSystemState() {
		return (ModelIndex) system.getValue();
	}

	private final void updateProcessCount() {
		// With no system loaded the count is 0, so every per-process loop does nothing.
		processCount = (getSystemState() == null ? 0 : getSystemState().nameCount());
	}

	private final void queueSimulation() {

		if (getSystemState() != null) {
			// SimulationCallback later hands the result back on the Swing event thread.
			commandQueue.submit(new SimulationCallback(this, getSystemState()));
		}
	}

	private final JLabel createLabel(String text) {

		JLabel label = new JLabel(text);
		label.setAlignmentX(Component.CENTER_ALIGNMENT);
		return label;
	}

	/**
	 * Stacks the enabled-transitions box over the trace box in one grid-bag column; weights 0.3
	 * and 0.7 give them 30% and 70% of the spare height.
	 */
	private final JPanel createControlPanel() {

		Box transitionBox = new Box(BoxLayout.Y_AXIS);
		transitionBox.add(createLabel("Enabled Transitions"));
		transitionBox.add(Box.createVerticalStrut(6));
		transitionBox.add(transitionsPanel);

		Box statusBox = new Box(BoxLayout.Y_AXIS);
		statusBox.add(Box.createVerticalStrut(11));
		statusBox.add(createLabel("Simulation Trace"));
		statusBox.add(Box.createVerticalStrut(6));
		statusBox.add(traceView.createPanel(this, transitionModel));

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new EmptyBorder(12, 12, 11, 11));

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 1.0;
		constraints.weighty = 0.3;

		panel.add(transitionBox, constraints);

		constraints.gridy = 1;
		constraints.weighty = 0.7;
		panel.add(statusBox, constraints);

		return panel;
	}

	/**
	 * Needs a loaded system and an up-to-date processCount: the builder appends figures to panels,
	 * and the first processCount of them become processPanels, so fewer figures than names makes
	 * elementAt throw.
	 */
	private final void rebuildProcessPanels() {

		// The old figures are cleared before they are replaced by the new ones.
		if (processPanels != null) {
			for (int n = 0; n < processPanels.length; ++n) {
				processPanels[n].clearGraph();
			}
		}

		variableState.setValue(null);

		Vector panels = new Vector();
		// ModelBuilder walks the document and fills panels; the figures it makes get variableState
		// and transitionState, so they share the selection with this view.
		getSystemState().getDocument().acceptDocumentSafely(new ModelBuilder(mainWindow, this, panels, variableState, transitionState));

		processPanels = new TemplateFigure[processCount];
		for (int n = 0; n < processCount; ++n) {
			processPanels[n] = (TemplateFigure) panels.elementAt(n);
			processPanels[n].doLayout();
		}
	}

	private final void refreshProcessPanels() {

		// Clears the container first so repeated calls never add a figure twice.
		processContainer.removeAll();

		for (int n = 0; n < processCount; ++n) {
			processContainer.add(processPanels[n]);
		}

		// revalidate reflows the wrap layout for the new children, and repaint clears what removed
		// ones left on screen.
		processContainer.revalidate();
		processContainer.repaint();
	}

	private final void rebuildProcessList() {

		// A fresh dialog per reload, so its boxes always match the current process names;
		// DisposeListener handles its OK button.
		processSelector = new SelectionDialog(mainWindow, "Visible Processes", processCount);
		processSelector.addOkListener(new DisposeListener(this));

		for (int n = 0; n < processCount; ++n) {
			processSelector.addCheckBox(getSystemState().nameAt(n));
		}

		// Before addMenus there is no item yet; addMenus runs this again once it has added it.
		if (processesMenuItem != null) {
			processesMenuItem.setEnabled(processCount > 0);
		}
		// visibleFlags follows the new dialog's checked array, so every reload drops earlier hide
		// choices.
		visibleFlags = processSelector.getChecked();
	}

	/**
	 * Hide the process with the given name.
	 */
	public final void hideProcess(String name) {

		// indexOfName gives -1 for an unknown name; that case is reported as an internal error and
		// leaves visibility unchanged.
		int index = getSystemState().indexOfName(name);
		if (index == -1) {
			Main.internalErrorDialog.show("Simulator::hideAction refers to an unknown process.");
			return;
		}

		// Example: hiding the second of three processes sets visibleFlags[1] to false, and
		// updateVisibility then hides processPanels[1] only.
		visibleFlags[index] = false;
		updateVisibility();
	}

	private final void updateVisibility() {

		// Both arrays must have at least processCount entries.
		for (int n = 0; n < processCount; ++n) {
			processPanels[n].setVisible(visibleFlags[n]);
		}

		processContainer.revalidate();
		processContainer.repaint();
	}

	public final void loadTrace(Vector processes, Vector edges) {
		traceView.replaceEntries(processes, edges);
	}

	public final boolean confirmTraceOverwrite() {
		// Returns the chooser dialog's yes or no answer to the overwrite warning.
		return Main.chooserDialog.show(TRACE_OVERWRITE_WARNING);
	}

	/**
	 * Enable or disable the transition controls and model checking.
	 */
	public final void enableSimulation(boolean enabled) {
		// Leaves the trace view's controls as they are, unlike setAllEnabled.
		transitionModel.setControlsEnabled(enabled);
		mainWindow.setModelCheckEnabled(enabled);
	}

	public final void setAllEnabled(boolean enabled) {

		traceView.setControlsEnabled(enabled);
		transitionModel.setControlsEnabled(enabled);
		mainWindow.setModelCheckEnabled(enabled);
	}

	public final void updateEnabled(boolean enabled) {
		// reloadSystem calls this with true when a system is loaded and false otherwise.
		setAllEnabled(enabled);
	}

	public final void zoomIn() {

		// Each zoom method applies the same change to every figure and then revalidates, since
		// figure sizes change and the grid must reflow.
		for (int n = 0; n < processCount; ++n) {
			processPanels[n].zoomIn();
		}

		processContainer.revalidate();
	}

	public final void zoomOut() {

		for (int n = 0; n < processCount; ++n) {
			processPanels[n].zoomOut();
		}

		processContainer.revalidate();
	}

	public final void resetZoom() {

		for (int n = 0; n < processCount; ++n) {
			processPanels[n].zoomNormal();
		}

		processContainer.revalidate();
	}

	public final void setZoom(float scale) {

		for (int n = 0; n < processCount; ++n) {
			processPanels[n].setZoom(scale);
		}

		processContainer.revalidate();
	}

	public final void resetProcesses() {

		for (int n = 0; n < processCount; ++n) {
			// Each figure fits itself to its window rather than taking a shared scale.
			processPanels[n].fitToWindow();
		}

		processContainer.revalidate();
	}

	//
	// Implementation of ComponentListener:
	//

	public final void componentHidden(ComponentEvent event) {
	}

	public final void componentMoved(ComponentEvent event) {
	}

	public final void componentResized(ComponentEvent event) {
	}

	public final void componentShown(ComponentEvent event) {
		// Only this callback does anything: it writes a debug message when the main frame is
		// shown.
		Main.debugMessages.println("comp shown", 3);
	}

	/**
	 * Stops a running replay or random simulation before the program exits.
	 */
	public final void cleanUp() {
		traceView.stopReplay();
	}

	public final boolean isReady() {
		// True only when both nested frames are expanded.
		return mainPanel.isExpanded() && variablesBox.isExpanded();
	}

	public final void reloadSystem() {

		// Order matters: the count is set before figures are built, figures are built before they
		// are added, and the process list is rebuilt from the new count. With no system only the
		// controls are disabled, leaving the old figures and dialog in place.
		if (getSystemState() != null) {
			processContainer.removeAll();
			updateProcessCount();
			rebuildProcessPanels();
			refreshProcessPanels();

			// Queues the initial-state query for the new system; the answer arrives later through
			// SimulationCallback.
			queueSimulation();

			traceView.setState(getSystemState(), null);

			rebuildProcessList();
			updateEnabled(true);
		} else {
			updateEnabled(false);
		}
	}

	private final TemplateSection getSelectedState() {
		return (TemplateSection) variableState.getValue();
	}

	/**
	 * previous is the selection before the change, so passing the current selection again sends no
	 * new query.
	 */
	private final void updateTransitions(TemplateSection previous) {

		// If the engine is busy or nothing is selected, the transition list is emptied. A query is
		// submitted only when the current selection differs from `previous`.
		if (!commandQueue.isIdle() || getSelectedState() == null) {
			transitionModel.setTransitions(null);
		} else if (!getSelectedState().equals(previous)) {
			commandQueue.submit(new VectorResultHandler(this, getSystemState(), getSelectedState()));
			commandQueue.flush();
		}
	}

	//
	// Accessors for the helper classes:
	//

	static final void updateTransitionsOf(ElementTree tree, TemplateSection previous) {
		// Static package-level forwarders that give the helper classes a tree's private state and
		// methods without widening their visibility.
		tree.updateTransitions(previous);
	}

	static final SelectionDialog processSelectorOf(ElementTree tree) {
		return tree.processSelector;
	}

	static final MainWindow mainWindowOf(ElementTree tree) {
		return tree.mainWindow;
	}

	static final ObservableValue variableStateOf(ElementTree tree) {
		return tree.variableState;
	}

	static final ModelIndex systemStateOf(ElementTree tree) {
		return tree.getSystemState();
	}

	static final TemplateSection selectedStateOf(ElementTree tree) {
		return tree.getSelectedState();
	}

	static final TraceListPanel traceViewOf(ElementTree tree) {
		return tree.traceView;
	}

	static final void updateVisibilityOf(ElementTree tree) {
		tree.updateVisibility();
	}

	static final TransitionListModel transitionModelOf(ElementTree tree) {
		return tree.transitionModel;
	}

}
