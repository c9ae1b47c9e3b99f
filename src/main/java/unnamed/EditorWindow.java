/*
 * Shows the text of one TalvitecElement in a styled text pane, underlining the ranges of its
 * recorded problems in red, and writes pane edits back to the element. setElement registers the
 * editor as the element's listener, so text and error changes reload the pane; commitText copies
 * the pane text into the element when the two differ, and it runs before another element replaces
 * the current one. A popup item lists the problems and is enabled only while the element has at
 * least one.
 */
package unnamed;

import com.talvitec.gui.Main;
import com.talvitec.model.core.ElementListener;
import com.talvitec.model.core.TalvitecElement;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class EditorWindow extends DocumentScrollPane implements ElementListener {

	private TalvitecElement element;
	/**
	 * The single document behind the pane; onTextChanged refills it and onErrorsChanged restyles
	 * ranges within it.
	 */
	private DefaultStyledDocument document = new DefaultStyledDocument();
	private SimpleAttributeSet plainAttributes = new SimpleAttributeSet();
	private SimpleAttributeSet errorAttributes = new SimpleAttributeSet(plainAttributes);
	private JPopupMenu popupMenu;
	private JMenuItem showErrorsItem;

	public EditorWindow() {
		StyleConstants.setFontFamily(plainAttributes, "Monospaced");
		StyleConstants.setFontSize(plainAttributes, 12);
		// errorAttributes was copied from plainAttributes while that set was still empty, so the
		// font settings must be repeated here.
		StyleConstants.setFontFamily(errorAttributes, "Monospaced");
		StyleConstants.setFontSize(errorAttributes, 12);
		StyleConstants.setUnderline(errorAttributes, true);
		StyleConstants.setForeground(errorAttributes, Color.red);

		setDocument(document);
		textPane.addFocusListener(new FocusLostAdapter(this));

		popupMenu = new JPopupMenu();
		showErrorsItem = new JMenuItem("Show error(s)");
		showErrorsItem.addActionListener(new ShowErrorsListener(this));
		popupMenu.add(showErrorsItem);

		// One listener is added to both the scroll pane and the text pane, so clicks on either one
		// reach it.
		PopupMouseListener listener = new PopupMouseListener(this);

		addMouseListener(listener);
		textPane.addMouseListener(listener);
	}

	/**
	 * A null element counts as having no errors, so onErrorsChanged also works when no element is
	 * selected.
	 */
	private final Vector errorsOf(TalvitecElement element) {
		return (element == null) ? new Vector() : element.getErrors();
	}

	public final void setElement(TalvitecElement e) {
		if (element != e) {
			// Pending pane text is written to the old element before it is replaced; without this,
			// the edits would be lost.
			commitText();

			if (element != null) {
				element.removeElementListener(this);
			}

			element = e;

			if (element != null) {
				element.addElementListener(this);
			}
		}

		// The pane is reloaded even when the same element is passed again, which replaces any
		// uncommitted pane text with the element's text.
		onTextChanged(e, null);
		// Errors are applied after the text, because onTextChanged resets every character to plain
		// style.
		onErrorsChanged(e);
	}

	public final void onElementRemoved(TalvitecElement element) {}

	public final void onChildAdded(TalvitecElement element, TalvitecElement child) {}

	public final void onChildRemoved(TalvitecElement element, TalvitecElement child) {}

	/**
	 * Replaces the whole document with the element's text in plain style, which also clears
	 * earlier error marks; no element leaves it empty. oldText is not used.
	 */
	public final void onTextChanged(TalvitecElement element, String oldText) {
		try {
			document.remove(0, document.getLength());
			document.insertString(0, (element == null) ? "" : element.getText(), plainAttributes);
		} catch (BadLocationException ble) {}
	}

	public final void onRefChanged(TalvitecElement element, String oldRef) {}

	public final void onLocationChanged(TalvitecElement element, IntPoint oldLocation) {}

	public final void onValueChanged(TalvitecElement element, int property, Object value) {}

	public final void onErrorsChanged(TalvitecElement element) {
		Vector errors = errorsOf(element);

		// Each problem's start and end are offsets into the pane; for example, start 4 and end 9
		// restyle five characters. Marks are only added here, and the next text reload is what
		// clears them.
		for (int i = 0; i < errors.size(); i++) {
			Problem p = (Problem) errors.elementAt(i);

			document.setCharacterAttributes(p.getStart(), p.getEnd() - p.getStart(),
			                                errorAttributes, true);
		}

		// The popup item is enabled only when at least one problem exists.
		showErrorsItem.setEnabled(errors.size() > 0);
	}

	public final void commitText() {
		try {
			String text = document.getText(0, document.getLength());

			// A null element or unchanged text leaves the element untouched, so setText runs only
			// when there is a real difference.
			if ((element != null) && !element.getText().equals(text)) {
				element.setText(text);
			}
		} catch (BadLocationException ble) {}
	}

	private final void printErrors(Vector errors) {
		StringBuffer buffer = new StringBuffer();

		// Each problem becomes one line under this header; for example, a problem from 3 to 7
		// yields "3 - 7:   " followed by its detail.
		buffer.append("ParseErrors:\n");

		for (int i = 0; i < errors.size(); i++) {
			Problem p = (Problem) errors.elementAt(i);

			buffer.append(p.getStart() + " - " + p.getEnd() + ":   "
			              + p.getDetail() + "\n");
		}

		Main.showInformation(buffer.toString());
	}

	/**
	 * These static accessors let other classes in the package read the element, print errors and
	 * reach the popup menu.
	 */
	static final TalvitecElement elementOf(EditorWindow editor) {
		return editor.element;
	}

	static final void printErrorsOf(EditorWindow editor, Vector vector) {
		editor.printErrors(vector);
	}

	static final JPopupMenu popupMenuOf(EditorWindow editor) {
		return editor.popupMenu;
	}
}
