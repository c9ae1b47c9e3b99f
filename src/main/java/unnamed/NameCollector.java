/*
 * Visits locations, recording whether any location name equals the given name and the largest
 * integer that follows the prefix in any name; maxSuffix stays -1 when none parse.
 */
package unnamed;

import com.talvitec.model.core.ElementLocation;
import com.talvitec.model.core.ElementName;

public class NameCollector extends SafeElementVisitor {

    private String prefix;
    private String name;
    private boolean found;
    private int maxSuffix;
    private int suffix;

    public NameCollector(String name, String prefix) {
        this.found = false;
        this.maxSuffix = -1;
        this.prefix = prefix;
        this.name = name;
    }

    public final void visit(ElementLocation location) {
        ElementName name = (ElementName) location.getChildNamed("name");
        if (name != null) {
            String id = name.getText();
            if (id.equals(this.name)) {
                found = true;
            }
            // With prefix "id", names "id3", "id12" and "idx" give 12; "idx" and a bare "id" throw
            // NumberFormatException and are skipped.
            if (id.startsWith(prefix)) {
                try {
                    suffix = Integer.parseInt(id.substring(prefix.length()));
                    maxSuffix = Math.max(maxSuffix, suffix);
                } catch (NumberFormatException numberformatexception) {
                }
            }
        }
    }

    public final boolean isFound() {
        return found;
    }

    public final int getMaxSuffix() {
        return maxSuffix;
    }
}
