/*
 * Work that runs against a writer and an input stream, allowing any Throwable.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.InputStream;

public interface StreamAction {
    void perform(BufferedWriter writer, InputStream input) throws Throwable;
};
