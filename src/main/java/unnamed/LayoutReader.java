/*
 * Sets positions read from a layout text on the elements of a document that is already loaded.
 * applyTo walks the tokens with one token of lookahead. LayoutTokenizer produces those tokens by
 * pulling characters back out of this same object, and readEntry turns each entry's keyword, owner
 * and points into a position or into nails. The character cursor and the lookahead token are the
 * state both sides share, so next must run once before the first expect. Each process block names
 * its template and takes a snapshot of its transitions, which later entries address by index.
 */
package unnamed;

import com.talvitec.model.core.ElementLocation;
import com.talvitec.model.core.ElementNta;
import com.talvitec.model.core.ElementTemplate;
import com.talvitec.model.core.TalvitecDocument;
import com.talvitec.model.core.TalvitecElement;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Reads the layout file (.ugi) that UgiWriter writes and puts its positions on a document just
 * read from the .xta file beside it. LayoutTokenizer reads the tokens; this class is also the character
 * stream it reads them from. Entries for elements the document lacks, and entries of other
 * keywords, are passed over.
 */
public class LayoutReader implements CharStream {

    /** Label kinds by keyword kind: guard 18, sync 19, assign 20. */
    private static final String[] LABEL_KINDS = {"guard", "synchronisation", "assignment"};

    /**
     * The whole input, decoded with the platform default charset; every offset below indexes into
     * it.
     */
    private String text;
    private int pos;
    /**
     * Offset of the current token's first character, from which getImage and the begin line and
     * column are measured.
     */
    private int tokenStart;
    private LayoutTokenizer tokenizer;
    /**
     * The lookahead token: expect tests it, and next replaces it.
     */
    private Token token;

    public LayoutReader(InputStream in) throws IOException {
        text = new String(in.readAllBytes());
        // The tokenizer reads its characters from this object, so it is built only after text is
        // set.
        tokenizer = new LayoutTokenizer(this);
    }

    /**
     * Sets the positions read on the document.
     * @throws IOException on a syntax error; a lexical error is a ParseException.
     */
    public final void applyTo(TalvitecDocument document) throws IOException {
        // The root element must be an ElementNta, or the cast throws.
        ElementNta nta = (ElementNta) document.getDocumentElement();
        next();
        expect(21);
        expect(29);
        // Each block opens with kind 5; the first token of any other kind ends the loop.
        while (token.kind == 5) {
            next();
            ElementTemplate template = nta.findTemplate(expect(27));
            expect(29);
            // Snapshot of the template's transitions in document order, taken before any entry
            // runs; nails appended later are not transitions, so an index such as 1 keeps meaning
            // the second transition.
            Vector transitions = new Vector();
            for (Enumeration e = template.getChildrenNamed("transition"); e.hasMoreElements(); )
                transitions.addElement(e.nextElement());
            while (token.kind != 30)
                readEntry(template, transitions);
            next();
        }
        // After the last block come one more kind 30 and then the end token, kind 0.
        expect(30);
        expect(0);
    }

