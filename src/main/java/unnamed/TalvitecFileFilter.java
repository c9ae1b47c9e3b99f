package unnamed;

import java.io.File;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileFilter;

/**
 * A file-filter that filters on file extension. A filter description is
 * appended with the filter extensions.
 */
public class TalvitecFileFilter
  extends FileFilter {

  private String extensions;
  private String description;

  public TalvitecFileFilter(String extensions, String description) {
    this.extensions = extensions;
    // For example, "xml" with "Models" gives the description "Models (*.xml)".
    this.description = description+" (*."+extensions+")";
  }

  /**
   * Return the acceptance status of a file.
   */
  public final boolean accept(File file) {
    // An empty extension list accepts every file.
    if (extensions.length() == 0) {
      return true;
    }

    // Directories are always accepted so the user can move between folders.
    if (file.isDirectory()) {
      return true;
    }
    String filename = file.getName();

    // Extensions are comma-separated and matched against the lower-cased name, so "xml,xta"
    // accepts "a.XTA".
    StringTokenizer extList = new StringTokenizer(extensions, ",");
    while (extList.hasMoreTokens()) {
      if (filename.toLowerCase().endsWith("."+extList.nextToken())) {
        return true;
      }
    }

    return false;
  }

  /**
   * Return the description of this filter type.
   */
  public final String getDescription() {
    return description;
  }
}
