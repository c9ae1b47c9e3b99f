/*
 * Enumerates only the nodes of a NodeList whose name matches, keeping index on the next match, or
 * at the list's length once exhausted.
 */
package unnamed;

import com.talvitec.model.core.TalvitecElement;

import java.util.Enumeration;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeNameEnumeration implements Enumeration {
    private NodeList nodes;
    private String nodeName;
    private int index;
    private final TalvitecElement parent;
    
    public NodeNameEnumeration(TalvitecElement parent, NodeList nodelist, String name) {
        this.parent = parent;
        nodes = nodelist;
        nodeName = name;
        index = -1;
        advance();
    }
    
    /**
     * The do-while always moves at least one step, so starting from -1 the first item checked is
     * 0.
     */
    private final void advance() {
        int length = this.nodes.getLength();
        do {
            index++;
	} while(index < length && !nodes.item(index).getNodeName().equals(nodeName));
    }
  
    public final boolean hasMoreElements() {
    	return index < this.nodes.getLength();
    }
    
    /**
     * Past the end, NodeList.item returns null.
     */
    public final Object nextElement() {
    	Node node = this.nodes.item(index);
    	advance();
    	return node;
    }
}
