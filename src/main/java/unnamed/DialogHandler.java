package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

/**
 * Provides a dialog with a progress bar attached for use during verification.
 */
public class DialogHandler extends JDialog {
    // Message label and progress bar, stored so their text, value and
    // maximum can be updated.
    private JLabel messageLabel;
    private JProgressBar progressBar;

    // The frame the dialog is placed relative to.
    private JFrame owner;

    /// Listens for cancel button actions
    private PropertyChangeListener cancelListener;

    /**
       Constructs a non-modal progress dialog.
    */
    public DialogHandler(JFrame owner, PropertyChangeListener cancel) {
	// The false flag makes the dialog non-modal, so display() returns at once and the caller keeps
	// running while the dialog is shown.
	super(owner, "TALVITEC2k Model Checker", false);
	this.owner = owner;
	cancelListener = cancel;
	layoutDialog();
    }

    /**
       Layout dialog and create layout constraints.
    */
    private final void layoutDialog() {
	// Create message label and progress bar
	messageLabel = new JLabel("Please wait...");
	progressBar = new JProgressBar();
	
	// Create option pane:
	Object[] items = new Object[] { 
	    "Processing query", 
	    messageLabel, 
	    progressBar 
	};
	// JOptionPane stacks the array elements vertically. The string becomes a label, and the label
	// and progress bar are added as they are.
	int msgType = JOptionPane.INFORMATION_MESSAGE;
	// Because an options array is supplied, its single "Cancel" button replaces the buttons
	// YES_NO_OPTION would create.
	int optionType = JOptionPane.YES_NO_OPTION;
	Object[] options = new String[] {
	    "Cancel"
	};
	JOptionPane pane = new JOptionPane(items, 
					   msgType, 
					   optionType, 
					   null, 
					   options);
	
	// Set options:
	Container contentPane = getContentPane();
	contentPane.setLayout(new BorderLayout());
	
	contentPane.add(pane, BorderLayout.CENTER);
	// pack comes before setLocationRelativeTo so that the position is computed from the final
	// size.
	pack();
	this.setLocationRelativeTo(owner);
	
	// Closing the window sets the pane value to null. The close box and the Cancel button
	// therefore both end up as a change of the pane's value.
	addWindowListener(new DialogWindowListener(this, pane));
	pane.addPropertyChangeListener(new DialogValueListener(this, this, pane));
    }

    /** 
     * Display dialog.
     */
    public final void display() {
	setVisible(true);
    }

    /**
       Set dialog message.
    */
    public final void setMessage(String text) {
	messageLabel.setText(text);
	// Packs again so the dialog resizes to fit the new message text.
	pack();
    }

    /**
       Update the progress bar's maximum value.
    */
    public final void setProgressMaximum(int n) {
	progressBar.setMaximum(n);
    }

    /**
       Update the progress bar's current value.
    */
    public final void setProgressValue(int n) {
	progressBar.setValue(n);
    }

    /**
       Gives the option pane listener access to the cancel listener.
    */
    static final PropertyChangeListener getCancelListener(DialogHandler dialog) {
	// Static accessor, because the option pane listener is a separate class.
	return dialog.cancelListener;
    }
}
