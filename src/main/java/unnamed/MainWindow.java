package unnamed;

import com.talvitec.gui.Main;
import com.talvitec.model.core.ElementTemplate;
import com.talvitec.model.core.TalvitecDocument;
import com.talvitec.model.core.TalvitecElement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;

import org.apache.crimson.parser.Resolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class MainWindow extends JFrame
    implements MainWindowListener, ComponentListener
{
    public static final String TITLE =
        Main.isDemo?
        "TALVITEC2k - Demo Version":
        "TALVITEC2k";

    // --------------------------------------------------------
    // Filters for file choosing
    // --------------------------------------------------------

    private final static TalvitecFileFilter TA_FILTER =
        new TalvitecFileFilter("ta", "TALVITEC TA File");

    private final static TalvitecFileFilter XTA_FILTER =
        new TalvitecFileFilter("xta", "TALVITEC XTA File");

    private final static TalvitecFileFilter XML_FILTER =
        new TalvitecFileFilter("xml", "TALVITEC XML File");

    private final static TalvitecFileFilter SYSTEM_FILTER =
        new TalvitecFileFilter("ta,xta,xml", "TALVITEC System");


    private final static String[] HELP_TOPICS = new String[] {
        "Introduction",
        "Menu Bar/File",
        "Menu Bar/Templates",
        "Menu Bar/View",
        "Menu Bar/Queries",
        "Menu Bar/Options",
        "Menu Bar/Help",
        "System Editor/Introduction",
        "System Editor/Navigation Tree",
        "System Editor/Drawing",
        "System Editor/Declaring",
        "Simulator/Introduction",
        "Simulator/Simulation Control",
        "Simulator/Variables Window",
        "Simulator/Process Window",
        "Verifier/Introduction",
        "Verifier/Specifying",
        "Verifier/Verifying",
        "System Descriptions/Introduction",
        "System Descriptions/Declarations",
        "System Descriptions/Guards",
        "System Descriptions/Synchronisations",
        "System Descriptions/Assignments",
        "System Descriptions/Invariants",
        "System Descriptions/Template Parameters",
        "System Descriptions/Process Assignments",
        "System Descriptions/System Definition",
        "System Descriptions/Identifiers",
        "System Descriptions/Scope Rules",
        "System Descriptions/Reserved Keywords",
        "Requirements",
        "What's New?"
    };

    private final static String[] ERROR_TOPICS = new String[] {
        "url_error",
        "fatal_help"
    };

    // --------------------------------------------------------
    // Help dialog
    // --------------------------------------------------------

	private JDialog helpDialog;
    private JButton helpPrevTopicButton;
    private JButton helpNextTopicButton;
    private String[] helpTitles;
    private int[] helpHistory = new int[8];
    private int helpHistorySize = 0;
    private int helpHistoryIndex = -1;
	private JButton helpHistoryBackButton;
	private JButton helpHistoryForwardButton;
    private JEditorPane helpPane;

    // --------------------------------------------------------
    // Other stuff
    // --------------------------------------------------------

    /** Concurrent engine object. */
    private Engine engine;

    /** Verifier options, applied to the engine. */
    private VerifierOptions verifierOptions;

    /** True when options may have changed. */
    private boolean modified = false;

    /** Editor component. */
    private SystemEditor editor;

    /** Simulator component. */
    private ElementTree simulator;

    /** Verifier component. */
    private ResultView verifier;

    /** Open file chooser for systems. */
    private FileChooser systemChooser;

    /** Save file chooser for systems. */
    private FileChooser saveChooser;

    /** Open file chooser for importing templates. */
    private FileChooser importChooser;

    /** Gets set to the document's modification count when the system is saved. */
    private int savedVersion;

    /**
     * If this and the document's modification count are different then a fresh
     * simulation model needs to be calculated.
     */
    private int verifiedVersion;

    /** The document's modification count at the last successful syntax check. */
    private int checkedVersion;

    public ModelCheckAction modelCheckAction;

    public boolean ready = true;

    /** Tabbed pane with main components */
    private JTabbedPane tabbedPane;

    private int editorTabIndex;
    private int simulatorTabIndex;
    private int verifierTabIndex;

    /**
     * Index of selected tab. Equals the index of the previously selected
     * tab. Initially the editor tab.
     */
    private int selectedTabIndex = editorTabIndex;

    /** The "Fit" item of the zoom menu. */
    public JMenuItem fitZoomItem;

    // --------------------------------------------------------
    // Model variables
    // --------------------------------------------------------

    /**
     * This value contains the currently opened TALVITEC document.
     */
    private ObservableValue documentModel = new ObservableValue();

    /**
     * This value contains the file name of the currently opened TALVITEC
     * document, or an empty string for a new system.
     */
    private ObservableValue fileNameModel = new ObservableValue("");

    /**
     * The selected element, shared by the editor and the template menu.
     */
    private ObservableValue selectionModel = new ObservableValue();

    /**
     * This value contains the ModelIndex of the compiled system, or
     * null if the system could not be compiled.
     */
    private ObservableValue compiledSystemModel = new ObservableValue();

    // --------------------------------------------------------
    // Model checking variables
    // --------------------------------------------------------

    /**
     * The dialog handler for the wait box shown during model checking.
     * See runQueries.
     */
    private DialogHandler progressDialog;

    /**
     * The most recent model checking task. See runQueries.
     */
    private VerificationTask verificationTask;

    // --------------------------------------------------------
    // Static methods
    // --------------------------------------------------------

    /**
     * Centers a window on the screen.
     */
    public static final void centerWindow(Window window) {
        Dimension s = window.getToolkit().getScreenSize();
        Dimension f = window.getSize();
        // A zero screen size is replaced with 1024x768. Negative offsets are clamped, so a window
        // larger than the screen is placed at the top-left corner.
        if(s.width == 0 ) s.width  = 1024;
        if(s.height == 0) s.height = 768;
        int x = (s.width-f.width)/2;
        int y = (s.height-f.height)/2;
        window.setLocation(
            x < 0? 0: x,
            y < 0? 0: y
        );
    }

    // --------------------------------------------------------
    // Constructor
    // --------------------------------------------------------

    public MainWindow() {
        super(TITLE);

        // -----------------------------------------------------------
        // Set up main window
        // -----------------------------------------------------------

        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // -----------------------------------------------------------
        // Set up help dialog
        // -----------------------------------------------------------

        helpDialog = new JDialog(this, "Help");
        helpHistoryBackButton = new JButton("<<");
        helpHistoryBackButton.addActionListener(new HelpBackListener(this));
        helpHistoryForwardButton = new JButton(">>");
        helpHistoryForwardButton.addActionListener(new HelpNextListener(this));

        // -----------------------------------------------------------
        // Create menu bar
        // -----------------------------------------------------------

        JMenuBar menuBar = createMenuBar();
        setJMenuBar(menuBar);

        // -----------------------------------------------------------
        // Initialize engine
        // -----------------------------------------------------------

        engine = new Engine();
        // The "-n" flag is appended to the server command only when useNOption is set.
        if (Main.useNOption) {
            engine.setServerCommand(Main.enginePath + Main.engineName + " -n");
        }
        else {
            engine.setServerCommand(Main.enginePath + Main.engineName);
        }
        engine.setServerArguments(Main.serverArguments);
        engine.setServerHost(Main.serverHost);
        engine.setMode(
            Main.serverEnabled? Engine.REMOTE:
            (Main.nativeEnabled? Engine.LOCAL
             : Engine.DEFAULT)
        );

        // The engine is started before the simulator, which receives it in its constructor.
        engine.start();

        // -----------------------------------------------------------
        // Build editor components
        // -----------------------------------------------------------

        modelCheckAction = new ModelCheckMenuItem(this, "Model Check");

        editor = new SystemEditor(
            this,
            documentModel,
            selectionModel,
            fileNameModel);

        selectionModel.addObserver(new EditorPanel(this));

        fileNameModel.addObserver(new TitleObserver(this));

        simulator = new ElementTree(this, compiledSystemModel, engine);
        simulator.addMenus(menuBar);

        // Create verifier window
        verifier = new ResultView(this);
        verifier.addMenuItems(menuBar);
        verifier.installCheckButton(modelCheckAction);

        // -----------------------------------------------------------
        // Create file choosers
        // -----------------------------------------------------------

        systemChooser = new
        FileChooser(this, "Process Template File");
        systemChooser.addFilter(TA_FILTER);
        systemChooser.addFilter(XTA_FILTER);
        systemChooser.addFilter(XML_FILTER);
        systemChooser.addFilter(SYSTEM_FILTER);

        saveChooser = new
        FileChooser(this, "Process Template File");
        saveChooser.addFilter(TA_FILTER);
        saveChooser.addFilter(XTA_FILTER);
        saveChooser.addFilter(XML_FILTER);

        importChooser = new
        FileChooser(this, "Process Template File");
        importChooser.addFilter(TA_FILTER);
        importChooser.addFilter(XTA_FILTER);
        importChooser.addFilter(XML_FILTER);
        importChooser.addFilter(SYSTEM_FILTER);

        // -----------------------------------------------------------
        // Set up verifier options
        // -----------------------------------------------------------

        verifierOptions = new VerifierOptions();
        verifierOptions.addListener(this);
        verifierOptions.addListener(verifier);
        verifierOptions.buildMenu(menuBar);

        // -----------------------------------------------------------
        // Set up help dialog (continued)
        // -----------------------------------------------------------

		JPanel helpPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		helpDialog.getContentPane().setLayout(new BorderLayout());
        JScrollPane scrollPane;
        scrollPane = new JScrollPane();
        scrollPane.setViewportView(
            helpPane = new HelpEditorPane(this));
		helpDialog.getContentPane().add(scrollPane, BorderLayout.CENTER);
		helpDialog.getContentPane().add(helpPanel, BorderLayout.SOUTH);
        AbstractButton helpCloseButton;
		helpPanel.add(helpCloseButton = new JButton("Close"));
        helpCloseButton.addActionListener(new CloseDialogListener(this));
        helpDialog.setSize(500,412);
		centerWindow(helpDialog);

	    // -----------------------------------------------------------
        // Set up main window (continued)
        // -----------------------------------------------------------

        getContentPane().setLayout(new BorderLayout());

        // Create tabbed pane with main
        // components and add it to window

        tabbedPane = new JTabbedPane();
        // These indices must match the order in which the tabs are added, since listeners select
        // tabs by the stored index.
        tabbedPane.addTab(
            "System Editor ",
            null,
            editor,
            "Edit system description.");

        editorTabIndex = 0;

        tabbedPane.addTab(
            "Simulator     ",
            null,
            simulator,
            "Examine dynamic behavior of system."
        );

        simulatorTabIndex = 1;

        tabbedPane.addTab(
            "Verifier      ",
            null,
            verifier,
            "Model check and edit system requirements."
        );

        verifierTabIndex = 2;

        tabbedPane.addChangeListener(new TabChangeListener(this));

        getContentPane().add(tabbedPane, BorderLayout.CENTER);

        addWindowListener(new MainWindowCloseAdapter(this));

        // -----------------------------------------------------------
        // Show main window
        // -----------------------------------------------------------

        tabbedPane.setSelectedIndex(editorTabIndex);

        pack();

        setVisible(true);
        ready=true;
    }

    // --------------------------------------------------------
    // Private methods
    // --------------------------------------------------------

    /**
     * Checks whether the current system is well-defined.
     */
    private final boolean checkSystem() {
        // Update current document model (by flushing the one being edited)
        editor.flush();

        if(!checkDocument("The system is not well-defined. Please\n"
            +"correct errors in the following sections\n"
            +"before proceeding.\n"))
        {
            return false;
        }

        return compileSystem();
    }

    /**
     * Returns the current document.
     */
    private final TalvitecDocument getDocument() {
        return (TalvitecDocument)documentModel.getValue();
    }

    /**
     * Creates and returns the menu bar for the main window.
     * Also registers the action listeners of the menu items
     * and builds the menu bar of the help dialog.
     */
    private final JMenuBar createMenuBar() {
        // -----------------------------------------------------------
        // Menu bar
        // -----------------------------------------------------------

        JMenuBar menuBar = new JMenuBar();

        JMenu fileMenu = new JMenu("File");
        fileMenu.setMnemonic('F');
        menuBar.add(fileMenu);

        JMenu templateMenu = new JMenu("Templates");
        templateMenu.setMnemonic('T');
        menuBar.add(templateMenu);

        JMenu viewMenu = new JMenu("View");
        viewMenu.setMnemonic('V');
        menuBar.add(viewMenu);

        JMenu queryMenu = new JMenu("Queries");
        queryMenu.setMnemonic('Q');
        menuBar.add(queryMenu);

        JMenu optionsMenu = new JMenu("Options");
        optionsMenu.setMnemonic('O');
        menuBar.add(optionsMenu);

        // The glue pushes the Help menu to the right edge of the bar.
        menuBar.add(Box.createGlue());

        JMenu helpMenu = new JMenu("Help");
        helpMenu.setMnemonic('H');
        menuBar.add(helpMenu);

        // -----------------------------------------------------------
        // File menu
        // -----------------------------------------------------------

        fileMenu = (JMenu)(menuBar.getSubElements())[0];

        AbstractButton button;
        JMenuItem aItem;

        // The project item is inserted at position 0, ahead of the items added after it.
        button = fileMenu.insert
                (new JMenuItem("Open Project..."), 0);
        button.setMnemonic('P');
        button.addActionListener(
                        new OpenProjectListener(this));
        fileMenu.add(new JSeparator());

        aItem = fileMenu.add(new JMenuItem("New System"));
        aItem.setMnemonic('N');
        aItem.setAccelerator(
                KeyStroke.getKeyStroke(
                KeyEvent.VK_N,java.awt.Event.CTRL_MASK));
        aItem.addActionListener(new OwnerActionListener(this));

        aItem = fileMenu.add(new JMenuItem("Open System..."));
        aItem.setMnemonic('O');
        aItem.setAccelerator(
                KeyStroke.getKeyStroke(
                KeyEvent.VK_O,java.awt.Event.CTRL_MASK));
        aItem.addActionListener(new OpenSystemListener(this));

        aItem = fileMenu.add(new JMenuItem("Save System"));
        aItem.setMnemonic('S');
        aItem.setAccelerator(
                KeyStroke.getKeyStroke(
                KeyEvent.VK_S,java.awt.Event.CTRL_MASK));
        aItem.setEnabled(! Main.isDemo);
        aItem.addActionListener(new SaveSystemListener(this));

        aItem = fileMenu.add(new JMenuItem("Save System As..."));
        aItem.setMnemonic('a');
        aItem.setEnabled(! Main.isDemo);
        aItem.addActionListener(new SaveSystemAsListener(this));

        fileMenu.add(new JSeparator());

        button = fileMenu.add(new JMenuItem("Check Syntax"));
        button.setMnemonic('C');
        button.addActionListener(new CheckSyntaxListener(this));

        // Load from editor
        button = fileMenu.add
            (new JMenuItem("Load from Editor"));
        button.setMnemonic('L');
        button.addActionListener(new LoadEditorListener(this));

        fileMenu.add(new JSeparator());

        aItem = fileMenu.add(new JMenuItem("Exit"));
        aItem.setMnemonic('x');
        aItem.setAccelerator(
                KeyStroke.getKeyStroke(
                KeyEvent.VK_Q,java.awt.Event.CTRL_MASK));
        aItem.addActionListener(new ExitListener(this));

        // -----------------------------------------------------------
        // Templates menu
        // -----------------------------------------------------------

        templateMenu = (JMenu)(menuBar.getSubElements())[1];

        AbstractButton butt;

        // Add a template
        butt = templateMenu.add(new JMenuItem("Add"));
        butt.setMnemonic('A');
        butt.addActionListener(new AddTemplateListener(this));

        // Delete a template
        butt = templateMenu.add(new JMenuItem("Delete"));
        butt.setMnemonic('D');
        butt.addActionListener(new DeleteTemplateListener(this));

        // Import templates
        butt = templateMenu.add(new JMenuItem("Import..."));
        butt.setMnemonic('I');
        butt.addActionListener(new ImportListener(this));

        templateMenu.addSeparator();
        aItem = templateMenu.add(new JMenuItem("Save Postscript"));
        aItem.setMnemonic('S');
        aItem.setEnabled(! Main.isDemo);
        aItem.addActionListener(new SavePostscriptListener(this));

        templateMenu.addSeparator();

        new TemplateMenu(templateMenu, documentModel, selectionModel);

        // -----------------------------------------------------------
        // View menu
        // -----------------------------------------------------------

        viewMenu = (JMenu)(menuBar.getSubElements())[2];

        JMenu zoomMenu = (JMenu)(viewMenu).add(new JMenu("Zoom"));
        fitZoomItem = zoomMenu.add(new JMenuItem("Fit"));
        fitZoomItem.addActionListener(new FitZoomListener(this));
        zoomMenu.add(new JMenuItem("200%")).addActionListener(new Zoom200Listener(this));
        zoomMenu.add(new JMenuItem("150%")).addActionListener(new Zoom150Listener(this));
        zoomMenu.add(new JMenuItem("100%")).addActionListener(new Zoom100Listener(this));
        zoomMenu.add(new JMenuItem("75%")).addActionListener(new Zoom75Listener(this));
        zoomMenu.add(new JMenuItem("63%")).addActionListener(new Zoom63Listener(this));
        zoomMenu.add(new JMenuItem("50%")).addActionListener(new Zoom50Listener(this));
        zoomMenu.add(new JMenuItem("25%")).addActionListener(new Zoom25Listener(this));
        butt = viewMenu.add(new JMenuItem("Zoom In"));
        butt.setMnemonic('I');
        butt.addActionListener(new ZoomInListener(this));
        butt = viewMenu.add(new JMenuItem("Zoom Normal"));
        butt.setMnemonic('N');
        butt.addActionListener(new ZoomNormalListener(this));
        butt = viewMenu.add(new JMenuItem("Zoom Out"));
        butt.setMnemonic('O');
        butt.addActionListener(new ZoomOutListener(this));

        viewMenu.add(new JSeparator());

        JCheckBoxMenuItem gridItem;

        gridItem = (JCheckBoxMenuItem)viewMenu.add
            (new JCheckBoxMenuItem("Grid On"));
        gridItem.setMnemonic('G');
        gridItem.setState(true);
        gridItem.addActionListener(new GridListener(this));

        gridItem = (JCheckBoxMenuItem)viewMenu.add
            (new JCheckBoxMenuItem("Snap"));
        gridItem.setMnemonic('G');
        gridItem.setState(true);
        gridItem.addActionListener(new SnapListener(this));

        butt = viewMenu.add
            (new JMenuItem("Coarser"));
        butt.setMnemonic('C');
        butt.addActionListener(new CoarserListener(this));

        butt = viewMenu.add
            (new JMenuItem("Tighter"));
        butt.setMnemonic('T');
        butt.addActionListener(new ReloadActionListener(this));

        butt = viewMenu.add
            (new JMenuItem("Snapify"));
        butt.setMnemonic('C');
        butt.addActionListener(new DataRefreshListener(this));

        // -----------------------------------------------------------
        // Help stuff
        // -----------------------------------------------------------

        CommandListener helpCommandListener =
            new CommandListener(this);
        Hashtable helpMenus = new Hashtable();
        Hashtable helpMenus2 = new Hashtable();

        helpMenus.put("/", helpMenu);

        // Copy of the help menu shown in the help dialog
        JMenu reserveMenu = new JMenu("Help");
        reserveMenu.setMnemonic('H');
        helpMenus2.put("/", reserveMenu);

        helpTitles = new String[HELP_TOPICS.length];

        // Each topic goes into two menu trees: the main Help menu and the copy in the help dialog.
        // Both share the topic's index as the action command, so they open the same page.
        for(int i = 0; i < HELP_TOPICS.length; i++) {
            String title = HELP_TOPICS[i];
            int j = title.lastIndexOf('/');
            String menuPath;
            JMenu aMenu, aMenu2;

            if (j < 0) {
                menuPath = title;
                aMenu = (JMenu)helpMenus.get("/");
                aMenu2 = (JMenu)helpMenus2.get("/");
            }
            else {
                String path = title.substring(0,j);
                menuPath = title.substring(j+1);
                aMenu = getOrCreateMenu(helpMenus, path);
                aMenu2 = getOrCreateMenu(helpMenus2, path);
            }

            JMenuItem aItem1;

            aItem1 = new JMenuItem(menuPath);
            aMenu.add(aItem1);
            aItem1.addActionListener(helpCommandListener);
            String command = Integer.toString(i);
            aItem1.setActionCommand(command);

            aItem1 = new JMenuItem(menuPath);
            aMenu2.add(aItem1);
            aItem1.addActionListener(helpCommandListener);
            aItem1.setActionCommand(command);

            // helpTitles keeps only the last path segment, which is used as the label on the
            // previous/next topic buttons.
            helpTitles[i] = menuPath;
        }

        // ------------------------------------------------------------
        // Some other items on the help menu
        // ------------------------------------------------------------

        helpMenu.add(new JSeparator());
        reserveMenu.add(new JSeparator());

        AbstractButton aButton;

        aButton = helpMenu.add(
            new JMenuItem("About " + MainWindow.TITLE));
        aButton.setMnemonic('U');
        aButton.addActionListener(new VerifyActionListener(this));

        aButton = reserveMenu.add(new JMenuItem("Close"));
        aButton.setMnemonic('C');
        aButton.addActionListener(new DismissDialogListener(this));

        // ------------------------------------------------------------
        // Navigation buttons in help dialog
        // ------------------------------------------------------------

        JMenuBar helpMenuBar = new JMenuBar();
        helpMenuBar.add(reserveMenu);
        helpMenuBar.add(this.helpHistoryBackButton);
        helpMenuBar.add(this.helpHistoryForwardButton);
        helpDialog.setJMenuBar(helpMenuBar);

        Insets topMargin = new Insets(1,1,1,1);
        helpPrevTopicButton = new JButton();
        helpPrevTopicButton.setMargin(topMargin);
        helpPrevTopicButton.addActionListener(helpCommandListener);
        helpMenuBar.add(Box.createGlue());
        helpMenuBar.add(helpPrevTopicButton);
        helpNextTopicButton = new JButton();
        helpNextTopicButton.setMargin(topMargin);
        helpNextTopicButton.addActionListener(helpCommandListener);
        helpMenuBar.add(helpNextTopicButton);

        return menuBar;
    }

    /**
     * Ensures that the given chooser's file has an extension matching
     * the selected filter, appending the filter's extension if needed.
     *
     * @param chooser a FileChooser object
     */
    private final boolean ensureExtension(FileChooser chooser) {
        // Filters are compared by identity, so this works only with the shared static filter
        // objects. Under the XML or system filter, a name that already ends in .ta or .xta keeps
        // that format.
        if(chooser.getChooser().getFileFilter() == TA_FILTER) {
            if(!CaseInsensitiveStrings.endsWithIgnoreCase(
                chooser.getPath(), ".ta")) {
                chooser.setFile(chooser.getDirectory(),
                    chooser.getFileName() + ".ta");
            }
        }
        else if(chooser.getChooser().getFileFilter() == XTA_FILTER) {
            if(!CaseInsensitiveStrings.endsWithIgnoreCase(
                chooser.getPath(), ".xta")) {
                chooser.setFile(chooser.getDirectory(),
                    chooser.getFileName() + ".xta");
            }
        }
        else {
            if(!CaseInsensitiveStrings.endsWithIgnoreCase(
                chooser.getPath(), ".ta")
            &&
                !CaseInsensitiveStrings.endsWithIgnoreCase(
                    chooser.getPath(), ".xta")
            &&
                !CaseInsensitiveStrings.endsWithIgnoreCase(
                    chooser.getPath(), ".xml")
            ) {
                chooser.setFile(chooser.getDirectory(),
                    chooser.getFileName() + ".xml");
            }
        }
        return true;
    }

    /**
     * Saves the system to the file selected in the save chooser.
     * Refuses to save in TA format when the document has syntax
     * errors. Called from saveSystem and saveSystemAs.
     *
     * @return true if the system was actually saved.
     */
    private final boolean saveSystemFile() {

        // The plain TA format is used:
        if (CaseInsensitiveStrings.endsWithIgnoreCase(
                saveChooser.getPath(),
                ".ta"))
        {
            // If the system is not well-defined:
            if (!checkDocument("The current system specification has syntax errors\n"
                              +"and cannot be saved in the TA format. Please\n"
                              +"correct errors in the following sections before \n"
                              +"proceeding.\n"))
            {
                return false;
            }

            editor.saveFile(saveChooser.getPath());
        }
        else {
            // The XTA format is used:
            if (CaseInsensitiveStrings.endsWithIgnoreCase(
                    saveChooser.getPath(),
                    ".xta"
                ))
            {
                editor.saveFile(saveChooser.getPath());
                if (!isDocumentValid()) {
                    Main.warningDialog.show(
                        "The current system specification has syntax errors.\n"
                      + "The system has been saved, but files with syntax\n"
                      + "errors are not guaranteed to be readable in the\n"
                      + "XTA format. Please use the XML format instead.");
                }
            }
            else {
                // Plain XML:
                editor.saveFile(saveChooser.getPath());
            }
        }
        // This is reached only after a save, so the "unsaved changes" prompt is based on the count
        // at the last save that actually wrote a file.
        savedVersion = getDocument().getRevision();
        return true;
    }

    /**
     * Opens a file given its URL, together with its query file.
     *
     * @param url an URL for a a TALVITEC document.
     * @exception DocumentException is thrown on syntax errors.
     */
    public final void openSystem(URL url)
        throws
            DocumentException
    {
        try {
            loadDocument(url);
            // The result is ignored, so a system that fails to check or compile stays open.
            checkSystem();
            String urlCode = url.toString();
            // The query file has the same name with the last extension replaced, e.g. "a/b.xml"
            // becomes "a/b.q". If there is no such file, or no dot in the URL, it is silently
            // skipped.
            try {
                verifier.loadQueries(
                    new URL(
                        urlCode.substring(0,
                            urlCode.lastIndexOf(".")) + ".q"));
            }
            catch (Exception e) {
            }
        }
        catch (MalformedURLException e2) {
            Main.errorDialog.show(e2.getMessage());
        }
    }

    /**
     * Saves the current system.
     */
    private final boolean saveSystem() {
        // Save uses the stored file name. An empty name means a new system, which fails the
        // exists() check and goes to Save As.
        saveChooser.setPath((String)(fileNameModel.getValue()));
        if(saveChooser.fileExists()) {
            return saveSystemFile();
        }
        else
        {
            return saveSystemAs();
        }
    }

    /**
     * Saves the current system under a new name.
     *
     * @return true if the system was actually saved.
     */
    private final boolean saveSystemAs() {
        // A null path clears any earlier selection before the dialog opens.
        saveChooser.setPath(null);
        if(saveChooser.showChooser("Save System As")&&
            ensureExtension(saveChooser))
        {
            // Overwriting asks for confirmation only after the extension has been added, so the
            // check applies to the final file name.
            if(saveChooser.fileExists()) {
                if(!Main.chooserDialog.show(
                    "Overwrite " +
                    saveChooser.getFileName() +
                    "?"))
                {
                    return false;
                }
            }
            return saveSystemFile();
        }
        else return false;
    }

    /**
     * Applies changes and checks if those have been saved.
     * If not, asks if the user wants to save those.
     * This method should be used whenever the current
     * system specification is about to be erased.
     * It returns false only if the user chose to save and
     * the system was not saved.
     */
    private final boolean confirmSaveChanges() {
        editor.flush();
        // In the demo nothing can be saved, so the prompt is skipped there.
        if(!Main.isDemo
           && (savedVersion !=
            getDocument().getRevision()))
        {
            if(Main.chooserDialog.show(
                "Current system was not saved. Save it now?"
                ))
            {
                // If the user declines to save, this still returns true, so the caller goes on and
                // discards the changes.
                return saveSystem();
            }
        }
        return true;
    }

    /**
     * Reporting problems to user is maintained by
     * two different objects.
     * One of them handles SemanticExceptions and the other
     * all the rest.
     *
     * @param ex the exception that should be handled
     */
    public final void onError(Throwable ex) {
        // Semantic errors leave the engine running. Any other error resets the engine first. The
        // dialogs are sent to the Swing event thread because this can be called from the engine
        // thread.
        if (ex instanceof SemanticException) {
            SwingUtilities.invokeLater(new ErrorHolder(this, ex));
        }
        else {
            engine.reset();
            ex.printStackTrace();
            if (ex instanceof EngineException) {
                SwingUtilities.invokeLater(
                    new ProtocolErrorHandler(this));
            }
            else {
                SwingUtilities.invokeLater(
                    new FatalErrorTask(this, ex));
            }
        }
    }

    /**
     * Resets the verified version and stops the engine if it
     * is connected.
     */
    private final void stopEngine() {
        // Setting this to 0 makes the verified version differ from the document's count, so a
        // fresh simulation model is built before the next simulation.
        verifiedVersion = 0;
        synchronized(engine) {
            if (engine.isConnected()) {
                engine.post(new QuitCommand());
                engine.disconnect();
            }
        }
    }

    // --------------------------------------------------------
    // Model-level methods
    // --------------------------------------------------------

    /**
     * Builds the simulation model from the current document.
     * The work is performed by the engine.
     *
     * @return false if system cannot be simulated.
     */
    private final boolean compileSystem() {

        // The engine might be simulating so we need to do
        // synchronization explicitly:

        ConnectionFailureHandler failureHandler;
        // The listener swap, disconnect and posting are done while holding the engine lock, so a
        // simulation running on the engine thread cannot act between the stop and the new compile
        // requests.
        synchronized(engine)
        {
            failureHandler = new ConnectionFailureHandler(this);
            engine.addListener(failureHandler);
            engine.removeListener(this);
            if(engine.isConnected()) {
                engine.post(new QuitCommand());
                engine.disconnect();
            }
            engine.connect();
            engine.post(new ConnectionStatusHandler(this));
            engine.post(new DocumentErrorHandler(
                this, (TalvitecDocument)documentModel.getValue()));
        }
        // This waits outside the lock, so the engine thread can take the lock while it runs the
        // posted compile.
        engine.waitForIdle();
        synchronized(engine) {
            engine.addListener(this);
            engine.removeListener(failureHandler);
        }
        // Recompiling forces the options to be sent to the engine again before the next
        // verification.
        modified = true;
        verifier.resetAllStatuses();

        // The engine stays connected only if compilation succeeded; otherwise the simulator's
        // compiled system model is cleared.
        if(engine.isConnected()) {
            verifiedVersion = getDocument().getRevision();
        }
        else
        {
            compiledSystemModel.setValue(null);
        }

        return engine.isConnected();
    }

    /**
     * Performs a model checking task for the given queries.
     */
    private final void runQueries(Vector queries) {

        // Initialize progress dialog and safety timer
        // ------------------------------------------------------------

        progressDialog =
            new DialogHandler(
                this,
                new CancelOperationListener(this));
        // This is a one-shot 1-second timer. The wait dialog is therefore opened only when
        // verification takes longer than a second.
        Timer t = new Timer(1000, new ProgressCloseListener(this));
        t.setRepeats(false);

        // ------------------------------------------------------------
        // Apply changed options to the engine
        // ------------------------------------------------------------

        if(modified) {
            engine.post(new SetOptionsCommand(
            verifierOptions));
            modified = false;
        }

        // ------------------------------------------------------------
        // Prepare the task to be performed in a separate thread
        // ------------------------------------------------------------

        VerificationListener task;
        task = new VerificationListener(this, queries, t);

        // Convert query list to a list of query formulas:
        Vector expressions = new Vector();

        for (int i = 0; i < queries.size(); i++) {
            expressions.addElement(
                ((QueryItem)queries.elementAt(i)).getQueryText());
        }

        // Disable the window while verifying:
        setEnabled(false);
        setModelCheckEnabled(false);
        verificationTask = new VerificationTask(
            (ModelIndex)(compiledSystemModel.getValue()),
            engine,
            expressions,
            1000,
            task);

        // Schedule verification task in the engine thread:
        verificationTask.startChecking();

        // Start timer used to open a wait dialog:
        t.start();
    }

    /**
     * Enables or disables the "Model Check" button in the
     * system verifier window.
     */
    public final void setModelCheckEnabled(boolean isEnabled) {
        modelCheckAction.setEnabled(isEnabled);
    }

    /**
     * Marks that options have changed, so that they are
     * applied to the engine before the next verification.
     */
    public final void onOptionsChanged(OptionsEvent  e) {
        modified = true;
    }

    // --------------------------------------------------------
    // Shutdown procedures
    // --------------------------------------------------------

    /**
     * Called upon user Exit request, this method is
     * responsible for saving any unsaved changes and
     * cleaning up the components. It also stops
     * the engine.
     */
    private final void exitApplication() {
        // Save unsaved changes, and cancel this method
        // if saving fails
        if(!confirmSaveChanges()) return;

        // Stop the engine, if it's running
        engine.removeListener(this);
        // Stop and disconnect are queued first and the components are cleaned up. The engine is
        // then drained with waitForIdle before shutdown, so queued requests finish before the
        // thread ends.
        engine.post(new QuitCommand());
        engine.disconnect();

        // Dismantle window components
        if(simulator!=null)  { simulator.cleanUp(); }
        if(verifier!=null)  { verifier.cleanUp(); }
        if(editor!=null)    { editor.cleanUp(); }

        // Hide the main window to provide some instant feedback
        // that something is being done
        setVisible(false);

        // End the engine
        engine.waitForIdle();
        engine.shutdown();

        dispose();
        // The process exits here, so nothing after dispose runs for other windows.
        System.exit(0);
    }

    /**
     * Displays the “About...” message to the user.
     */
    private final void showAbout() {
        JOptionPane.showMessageDialog(
            this,
            TITLE+" ("+Main.versionString+").\n"+"\n"+
                (Main.isDemo?
                "This is a restricted demo version of TALVITEC2k.\n"
                +"All save operations are disabled in this version\n"
                +"The full version of TALVITEC2k is available at the web\n"
                +"site www.modelchecker.example.\n\n"
                :"")+
                "Example University and Sample University.\n"+
                "Copyright (c) 1995-2001. All rights reserved.\n"+
                "\n"+
                "Information about TALVITEC can be found at the web\n"+
                "site www.modelchecker.example. Please email bug reports to\n"+
                "bugs@modelchecker.example and other information to\n"+
                "info@modelchecker.example.",
            "About "+TITLE,
            JOptionPane.INFORMATION_MESSAGE);
    }

    // --------------------------------------------------------
    // Help Stuff
    // --------------------------------------------------------

    /**
     * Returns the index of the given help topic as a string,
     * or null if there is no such topic.
     */
    public final String findHelpIndex(String aTitle) {
        for(
            int i = 0;
            i < HELP_TOPICS.length;
            i++)
        {
            if(aTitle.equals(HELP_TOPICS[i])) return Integer.toString(i);
        }
        return null;
    }

    /**
     * Opens the given help topic in a new view and adds it to the
     * current view stack.
     *
     * @param titleIndex the topic index as a string; negative
     *        indices denote error topics.
     */
    public final void pushHelpTopic(String titleIndex) {
        int i = 0;
        try {
            i = Integer.parseInt(titleIndex);
        }
        catch (Exception x) {
            // A topic string that is null or not a number opens the first help topic.
            i = 0;
        }

        String topic;

        // Topic index is >=0: represents an ordinary help topic.
        if (i >= 0) {
            if (i < HELP_TOPICS.length) {
                topic = HELP_TOPICS[i];
                updateHelpButtons(i);
            }
            else {
                // Index out of range:
                i = -1;
                topic = ERROR_TOPICS[ERROR_TOPICS.length-1];
            }
        }
        else {
            // Topic index is negative: find index among error topics:
            int errorIndex = i + ERROR_TOPICS.length;
            if (errorIndex >= 0 && errorIndex < ERROR_TOPICS.length) {
                topic = ERROR_TOPICS[errorIndex];
            }
            else {
                // Index out of range:
                i = -1;
                topic = ERROR_TOPICS[ERROR_TOPICS.length-1];
            }
        }

        helpHistoryIndex++;

        // ------------------------------------------------------------
        // Update size of history
        // ------------------------------------------------------------

        helpHistorySize = helpHistoryIndex + 1;
        // The history grows to the needed size plus 8 spare slots, so a push past the end never
        // writes out of bounds; e.g. a ninth topic in the initial 8-slot array gives a new array
        // of 17.
        if (helpHistorySize > helpHistory.length) {
            int[] newHistory = new int[helpHistorySize+8];
            System.arraycopy(helpHistory, 0, newHistory, 0, helpHistory.length);
            helpHistory = newHistory;
        }

        // ------------------------------------------------------------
        // Update buttons in navigation toolbar
        // ------------------------------------------------------------

        helpHistoryBackButton.setEnabled(helpHistoryIndex > 0);
        helpHistoryForwardButton.setEnabled(false);
        helpHistory[helpHistoryIndex] = i;

        loadHelpText(topic);
    }

    /**
     * Moves through the help history by the given offset.
     */
    public final void navigateHelp(int deltaIndex) {
        int topicIndex = helpHistoryIndex + deltaIndex;

        if (topicIndex >= 0 && topicIndex < helpHistorySize) {
            int i = helpHistory[topicIndex];

            helpHistoryIndex = topicIndex;

            // Only ordinary topics update the topic-to-topic buttons; error pages keep the
            // previous labels.
            if (i >= 0 && i < HELP_TOPICS.length) {
                updateHelpButtons(i);
                loadHelpText(HELP_TOPICS[i]);
            }
            else {
                // Negative history entries are error topics, stored with the same offset that
                // pushHelpTopic uses; an entry that falls out of range shows the last error topic.
                i += ERROR_TOPICS.length;
                if (i < 0 || i >= ERROR_TOPICS.length) {
                    i = ERROR_TOPICS.length-1;
                }
                loadHelpText(ERROR_TOPICS[i]);
            }
        }

        // These are updated even when the offset is out of range, so the buttons always reflect
        // the index that was asked for.
        helpHistoryBackButton.setEnabled(topicIndex > 0);
        helpHistoryForwardButton.setEnabled(topicIndex+1 < helpHistorySize);
    }

    /**
     * Updates the previous/next topic buttons in the navigation
     * toolbar of the help dialog.
     */
    private final void updateHelpButtons(int i) {
        // The first topic has no predecessor, so the back-topic button is disabled instead of
        // pointing at index -1.
        if(i == 0) {
            helpPrevTopicButton.setText("<<");
            helpPrevTopicButton.setEnabled(false);
        }
        else {
            helpPrevTopicButton.setText("<< "+helpTitles[i-1]);
            helpPrevTopicButton.setEnabled(true);
            helpPrevTopicButton.setActionCommand(Integer.toString(i-1));
        }

        // The last topic has no successor, so the next-topic button is disabled.
        if(i == helpTitles.length-1) {
            helpNextTopicButton.setText(">>");
            helpNextTopicButton.setEnabled(false);
        }
        else {
            helpNextTopicButton.setText(helpTitles[i+1]+" >>");
            helpNextTopicButton.setEnabled(true);
            helpNextTopicButton.setActionCommand(Integer.toString(i+1));
        }
    }

    /**
     * Inserts the help text for the given help topic into
     * the text component of the help dialog and sets the
     * dialog title.
     *
     * @param topicCode the help topic key.
     */
    public final void loadHelpText(String topicCode) {
        String title = "Help: ";
        String url = "com/talvitec/resource/help/";

        title = title + topicCode;
        url = url + topicCode + ".txt";
        helpDialog.setTitle(title);
        helpDialog.setVisible(true);
        // The view is scrolled to the top before the new text is read, so a new topic does not
        // open at the previous scroll position.
        helpPane.scrollRectToVisible(new Rectangle(0, 0, 1, 1));

        // Read in the help text resource
        // and put it in the editor pane
        try {
            // A missing resource makes the stream constructor or read fail. The catch then shows
            // the resource path in place of the help text.
            InputStream is =
                new BufferedInputStream(
                  ClassLoader.getSystemResourceAsStream(url)
                );
            try {
                helpPane.read(is, null);
            }
            finally {
                is.close();
            }
        }
        catch(Exception x) {
            helpPane.setText("Failed to open help topic: "+url);
        }
    }

    /**
     * Helps build the help menu.
     * @param menuTable	a table from <em>menu titles to menu objects</em>.
     * @param menuTitle	a menu title whose parent menu title may or
     *					may not already exist.
     */
    private final JMenu getOrCreateMenu(Hashtable menuTable,
                                        String menuTitle)
    {
        // Menus are keyed by their full slash path. Missing parents are created recursively and
        // attached under the "/" root, which the caller must put in the table first.
        JMenu menu = (JMenu)menuTable.get(menuTitle);

        if(menu == null) {
            JMenu parentMenu;
            int i = menuTitle.lastIndexOf('/');

            if (i < 0) {
                menuTable.put(menuTitle, menu = new JMenu(menuTitle));
                parentMenu = (JMenu)menuTable.get("/");
                parentMenu.add(menu);
            }
            else {
                menuTable.put(menuTitle, menu = new JMenu(menuTitle.substring(i+1)));
                parentMenu = getOrCreateMenu(menuTable,
                                             menuTitle.substring(0, i));
                parentMenu.add(menu);
            }
        }

        return menu;
    }

    /**
     * Displays a syntax check message dialog.
     */
    private final void checkSyntax() {
        if(checkDocument("Errors in section(s): ")) {
            Main.showInformation(
                "Syntax OK.");
        }
    }

    /**
     * Checks the current document and reports an error if there
     * are syntax problems.
     *
     * @param errorHeader the text shown in the error dialog before
     *        the list of erroneous sections.
     */
    private final boolean checkDocument(String errorHeader) {
        // Update current document model (by flushing the one being edited)
        editor.flush();

        // Checking is skipped while the document is unchanged since the last successful check.
        // checkedVersion only advances on success, so a document with errors is checked again on
        // each call.
        if (checkedVersion != getDocument().getRevision()) {
            ErrorCollector errColl = new ErrorCollector();
            getDocument().acceptDocumentSafely(errColl);
            if (errColl.hasEntriesFlag()) {
                // Show error message dialog:
                Main.errorDialog.show(
                    errorHeader + errColl.getMessage());
                return false;
            }

            checkedVersion = getDocument().getRevision();
        }
        return true;
    }

    /**
     * Checks the current document without reporting errors.
     */
    private final boolean isDocumentValid() {
        // Update current document model (by flushing the one being edited)
        editor.flush();

        if (checkedVersion != getDocument().getRevision()) {
            ErrorCollector errColl = new ErrorCollector();
            getDocument().acceptDocumentSafely(errColl);
            if (errColl.hasEntriesFlag()) {
                return false;
            }

            checkedVersion = getDocument().getRevision();
        }
        return true;
    }

    /**
     * Loads a document from the given URL and views it.
     *
     * @param url an URL for a a TALVITEC document.
     * @exception DocumentException is thrown on syntax errors.
     */
    private final void loadDocument(URL url)
        throws
            DocumentException, MalformedURLException
    {
        TalvitecDocument newDocument = parseDocument(url);
        // The engine is stopped only after parsing succeeds, so a file that fails to parse leaves
        // the current system and simulation as they were.
        stopEngine();
        documentModel.setValue(newDocument);
        fileNameModel.setValue(url.getFile());
        savedVersion = newDocument.getRevision();
        // Setting this to 0 forces the next check to run, unless the new document's modification
        // count is itself 0.
        checkedVersion = 0;
    }

    /**
     * Loads the default system and views it.
     */
    public final void newSystem() {
        try {
            loadDocument(ClassLoader.getSystemResource(
                "com/talvitec/resource/default.xml"));
        }
        catch(MalformedURLException x) {
            Main.internalErrorDialog.showError(x, ".");
        }
        catch(DocumentException x) {
            Main.internalErrorDialog.showError(x, ".");
        }
        // This clears the file name set by loadDocument, so Save on the default system goes to
        // Save As and never writes into the bundled resource.
        fileNameModel.setValue("");
        // A new system counts as saved at its starting modification count, so closing it right
        // away asks nothing. It is not compiled yet, so the simulator asks to update.
        savedVersion = getDocument().getRevision();
        checkedVersion = 0;
    }

    /**
     * Parses a document from the given URL.
     *
     * @param url an URL, where the document is located
     * @exception DocumentException is thrown on syntax errors.
     */
    private final TalvitecDocument parseDocument(URL url)
        throws
            DocumentException
    {
        try {
            String systemName;
            systemName = url.toString();
            XMLReader xmlReader;
            if (CaseInsensitiveStrings.endsWithIgnoreCase(systemName, ".xml"))
            {
                SAXParserFactory factory =
                    SAXParserFactory.newInstance();
                factory.setValidating(false);

                xmlReader = factory.newSAXParser().getXMLReader();
                try {
                    // External general entities are turned off where the parser allows it. Parsers
                    // that lack this feature go on without it.
                    xmlReader.setFeature(
                        "http://xml.org/sax/features/external-general-entities",
                        false);
                }
                catch (SAXException ignored) {
                    // The parser does not support this feature
                }

                // Resolve the TALVITEC DTD from a local resource:
                Resolver resolver = new Resolver();
                // The document's public DTD identifier is mapped to a bundled resource, so the DTD
                // is read locally.
                resolver.registerCatalogEntry(
                    "-//Talvitec Team//DTD Flat System 1.0//EN",
                    "com/talvitec/resource/talvitec.dtd",
                    null);
                xmlReader.setEntityResolver(resolver);
            }
            else
            if (CaseInsensitiveStrings.endsWithIgnoreCase(systemName, ".xta")
                 || CaseInsensitiveStrings.endsWithIgnoreCase(systemName, ".ta"))
            {
                xmlReader = new TaXmlReader();
            }
            else {
                throw new SAXException(
                    "The file extension was not recognised "
                    + "(Only .xml, .xta and .ta files are supported).");
            }

            // Parsing the system file
            TransformerFactory transformerFactory =
                TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            SAXSource source = new SAXSource(xmlReader,
                    new InputSource(systemName));
            TalvitecDocument document = new TalvitecDocument();
            transformer.transform(source, new DOMResult(document));

            // For .xta files, layout is read from a sibling file with the last four characters
            // replaced, e.g. "model.xta" becomes "model.ugi". If the layout file is missing, a
            // warning is shown and the default grid layout is used.
            if (CaseInsensitiveStrings.endsWithIgnoreCase(systemName, ".xta")) {
                // Parsing ugi file
                try {
                    String layoutName =
                        systemName.substring(0, systemName.length() - 4) + ".ugi";
                    URL layoutURL = new URL(layoutName);

                    InputStream layoutStream = layoutURL.openStream();
                    try {
                        LayoutReader layoutReader = new LayoutReader(layoutStream);
                        layoutReader.applyTo(document);
                    }
                    finally {
                        layoutStream.close();
                    }
                }
                catch (Exception e) {
                    Main.errorDialog.show(
                        "Graphics information file (the .ugi-file) not\n"+
                        "found. Using default grid layout instead."
                        );
                }
            }

            // The grid layout runs on every document, not only when the .ugi file is missing.
            document.acceptDocument(new MissingChildInserter());
            document.acceptDocument(new LayoutPositioner());

            return document;
        }
        catch (Exception ex) {
            // Every failure, including an unknown extension or an I/O error, is reported as a
            // DocumentException that carries only the message.
            throw new DocumentException("Error while opening system: "+
                    ex.getMessage());
        }
    }

    /**
     * Presents the user with a list of the document's templates
     * to choose between.
     */
    public final void chooseTemplates(TalvitecDocument document) {
        // Only direct "template" children of the root element are offered for selection.
        TalvitecElement root =
            (TalvitecElement)(document.getDocumentElement());

        Vector allTemplates = new Vector();
        Enumeration allElements = root.getChildrenNamed("template");
        while (allElements.hasMoreElements()) {
            allTemplates.addElement(allElements.nextElement());
        }

        SelectionDialog selectDialog =
            new SelectionDialog(
                this,
                "Choose Templates",
                allTemplates.size());

        for(int i = 0; i < allTemplates.size(); i++) {
            selectDialog.addCheckBox(
                ((ElementTemplate)(allTemplates.elementAt(i))).getName());
        }

        selectDialog.addOkListener(new TemplateChooseListener(
            this, selectDialog, allTemplates));

        selectDialog.pack();
        selectDialog.setLocationRelativeTo(this);
        selectDialog.show();
    }

    /* ---- Accessors used by the listener classes ----- */

    public static final ResultView getVerifier(MainWindow w) { return w.verifier; }

    public static final void runQueriesOf(MainWindow w, Vector queries) { w.runQueries(queries); }

    public static final ObservableValue getSelectionModel(MainWindow w) { return w.selectionModel; }

    public static final ObservableValue getFileNameModel(MainWindow w) { return w.fileNameModel; }

    public static final JDialog getHelpDialog(MainWindow w) { return w.helpDialog; }

    public static final int getEditorTabIndex(MainWindow w) { return w.editorTabIndex; }

    public static final SystemEditor getEditor(MainWindow w) { return w.editor; }

    public static final int getSimulatorTabIndex(MainWindow w) { return w.simulatorTabIndex; }

    public static final int getVerifierTabIndex(MainWindow w) { return w.verifierTabIndex; }

    public static final TalvitecDocument getDocumentOf(MainWindow w) { return w.getDocument(); }

    public static final int getVerifiedVersion(MainWindow w) { return w.verifiedVersion; }

    public static final int getSelectedTabIndex(MainWindow w) { return w.selectedTabIndex; }

    public static final int setSelectedTabIndex(MainWindow w, int num) { return w.selectedTabIndex = num; }

    public static final boolean checkSystemOf(MainWindow w) { return w.checkSystem(); }

    public static final JTabbedPane getTabbedPane(MainWindow w) { return w.tabbedPane; }

    public static final void exitApplicationOf(MainWindow w) { w.exitApplication(); }

    public static final boolean confirmSaveChangesOf(MainWindow w) { return w.confirmSaveChanges(); }

    public static final FileChooser getSystemChooser(MainWindow w) { return w.systemChooser; }

    public static final void loadDocumentOf(MainWindow w, URL u)
         throws DocumentException, MalformedURLException { w.loadDocument(u); }

    public static final boolean checkDocumentOf(MainWindow w, String msg) { return w.checkDocument(msg); }

    public static final boolean saveSystemOf(MainWindow w) { return w.saveSystem(); }

    public static final boolean saveSystemAsOf(MainWindow w) { return w.saveSystemAs(); }

    public static final void checkSyntaxOf(MainWindow w) { w.checkSyntax(); }

    public static final FileChooser getImportChooser(MainWindow w) { return w.importChooser; }

    public static final TalvitecDocument parseDocumentOf(MainWindow w, URL u)
        throws DocumentException { return w.parseDocument(u); }

    public static final ElementTree getSimulator(MainWindow w) { return w.simulator; }

    public static final void showAboutOf(MainWindow w) { w.showAbout(); }

    public static final boolean compileSystemOf(MainWindow w) { return w.compileSystem(); }

    public static final Engine getEngine(MainWindow w) { return w.engine; }

    public static final ObservableValue getCompiledSystemModel(MainWindow w) { return w.compiledSystemModel; }

    public static final DialogHandler getProgressDialog(MainWindow w) { return w.progressDialog; }

    public static final VerificationTask getVerificationTask(MainWindow w) { return w.verificationTask; }

    public static final DialogHandler setProgressDialog(MainWindow w, DialogHandler h) { return w.progressDialog = h; }
}