    /**
     * keyword [owner] (x, y)... ;
     */
    private final void readEntry(ElementTemplate template, Vector transitions) throws IOException {
        // The keyword is kept because it is acted on only after the owner and points are read.
        int keyword = token.kind;
        next();
        String owner = null;
        // The owner is optional: a name (kind 27) matched against location names, or a number
        // (kind 28) that indexes the transition snapshot.
        if (token.kind == 27 || token.kind == 28) {
            owner = token.image;
            next();
        }
        Vector points = new Vector();
        // Each point is kind 25, number, kind 22, number, kind 26, and an entry may have none; x
        // is read before y.
        while (token.kind == 25) {
            next();
            int x = number();
            expect(22);
            points.addElement(new IntPoint(x, number()));
            expect(26);
        }
        // Kind 23 ends every entry, so an entry whose keyword is not handled below is read in full
        // and then changes nothing.
        expect(23);

        TalvitecElement element = null;
        if (keyword == 8)
            element = (TalvitecElement) template.getChildNamed("name");
        else if (keyword == 9)
            element = (TalvitecElement) template.getChildNamed("parameter");
        else if (keyword == 6 || keyword == 7 || keyword == 16) {
            // There is no break: when two locations share the owner's name the last one wins, and
            // with no match element stays null.
            for (Enumeration e = template.getChildrenNamed("location"); e.hasMoreElements(); ) {
                ElementLocation location = (ElementLocation) e.nextElement();
                if (owner.equals(location.getName()))
                    element = keyword == 6 ? location
                            : (TalvitecElement) location.getChildNamed(keyword == 7 ? "name" : "label");
            }
        } else if (keyword == 17) {
            // The nails of a transition, in order.
            TalvitecElement transition = (TalvitecElement) transitions.elementAt(Integer.parseInt(owner));
            // Each point becomes a new nail, appended after the transition's existing nails in
            // file order; element stays null here. A non-numeric owner makes parseInt throw, and
            // an index past the snapshot makes elementAt throw.
            for (int i = 0; i < points.size(); i++) {
                TalvitecElement nail = (TalvitecElement) template.getOwnerDocument().createElement("nail");
                nail.setLocation((IntPoint) points.elementAt(i));
                transition.appendChild(nail);
            }
        } else if (keyword >= 18 && keyword <= 20) {
            // Kind 19, for example, looks for the kind attribute at index 19 - 18 = 1,
            // synchronisation; the last matching label wins.
            TalvitecElement transition = (TalvitecElement) transitions.elementAt(Integer.parseInt(owner));
            for (Enumeration e = transition.getChildrenNamed("label"); e.hasMoreElements(); ) {
                TalvitecElement label = (TalvitecElement) e.nextElement();
                if (label.getAttribute("kind").equals(LABEL_KINDS[keyword - 18]))
                    element = label;
            }
        }
        // Only an entry with exactly one point places an element; with zero or several points its
        // position stays as it was.
        if (element != null && points.size() == 1)
            element.setLocation((IntPoint) points.elementAt(0));
    }

    /**
     * An integer, with an optional sign.
     */
    private final int number() throws IOException {
        int sign = 1;
        // Kind 31 negates and kind 32 is an explicit plus, so kind 31 followed by 12 gives -12; a
        // value beyond int range makes parseInt throw.
        if (token.kind == 31 || token.kind == 32) {
            sign = token.kind == 31 ? -1 : 1;
            next();
        }
        return sign * Integer.parseInt(expect(28));
    }

    private final void next() {
        token = tokenizer.nextToken();
    }

    /**
     * Reads a token of the given kind and returns its text.
     */
    private final String expect(int kind) throws IOException {
        if (token.kind != kind)
            throw new IOException("Line " + token.beginLine + ", column " + token.beginColumn + ": "
                                  + (LayoutTokenizer.TOKEN_IMAGES[kind] != null ? "\"" + LayoutTokenizer.TOKEN_IMAGES[kind] + "\"" : kind == 27 ? "a name" : "a number")
                                  + " expected");
        String image = token.image;
        // The end token is not stepped past, so the tokenizer is never asked for a token beyond
        // the end.
        if (kind != 0)
            next();
        return image;
    }

    // The character stream LayoutTokenizer reads; end of input is an IOException.

    public final char readChar() throws IOException {
        if (pos >= text.length())
            throw new IOException();
        return text.charAt(pos++);
    }

    public final char beginToken() throws IOException {
        tokenStart = pos;
        return readChar();
    }

    public final void backUp(int n) {
        // Hands the last n characters back to the input; the image then ends earlier, since it
        // runs up to pos.
        pos -= n;
    }

    public final String getImage() {
        return text.substring(tokenStart, pos);
    }

    public final int getBeginLine() {
        return lineOf(tokenStart);
    }

    public final int getBeginColumn() {
        // Columns count from 1, because lastIndexOf gives -1 on the first line. In ab, newline,
        // cd, a token at offset 3 gets column 3 - 2 = 1.
        return tokenStart - text.lastIndexOf('\n', tokenStart - 1);
    }

    public final int getEndLine() {
        return lineOf(pos - 1);
    }

    public final int getEndColumn() {
        // Searching from pos - 2 skips the last character read itself: after cd in ab, newline,
        // cd, pos is 5 and the column is 5 - 1 - 2 = 2.
        return pos - 1 - text.lastIndexOf('\n', pos - 2);
    }

    private final int lineOf(int offset) {
        int line = 1;
        for (int i = text.indexOf('\n'); i >= 0 && i < offset; i = text.indexOf('\n', i + 1))
            line++;
        return line;
    }
}
