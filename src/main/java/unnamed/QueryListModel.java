package unnamed;

import com.talvitec.gui.Main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.swing.DefaultListModel;

/**
 * 
 * Model for a query list, used to model loading queries from file and cell
 * content in JList components.
 */
class QueryListModel extends DefaultListModel {
    private final ResultView owner;

    /**
     * Constructs a query list model based on interface components.
     */
    public QueryListModel(ResultView owner) {
        this.owner = owner;
        // The model never starts empty. It always holds one blank query.
        appendQuery();
    }

    /**
     * Set state of an item.
     */
    public final void setStatus(int i, int status) {
        ((QueryItem) elementAt(i)).setStatus(status);
        // Fires a change for this one row only, so the JList repaints just that cell.
        this.fireContentsChanged(this, i, i);
    }

    /**
     * Read all queries from file.
     */
    public final int readQueries(URL location) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(location
                .openStream()));

        try {
            // Existing items are removed before reading. If reading fails midway, the list holds
            // only the items read so far.
            removeAllElements();
            String line;
            while (in.ready()) {
                line = in.readLine();
                // Blank lines and lines starting with // are skipped. This includes the header
                // written by writeQueries, and a //NO_QUERY line that does not follow a comment
                // block.
                if (line.length() > 0 && !line.startsWith("//")) {
                    // We may read a comment before the query:
                    StringBuffer buf = new StringBuffer();
                    if (line.equals("/*")) {
                        line = in.readLine();
                        if (!line.equals("*/")) {
                            buf.append(line);
                            
                            // Read comment until a one-liner end terminator.
                            while (!(line = in.readLine()).equals("*/")) {
                                buf.append('\n').append(line);
                            }
                        }
                        line = in.readLine();
                    }
                    
                    // Read query expression:
                    StringBuffer queryBuf = new StringBuffer();
                    // The //NO_QUERY marker written by writeQueries becomes empty query text.
                    if (!line.equals("//NO_QUERY")) {
                        // Read multi-line queries:
                        while (line.endsWith("\\")) {
                            queryBuf.append(line.substring(0, line.length() - 1))
                                    .append('\n');
                            line = in.readLine();
                        }
                        queryBuf.append(line);
                    }
                    
                    // Append new item:
                    QueryItem qi = new QueryItem();
                    qi.setCommentText(new String(buf));
                    qi.setQueryText(new String(queryBuf));
                    this.addElement(qi);
                }
            }

        } finally {
            in.close();
        }

        return size();
    }

    /**
     * Write all queries to file.
     */
    public final void writeQueries(OutputStream stream) throws IOException {
        // No charset is given, so the platform default encoding is used.
        OutputStreamWriter out = new OutputStreamWriter(stream);
        out.write("//This file was generated from "
                + Main.versionString + "\n");

        for (int i = 0; i < size(); i++) {
            QueryItem qi = (QueryItem) this.elementAt(i);

            // New format (pair comments with queries):
            out.write("\n/*\n");
            // A comment is always written, even an empty one. readQueries reads that back as an
            // empty comment.
            out.write(qi.getCommentText() + "\n");
            out.write("*/\n");

            String text = qi.getQueryText();
            // A blank or whitespace-only query is written as //NO_QUERY, which readQueries turns
            // back into empty text.
            if (text.trim().equals("")) {
                text = "//NO_QUERY";
            }

            // Write multi-line queries:
            int n = 0;
            // Every newline becomes a backslash followed by a newline, the inverse of the reader.
            // For example, "a\nb" is written as the lines "a\" and "b".
            for (int m = text.indexOf('\n'); m > -1; m = text.indexOf('\n', n)) { 
                out.write(text.substring(n, m) + "\\\n");
                n = m + 1;
            }
            out.write(text.substring(n) + "\n");
        }
        // Flushes but does not close; the caller owns and closes the stream.
        out.flush();
    }

    /**
     * Append empty query to the end of the current list.
     */
    public final QueryItem appendQuery() {
        return this.insertQuery(this.size());
    }

    /**
     * Insert empty query into the given position of the current list.
     */
    public final QueryItem insertQuery(int index) {
        QueryItem qi = new QueryItem();
        // Items made here get the view as document listener. Items from readQueries get it in
        // ResultView.loadQueries instead.
        qi.getQueryDocument().addDocumentListener(owner);
        qi.getCommentDocument().addDocumentListener(owner);
        this.insertElementAt(qi, index);
        return qi;
    }
}
