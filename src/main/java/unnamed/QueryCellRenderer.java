/*
 * Renders each query in a list as one row: a right-aligned index label such as P0, the query or
 * its comment in a single-line text field, and a status icon. The constructor loads four icons
 * from the classpath and lays the three parts out with a GridBagLayout. The render call then
 * refills and recolors this same panel for every cell, so one component serves the whole list.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

class QueryCellRenderer extends JPanel implements ListCellRenderer {

	JLabel        	indexLabel;
	JLabel			statusLabel;
	SingleLineTextField      queryText;
	ImageIcon selectedIcon;
	ImageIcon okIcon;
	ImageIcon notOkIcon;
	ImageIcon unknownIcon;
	private final ResultView owner;
	public QueryCellRenderer(ResultView new_owner) {
		// Initialize main panel.
		super(new GridBagLayout());
		owner = new_owner;
		
		GridBagConstraints c = new GridBagConstraints();
		// A REMAINDER height with the default gridwidth of 1 keeps all three parts in a single
		// row, placed left to right.
		c.gridheight = GridBagConstraints.REMAINDER;
		
		// A missing resource leaves its icon null, so the label shows no image instead of failing.
		URL iconURL = ClassLoader.getSystemResource("com/talvitec/resource/images/selectedQuery.gif");
		this.selectedIcon = iconURL == null ? null : new ImageIcon(iconURL);

		iconURL = ClassLoader.getSystemResource("com/talvitec/resource/images/queryUnknown.gif");
		this.unknownIcon = iconURL == null ? null : new ImageIcon(iconURL);

		iconURL = ClassLoader.getSystemResource("com/talvitec/resource/images/queryOkay.gif");
		this.okIcon = iconURL == null ? null : new ImageIcon(iconURL);

		iconURL = ClassLoader.getSystemResource("com/talvitec/resource/images/queryNotOkay.gif");
		this.notOkIcon = iconURL == null ? null : new ImageIcon(iconURL);
	   
		indexLabel = new JLabel();
		indexLabel.setPreferredSize(new Dimension(48, 20));
		indexLabel.setHorizontalAlignment(JLabel.RIGHT);
		
		queryText = new SingleLineTextField(owner);			
		
		statusLabel = new JLabel();
		statusLabel.setIcon(unknownIcon);
		statusLabel.setPreferredSize(new Dimension(20, 20));
		
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.EAST;
		this.add(indexLabel, c);
		
		// Only the text field gets horizontal weight, so it takes up any extra width while both
		// labels keep their preferred sizes.
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.CENTER;
		this.add(queryText, c);

		c.weightx = 0;
		this.add(statusLabel, c);		
	}
	
	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				
		// set colors
		this.setBackground(list.getBackground());
		
		// set fields
		indexLabel.setText("P" + index);
		// The owner's showingQueries flag chooses between the flattened query text and the
		// comment; value must be a QueryItem, or the cast throws.
		if (owner.showingQueries){
			queryText.setText(((QueryItem) value).getSingleLineText());
		}
		else
			queryText.setText(((QueryItem) value).getCommentText());
		// RUNNING shares the unknown icon; a status outside the four constants keeps the icon from
		// the previously rendered row, because the panel is reused.
		switch (((QueryItem) value).getStatus()) {
			case QueryItem.STATUS_SUCCESS:
				statusLabel.setIcon(okIcon);
				break;
			case QueryItem.STATUS_FAIL:
				statusLabel.setIcon(notOkIcon);
				break;
			case QueryItem.STATUS_UNKNOWN:
				statusLabel.setIcon(unknownIcon);
				break;
			case QueryItem.STATUS_RUNNING:
				statusLabel.setIcon(unknownIcon);
				break;
		}
		if (isSelected) {
			indexLabel.setIcon(selectedIcon);
			indexLabel.setForeground(list.getSelectionForeground());
			queryText.setBackground(list.getSelectionBackground());
			queryText.setForeground(list.getSelectionForeground());
		} else {
			indexLabel.setIcon(null);
			indexLabel.setForeground(list.getForeground());
			queryText.setBackground(Color.white);
			queryText.setForeground(list.getForeground());
		}

		this.revalidate();

		return this;
	}
}
