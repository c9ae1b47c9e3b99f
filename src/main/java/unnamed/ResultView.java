package unnamed;

import com.talvitec.gui.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.PlainDocument;

/**
 * 
 * UI components for model verification query results.
 * 
 */
public class ResultView extends JPanel implements DocumentListener, ComponentListener {
    // These components, along with four buttons, are for the 'Overview' panel.
    // Declared package private for access from the listener classes.
    JPanel overviewPanel;
    JList queryList;
    QueryListModel queryModel;
    JScrollPane queryListScroll;
    JButton insertButton;
    JButton removeButton;
    JButton checkButton;
    JButton commentsButton;
    /**
     * Starts true to match the initial "Comments" button label. CommentsToggleListener flips this
     * flag and the label together.
     */
    boolean showingQueries = true;
    JPanel buttonPanel;

    // These components are for the 'Query' panel.
    // Declared package private for access from the listener classes.
    JTextArea queryArea;
    JScrollPane queryAreaScroll;

    // These components are for the 'Comment' panel.
    // Declared package private for access from the listener classes.
    JTextArea commentArea;
    JScrollPane commentAreaScroll;

    // These components are for the 'Status' panel.
    // Declared package private for access from the listener classes.
    JList statusList;
    DefaultListModel statusModel;
    JScrollPane statusScroll;

    private JMenuBar menuBar;
    private JMenu queryMenu;
    FileChooser fileChooser;

    // This is a document to be shown when queryArea or
    // commentArea are disabled.
    PlainDocument emptyDocument = new PlainDocument();

    /**
     * Construct panel and initialize the data source.
     */
    public ResultView(JFrame frame) {
        // initComponents must run first because it creates queryModel, queryList and the text
        // areas that every other method uses.
        initComponents();
        fileChooser = new FileChooser(frame, "TALVITEC Queries File");
        fileChooser.addFilter(new TalvitecFileFilter("q", "TALVITEC Queries File"));
    }

