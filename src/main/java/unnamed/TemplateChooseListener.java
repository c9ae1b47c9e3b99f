/*
 * Copies the templates ticked in a selection dialog into the window's document. Tick i stands for
 * elements[i]: each ticked element is imported with its whole subtree and inserted before the
 * root's instantiation or system child, so added templates come ahead of it.
 */
package unnamed;

import com.talvitec.model.core.TalvitecElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.w3c.dom.Node;

public class TemplateChooseListener implements ActionListener {

  	private final SelectionDialog dialog;
	private final Vector          elements;
	private final MainWindow      owner;

	public TemplateChooseListener(MainWindow new_owner, SelectionDialog new_dialog, Vector new_elements) {
		owner    = new_owner;
		dialog   = new_dialog;
		elements = new_elements;
	}

	public final void actionPerformed(ActionEvent e) {
		TalvitecElement root = (TalvitecElement) MainWindow.getDocumentOf(owner).getDocumentElement();
		Node conf = root.getChildNamedAny(new String[] {"instantiation", "system"});
		boolean[] isChecked = dialog.getChecked();
		for (int i = 0; i < isChecked.length; i++)
			if (isChecked[i])
				root.insertBefore((TalvitecElement) MainWindow.getDocumentOf(owner).importNode((Node) elements.elementAt(i), true), conf);
		// The dialog is disposed even when nothing was ticked.
		dialog.dispose();
	}
}
