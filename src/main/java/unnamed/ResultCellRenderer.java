package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List renderer for result lines: it keeps the default look, then colors known result strings red
 * for not satisfied or cancelled, green for satisfied, yellow for maybe, and grey for lines
 * starting with "Established".
 */
class ResultCellRenderer extends DefaultListCellRenderer {
    public final Component getListCellRendererComponent(JList list, Object obj, int row, boolean selected, boolean focused) {
        super.getListCellRendererComponent(list, obj, row, selected, focused);

        // Default; a selected row keeps the selection background set above.
        if (!selected)
            setBackground(Color.white);

        // Items must be Strings; any other object throws ClassCastException at the checks below.
        if (obj != null) {
            if (!selected)
                setBackground(list.getBackground());
            if (((String) obj).equals("Property is not satisfied.") || ((String) obj).equals("Operation cancelled!\n")) {
                setForeground(Color.red);
            }

            if (((String) obj).equals("Property is satisfied.")) {
                setForeground(new Color(30, 180, 30));
            }

            if (((String) obj).equals("Property is maybe satisfied."))
                setForeground(Color.yellow);

            // Strings that match none of the checks keep the foreground set by the default
            // renderer.
            if (((String) obj).startsWith("Established"))
                setForeground(new Color(130, 130, 130));
        }

        return this;
    }
}
