package unnamed;

import com.talvitec.gui.Main;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A wrapper around the modal and synchronous JFileChooser.
 */
public class FileChooser
  extends Observable {
  private String title;
  private File file;
  private JFileChooser chooser;
  private Frame frame;
  private Vector filters;

  /**
   * Create an observable FileChooser dialog.
   */
  public FileChooser(Frame frame, String title) {
    filters = new Vector();
    this.frame = frame;
    this.title = title;
  }

  /**
   * Add a filter to the filelist.
   */
  public final void addFilter(FileFilter ff) {
    // Before the chooser exists, filters are only stored and getChooser adds them later. Once it
    // exists, each new filter also becomes the selected one.
    if (chooser != null) {
      chooser.addChoosableFileFilter(ff);
      chooser.setFileFilter(ff);
    }
    filters.addElement(ff);
  }

  /**
   * Return the name of the file.
   */
  public final String getFileName() {
    // Without a file, the name, directory and path getters return "".
    return file == null ? "" : file.getName();
  }

  /**
   * Return the file chooser object.
   */
  public final JFileChooser getChooser() {
    if (chooser == null) {
      chooser = new JFileChooser();

      for (int i = 0; i < filters.size(); ++i) {
        chooser.addChoosableFileFilter((FileFilter)filters.elementAt(i));
      }

      // The last added filter starts selected; at least one filter must have been added before the
      // first call.
      chooser.setFileFilter((FileFilter)filters.elementAt(filters.size() - 1));
    }

    return chooser;
  }

  /**
   * Return the name of the current directory.
   */
  public final String getDirectory() {
    // File.getParent returns null for a file given without a directory part.
    return file == null ? "" : file.getParent();
  }

  /**
   * Return the full file name.
   */
  public final String getPath() {
    return file == null ? "" : file.getPath();
  }

  /**
   * Return true iff a file name exists.
   */
  public final boolean fileExists() {
    return file != null && file.exists();
  }

  /**
   * Return true iff a file is chosen, whether it exists or not.
   */
  public final boolean isFileSelected() {
    return file != null;
  }

  /**
   * Set the file from a directory and a file name.
   */
  public final void setFile(String dir, String fn) {
    file = new File(dir, fn);
  }

  /**
   * Set the full path of the file.
   */
  public final void setPath(String path) {
    file = path == null ? null : new File(path);
  }

  /**
   * Clear the filename/path.
   */
  public final void clearFile() {
    file = null;
  }

  /**
   * Display the file dialog with the given approve button text.
   */
  public final boolean showChooser(String prompt) {
    // Given a file rather than a directory, JFileChooser opens in that file's parent directory.
    JFileChooser chooser = getChooser();

    // Start in the current file or the working directory.
    chooser.setCurrentDirectory(
        file == null ? new File(Main.workingDir) : file);

    // Main.workingDir is updated whether the dialog is approved or cancelled, so the next dialog
    // opens where the user left off.
    if (chooser.showDialog(frame, prompt) == JFileChooser.APPROVE_OPTION) {
      // Assign the new file.
      file = chooser.getSelectedFile();

      // Save the changed default directory.
      Main.workingDir = chooser.getCurrentDirectory().getAbsolutePath();

      return true;

    } else {

      // Save the changed default directory.
      Main.workingDir = chooser.getCurrentDirectory().getAbsolutePath();

      return false;
    }
  }

  /**
   * Attempt to access an input stream for the file.
   */
  public final FileInputStream openInputStream()
    throws FileNotFoundException {

    // Returns null rather than throwing when no file is set.
    return file == null ? null : new FileInputStream(file);
  }

  /**
   * Attempt to access an output stream for the file.
   */
  public final FileOutputStream openOutputStream()
    throws FileNotFoundException, IOException {

    return file == null ? null : new FileOutputStream(file);
  }

  public final String toString() {
    String str = getClass().getName();
    str += "[name:"+getFileName();
    str += ",dir:"+getDirectory();
    str += ",frame:"+frame;
    str += "]";
    return str;
  }
}
