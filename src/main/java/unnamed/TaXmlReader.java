/*
 * SAX XMLReader that opens the document by URL and passes its stream to a reused ExpressionNode
 * parser, which reports to the content handler. Call setContentHandler before parse. DTD, entity
 * and error handlers, features and properties are accepted and dropped; their getters return null
 * or false.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class TaXmlReader implements XMLReader {

	private ExpressionNode parser;
	private ContentHandler contentHandler;

	public TaXmlReader() {
	}

	public final void parse(InputSource inputsource) throws SAXException, IOException {
		// Only the system id is used; an InputSource with just a byte or character stream is
		// refused.
		String systemId = inputsource.getSystemId();
		if (systemId == null) {
			throw new SAXException("This parser does not facilitate parsing from a org.xml.sax.InputSource\n unless it has a SystemId URI.");
		} else {
			this.parse(systemId);
			return;
		}
	}

	public final void parse(String uristring) throws SAXException, IOException {
		// A malformed URI fails here with MalformedURLException, an IOException.
		URL url = new URL(uristring);
		InputStream inputstream = url.openStream();
		try {
			// The parser is created on first use and later given each new stream.
			if (parser == null) {
				parser = new ExpressionNode(inputstream);
			} else {
				parser.setInput(inputstream);
			}
			parser.parse(contentHandler);
		} finally {
			// Closes the stream whether parsing succeeds or throws.
			inputstream.close();
		}
	}

	public final void setContentHandler(ContentHandler contentHandler2) {
		this.contentHandler = contentHandler2;
	}

	public final void setDTDHandler(DTDHandler dtdhandler) {
		//NoOp
	}

	public final void setEntityResolver(EntityResolver entityresolver) {
		//NoOp
	}

	public final void setErrorHandler(ErrorHandler errorhandler) {
		//NoOp
	}

	public final boolean getFeature(String s) {
		return false;
	}

	public final void setFeature(String s, boolean flag) {
		//NoOp
	}

	public final Object getProperty(String s) {
		return null;
	}

	public final void setProperty(String s, Object obj) {
		//NoOp
	}

	public final EntityResolver getEntityResolver() {
		return null;
	}

	public final DTDHandler getDTDHandler() {
		return null;
	}

	public final ContentHandler getContentHandler() {
		return contentHandler;
	}

	public final ErrorHandler getErrorHandler() {
		return null;
	}

}
