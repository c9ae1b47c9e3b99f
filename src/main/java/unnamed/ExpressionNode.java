package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Parser of the textual system form that TemplateWriter and TaWriter write (.xta and .ta). It
 * reports what it reads to a SAX content handler as the elements of the XML form: nta,
 * declaration, template, name, parameter, location, label, urgent, committed, init, transition,
 * source, target, instantiation and system. Declarations, parameters and labels are taken as
 * text, comments included.
 */
public class ExpressionNode {

    /** The kinds given by peek: end of input, and a word of letters, digits and '_'. Any
        other character is a token of its own, with the character as its kind. */
    public static final int END = 0, WORD = 1;

    /** Label keywords of a transition body, each followed by the kind it stands for. */
    private static final String[] LABEL_KINDS = {
            "guard", "guard", "sync", "synchronisation", "assign", "assignment"};

    /**
     * pos is where the next unread token starts; scanEnd is where the last token peek scanned
     * ends.
     */
    private String text;
    private int pos;
    private int scanEnd;
    /**
     * Counts across all processes, so location ids id0, id1, ... are unique in the whole document.
     */
    private int idCounter;
    private ContentHandler handler;

    public ExpressionNode(InputStream in) throws IOException {
        setInput(in);
    }

    /**
     * Reads the whole input, which the next parse then works on.
     */
    public final void setInput(InputStream in) throws IOException {
        text = new String(in.readAllBytes());
        pos = 0;
    }

    /**
     * Returns the token index places ahead (0 is the next one) without reading it. Whitespace and
     * comments are skipped.
     */
    public final Token peek(int index) {
        int p = pos;
        Token token = null;
        for (int i = 0; i <= index; i++) {
            p = skip(p);
            int end = p;
            while (end < text.length() && isWordChar(text.charAt(end)))
                end++;
            if (end == p && p < text.length())
                end++;
            // Example: on "x1 -> y", peek(0) is WORD "x1" and peek(1) has kind '-' with image "-";
            // at the end of input the kind is END and the image empty.
            token = Token.newToken(end == p ? END : end > p + 1 || isWordChar(text.charAt(p)) ? WORD : text.charAt(p));
            token.image = text.substring(p, end);
            p = end;
        }
        scanEnd = p;
        return token;
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    private final int skip(int p) {
        while (p < text.length()) {
            if (Character.isWhitespace(text.charAt(p)))
                p++;
            else if (text.startsWith("//", p))
                p = text.indexOf('\n', p) < 0 ? text.length() : text.indexOf('\n', p);
            else if (text.startsWith("/*", p))
                p = text.indexOf("*/", p + 2) < 0 ? text.length() : text.indexOf("*/", p + 2) + 2;
            else
                break;
        }
        return p;
    }

    /**
     * Parses the input and reports it to the handler.
     * @throws SAXException on a syntax error, with the line and column where it is.
     */
    public final void parse(ContentHandler contentHandler) throws SAXException {
        handler = contentHandler;
        idCounter = 0;
        handler.startDocument();
        start("nta", null, null);
        // Ends at the first word process or system outside brackets, so neither can be a name at
        // top level.
        element("declaration", null, null, textUntil(END, " process system "));
        while (peek(0).image.equals("process"))
            parseProcess();
        // The word system is left unread, so the system element's text begins with it.
        element("instantiation", null, null, textUntil(END, " system "));
        element("system", null, null, textUntil(END, ""));
        handler.endElement("", "nta", "nta");
        handler.endDocument();
    }

    /**
     * process NAME [(PARAMETERS)] { DECLARATIONS [state A [{INVARIANT}], ...;] [commit A, ...;]
     * [urgent A, ...;] [init A;] [trans A -> B {[guard G;] [sync S;] [assign U;]}, ...;] }
     */
    private final void parseProcess() throws SAXException {
        pos = scanEnd;
        start("template", null, null);
        element("name", null, null, word());
        if (peek(0).kind == '(') {
            pos = scanEnd;
            // The text excludes both parentheses: the first pos = scanEnd takes '(', the second
            // ')'.
            element("parameter", null, null, textUntil(')', ""));
            pos = scanEnd;
        }
        expect('{');
        element("declaration", null, null, textUntil('}', " state commit urgent init trans "));

        // Locations are reported only once their urgent and committed marks are known.
        Vector names = new Vector();
        Hashtable ids = new Hashtable(), invariants = new Hashtable(), marks = new Hashtable();
        if (keyword("state")) {
            do {
                String name = word();
                names.addElement(name);
                // A repeated name is listed twice and both locations get the later id.
                ids.put(name, "id" + idCounter++);
                if (peek(0).kind == '{') {
                    pos = scanEnd;
                    invariants.put(name, textUntil('}', ""));
                    pos = scanEnd;
                }
            } while (separator());
        }
        if (keyword("commit"))
            do marks.put(id(ids), "committed"); while (separator());
        if (keyword("urgent"))
            do marks.put(id(ids), "urgent"); while (separator());
        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.elementAt(i);
            start("location", "id", (String) ids.get(name));
            element("name", null, null, name);
            if (invariants.get(name) != null)
                element("label", "kind", "invariant", (String) invariants.get(name));
            if (marks.get(ids.get(name)) != null)
                element((String) marks.get(ids.get(name)), null, null, null);
            handler.endElement("", "location", "location");
        }
        // Without init, init is written with no ref attribute, as start skips null values.
        String init = null;
        if (keyword("init")) {
            init = id(ids);
            expect(';');
        }
        element("init", "ref", init, null);
        if (keyword("trans")) {
            do {
                start("transition", null, null);
                element("source", "ref", id(ids), null);
                expect('-');
                expect('>');
                element("target", "ref", id(ids), null);
                expect('{');
                while (peek(0).kind != '}') {
                    String kind = word(), label = null;
                    // Pairs of keyword and label kind, so the step is 2. A label given twice is
                    // written twice.
                    for (int i = 0; i < LABEL_KINDS.length; i += 2)
                        if (LABEL_KINDS[i].equals(kind))
                            label = LABEL_KINDS[i + 1];
                    if (label == null)
                        throw error("guard, sync or assign expected");
                    element("label", "kind", label, textUntil(';', ""));
                    pos = scanEnd;
                }
                pos = scanEnd;
                handler.endElement("", "transition", "transition");
            } while (separator());
        }
        expect('}');
        handler.endElement("", "template", "template");
    }

