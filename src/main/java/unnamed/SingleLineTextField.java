package unnamed;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTextField;

/**
 * Single-line text field in a monospaced font.
 */
class SingleLineTextField extends JTextField {
    private final ResultView owner;

    /**
     * Construct the field with a monospaced font.
     */
    public SingleLineTextField(ResultView owner) {
        this.owner = owner;
        setFont(new Font("Monospaced", Font.PLAIN, 12));
    }

    /**
     * Set text by removing line breaks, and opting for leftmost textual context when filling.
     */
    public final void setText(String text) {
        // Line breaks become spaces so multi-line text fits in one line.
        text = text.replace('\n', ' ');
        // The division is between ints and already truncates, so Math.round changes nothing. For
        // example, a width of 205 with a column width of 10 gives 20 columns.
        int columns = Math.round(this.getWidth() / this.getColumnWidth());
        
        // If no columns available (swing defaults to zero):
        if (columns == 0) {
            return;
        }
        setColumns(columns);

        // Crop text from right hand-side:
        if (text.length() > columns) {
            // Keeps columns - 1 characters. For example, 20 columns and a 30-character text keep
            // the first 19.
            super.setText(text.substring(0, columns - 1));
        } else {
            super.setText(text);
        }
    }

    public final Dimension getPreferredSize() {
        // Preferred width 0 leaves the width to the layout, and the height is fixed at 20.
        return new Dimension(0, 20);
    }
}
