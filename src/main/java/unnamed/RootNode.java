/*
 * Root tree node labelled with the file name from fileSource, without directory or last extension:
 * "/work/model.v2.xml" shows "model.v2", and a null or empty path shows "Project".
 */
package unnamed;

import com.talvitec.model.core.ElementNta;

import java.io.File;

public class RootNode extends ElementTreeNode {
	ObservableValue fileSource;

	public RootNode(ElementNta nta, ObservableValue fileSource) {
		super(nta);
		this.fileSource = fileSource;
	}

	private final String fileTitle(String path) {
		if (path != null && path.length() != 0) {
			String name = (new File(path)).getName();
			int dot = name.lastIndexOf('.');
			return dot < 0 ? name : name.substring(0, dot);
		}
		return "Project";
	}

	public final String toString() {
		return fileTitle((String)fileSource.getValue());
	}
}