    /**
     * Reads raw text up to the stop character at nesting depth 0, or up to one of the words
     * (given as " a b "), and leaves the stop character unread. A stop of END reads to the end.
     */
    private final String textUntil(int stop, String words) throws SAXException {
        int start = pos, depth = 0;
        // Brackets of all three kinds count alike, so a stop inside any bracket is text. Example:
        // stop ')' on "int a, f(b))" returns "int a, f(b)" and leaves the last ')' unread.
        for (Token t = peek(0); depth > 0 || (t.kind != stop
                && !(t.kind == WORD && words.indexOf(" " + t.image + " ") >= 0)); t = peek(0)) {
            // With stop END the loop only gets here inside brackets, hence that message.
            if (t.kind == END)
                throw error(stop == END ? "a bracket is not closed" : "'" + (char) stop + "' expected");
            if ("([{".indexOf(t.kind) >= 0)
                depth++;
            else if (")]}".indexOf(t.kind) >= 0)
                depth--;
            pos = scanEnd;
        }
        // Cut from the raw text, so comments and spacing inside are kept; only the ends are
        // trimmed.
        return text.substring(start, pos).trim();
    }

    private final boolean keyword(String word) {
        Token t = peek(0);
        if (t.kind != WORD || !t.image.equals(word))
            return false;
        pos = scanEnd;
        return true;
    }

    /**
     * Reads a ',' (true, the list goes on) or a ';' (false, it ends).
     */
    private final boolean separator() throws SAXException {
        if (peek(0).kind == ',') {
            pos = scanEnd;
            return true;
        }
        expect(';');
        return false;
    }

    private final void expect(char c) throws SAXException {
        if (peek(0).kind != c)
            throw error("'" + c + "' expected");
        pos = scanEnd;
    }

    private final String word() throws SAXException {
        Token t = peek(0);
        if (t.kind != WORD)
            throw error("a name expected");
        pos = scanEnd;
        return t.image;
    }

    /**
     * Reads a location name and returns its id.
     */
    private final String id(Hashtable ids) throws SAXException {
        Token t = peek(0);
        // Any token is looked up, so a symbol in place of a name reads as an unknown location.
        if (ids.get(t.image) == null)
            throw error("unknown location '" + t.image + "'");
        pos = scanEnd;
        return (String) ids.get(t.image);
    }

    /**
     * A syntax error at the next token, with its line and column.
     */
    private final SAXException error(String message) {
        int line = 1, column = 1;
        // skip(pos) places the position at the token itself, past whitespace and comments.
        for (int i = 0; i < skip(pos); i++) {
            if (text.charAt(i) == '\n') {
                line++;
                column = 1;
            } else
                column++;
        }
        return new SAXException("Line " + line + ", column " + column + ": " + message);
    }

    private final void start(String tag, String attribute, String value) throws SAXException {
        AttributesImpl attributes = new AttributesImpl();
        if (value != null)
            attributes.addAttribute("", attribute, attribute, "CDATA", value);
        handler.startElement("", tag, tag, attributes);
    }

    private final void element(String tag, String attribute, String value, String content) throws SAXException {
        start(tag, attribute, value);
        if (content != null && content.length() > 0)
            handler.characters(content.toCharArray(), 0, content.length());
        handler.endElement("", tag, tag);
    }
}