    /**
     * Update selection mode on query list when options change.
     */
    public final void onOptionsChanged(OptionsEvent args) {
        // A requested diagnostic trace allows only one row to be selected. Otherwise any set of
        // rows can be selected and checked.
        queryList.getSelectionModel().setSelectionMode(
                args.getOptions().isTrace() ? ListSelectionModel.SINGLE_SELECTION
                        : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    /**
     * Reset all query statuses.
     */
    public final void resetAllStatuses() {
        // Sets every row to STATUS_RUNNING. Each setStatus fires a change for its own row, so the list
        // redraws every row.
        for (int i = 0; i < queryModel.size(); i++) {
            queryModel.setStatus(i, QueryItem.STATUS_RUNNING);
        }
    }

    /**
     * Load queries from a file and update UI.
     */
    public final void loadQueries(URL file) throws IOException {
        // Only a file: URL gives a path the chooser can reuse for saving. Other protocols clear
        // the chooser path.
        if (file.getProtocol().equals("file")) {
            fileChooser.setPath(file.getFile());
        } else {
            fileChooser.setPath(null);
        }
        // readQueries replaces every item and builds them with plain QueryItem constructors, not
        // insertQuery. The document listeners must therefore be attached here, or edits to loaded
        // queries would not reset their status.
        if (queryModel.readQueries(file) > 0) {
            queryArea.setEnabled(true);
            commentArea.setEnabled(true);
            // Selecting row 0 fires QuerySelectionListener, which moves that item's documents into
            // the two text areas.
            queryList.setSelectedIndex(0);
            for (int i = 0; i < queryModel.size(); i++) {
                QueryItem qi = (QueryItem) queryModel.elementAt(i);
                qi.getQueryDocument().addDocumentListener(this);
                qi.getCommentDocument().addDocumentListener(this);
            }
        } else {
            // With no queries loaded, both areas are disabled and show the shared emptyDocument,
            // so the documents of the removed items are no longer shown or edited.
            queryArea.setEnabled(false);
            queryArea.setDocument(emptyDocument);
            commentArea.setEnabled(false);
            commentArea.setDocument(emptyDocument);
        }
    }

    /**
     * Prompt for location to save to.
     */
    private final void promptAndSave() {
        // Saves only when a file was chosen and either it does not exist yet or the user confirms
        // overwriting it.
        if (fileChooser.showChooser("Save Queries As")) {
            if (!fileChooser.fileExists()
                    || Main.chooserDialog.show("Overwrite "
                            + fileChooser.getFileName())) {
                saveQueries();
            }
        }
    }

    /**
     * Store all queries to file.
     */
    public final void saveQueries() {
        // The stream is closed even when writing fails. An IOException from opening, writing or
        // closing produces the same single error message.
        try {
            OutputStream stream = fileChooser.openOutputStream();
            try {
                queryModel.writeQueries(stream);
            } finally {
                stream.close();
            }
        } catch (IOException x) {
            Main.errorDialog.show("Error Saving Properties.");
        }
    }

    /**
     * Add status message.
     */
    public final void addStatusMessage(String text) {
        statusModel.addElement(text);
        // Scrolls to the newest message, which is always the last element.
        statusList.ensureIndexIsVisible(statusModel.size() - 1);
    }

    /**
     * Bind Check button.
     */
    public final void installCheckButton(ModelCheckAction action) {
        action.bindButton(checkButton);
    }

    /**
     * Returns whether query options are ready to start model checking.
     */
    public final boolean isReady() {
        // Always returns true.
        return true;
    }

    /**
     * Get all selected queries for model checking.
     */
    public final Vector getSelectedQueries() {
        // JList returns these indices in ascending order, so the result keeps list order. Blank or
        // whitespace-only queries are skipped, so the result may be empty even with a selection.
        int[] indices = queryList.getSelectedIndices();
        Vector selection = new Vector();
        for (int i = 0; i < indices.length; i++) {
            QueryItem qi = (QueryItem) queryModel.elementAt(indices[i]);
            if (qi.getQueryText().trim().length() > 0) {
                selection.addElement(qi);
            }
        }
        return selection;
    }

    /**
     * Construct interface components.
     */
    private final void initComponents() {
        setLayout(new BorderLayout());

        // File overview:
        queryModel = new QueryListModel(this);
        // The QueryListModel constructor already appends one empty query, so the list is never
        // empty at start and the final setSelectedIndex(0) has a row to select.
        queryList = new JList(queryModel);
        queryList.setBackground(getBackground());
        queryList.setVisibleRowCount(8);
        queryList.setCellRenderer(new QueryCellRenderer(this));
        queryList.addListSelectionListener(new QuerySelectionListener(this));
        queryListScroll = new JScrollPane(queryList);

        insertButton = new JButton("Insert");
        insertButton.setToolTipText("Insert new query.");
        insertButton.addActionListener(new InsertQueryListener(this));

        removeButton = new JButton("Remove");
        removeButton.setToolTipText("Delete selected query.");
        removeButton.addActionListener(new RemoveQueryListener(this));

        checkButton = new JButton("Check");
        // No listener is attached here. installCheckButton binds the model-check action later.
        checkButton.setToolTipText("Model check selected queries.");

        commentsButton = new JButton("Comments");
        commentsButton.setToolTipText("Display comments in overview.");
        commentsButton.addActionListener(new CommentsToggleListener(this));

        // Zero rows with one column stacks the four buttons vertically, one per row.
        buttonPanel = new JPanel(new GridLayout(0, 1));
        buttonPanel.add(checkButton);
        buttonPanel.add(insertButton);
        buttonPanel.add(removeButton);
        buttonPanel.add(commentsButton);
        buttonPanel.setBorder(new EmptyBorder(6, 6, 5, 5));

        overviewPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        // RELATIVE puts the list in every cell but the last one of the row. Its weights of 1.0 let
        // it take all extra space, while the button panel ends the row at its preferred size.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        overviewPanel.add(queryListScroll, gbc);
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        overviewPanel.add(buttonPanel, gbc);
        overviewPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEmptyBorder(), "Overview"));

        // The query area:
        queryArea = new JTextArea();
        queryArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        queryAreaScroll = new JScrollPane(queryArea);

        // The comment area:
        commentArea = new JTextArea();
        commentArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        commentAreaScroll = new JScrollPane(commentArea);

        // Model checking results:
        statusModel = new DefaultListModel();
        statusList = new JList(statusModel);
        statusList.setVisibleRowCount(4);
        statusList.setBackground(getBackground());
        statusList.setCellRenderer(new ResultCellRenderer());
        // Caps the status list at 1200 by 100 pixels.
        statusList.setMaximumSize(new Dimension(1200, 100));
        statusScroll = new JScrollPane(statusList);

        // Query and comment panel:
        JPanel queryAndCommentPanel = new JPanel(new GridLayout(2, 1));
        JPanel queryPanel = new JPanel(new BorderLayout());
        queryPanel.add(queryAreaScroll, BorderLayout.CENTER);
        queryPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createEmptyBorder(), "Query"));
        JPanel commentPanel = new JPanel(new BorderLayout());
        commentPanel.add(commentAreaScroll, BorderLayout.CENTER);
        commentPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createEmptyBorder(), "Comment"));
        queryAndCommentPanel.add(queryPanel);
        queryAndCommentPanel.add(commentPanel);

        // Overview and query and comment panel:
        JPanel optionAndQueryPanel = new JPanel(new GridLayout(2, 1));
        // A two-row GridLayout gives the overview and the query/comment panels equal height.
        optionAndQueryPanel.add(overviewPanel);
        optionAndQueryPanel.add(queryAndCommentPanel);
        optionAndQueryPanel.setBorder(new EmptyBorder(12, 12, 11, 11));

        // Status panel:
        JPanel statusPanel = new JPanel(new BorderLayout());
        statusPanel.add(statusScroll, BorderLayout.CENTER);
        statusPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createEmptyBorder(), "Status"));

        JPanel statusAndExtra = new JPanel(new BorderLayout());
        statusAndExtra.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));
        statusAndExtra.add(statusPanel, BorderLayout.CENTER);

        // Split panel and add to main view:
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false,
                optionAndQueryPanel, statusAndExtra);

        // Lets the user collapse either half of the split with one click.
        splitPane.setOneTouchExpandable(true);
        this.add(splitPane, BorderLayout.CENTER);

        // Select the first element.
        queryList.setSelectedIndex(0);
    }

    /**
     * Add menu items to Queries menu.
     */
    public final void addMenuItems(JMenuBar menuBar) {
        this.menuBar = menuBar;
        // Assumes the menu bar's fourth element is the Queries JMenu. Fewer menus throw
        // ArrayIndexOutOfBoundsException, and another element type throws ClassCastException.
        queryMenu = (JMenu) this.menuBar.getSubElements()[3];
        JMenuItem item;

        item = queryMenu.add(new JMenuItem("New Queries"));
        item.setMnemonic('N');
        item.addActionListener(new ResetQueriesListener(this));

        item = queryMenu.add(new JMenuItem("Open Queries..."));
        item.setMnemonic('O');
        item.addActionListener(new OpenQueriesListener(this));

        item = queryMenu.add(new JMenuItem("Save Queries"));
        item.setMnemonic('S');
        // Both save items are disabled whenever Main.experimentalEnabled is set.
        item.setEnabled(!Main.experimentalEnabled);
        item.addActionListener(new ToggleRunListener(this));

        item = queryMenu.add(new JMenuItem("Save Queries As..."));
        item.setMnemonic('A');
        item.setEnabled(!Main.experimentalEnabled);
        item.addActionListener(new NewQueryListener(this));
    }

    // Document event implementation:
    public final void changedUpdate(DocumentEvent arg0) {
        // The status change goes to the selected row, not to the item whose document fired. This
        // relies on edits happening only in the documents the text areas show, which belong to the
        // selected row.
        queryModel.setStatus(queryList.getSelectedIndex(), QueryItem.STATUS_RUNNING);
    }

    public final void insertUpdate(DocumentEvent arg0) {
        queryModel.setStatus(queryList.getSelectedIndex(), QueryItem.STATUS_RUNNING);
    }

    public final void removeUpdate(DocumentEvent arg0) {
        queryModel.setStatus(queryList.getSelectedIndex(), QueryItem.STATUS_RUNNING);
    }

    /**
     * Called before shutdown. The verifier holds no thread, file or engine of its own, so there
     * is nothing to release.
     */
    public final void cleanUp() {
    }

    /**
     * Lets the menu listeners run the save-as prompt.
     */
    static final void promptAndSaveFor(ResultView view) {
        // Static accessor so listener classes can reach the private promptAndSave.
        view.promptAndSave();
    }
}
