/*
 * Holds one query as two plain-text Swing documents, one for the query and one for its comment,
 * plus a numeric status that starts as RUNNING. Setters replace a document's whole content and
 * getters read all of it back. The documents themselves are also exposed, so text components can
 * edit them directly.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.SimpleAttributeSet;

public class QueryItem {

  
    PlainDocument queryDocument;
    PlainDocument commentDocument;
    AttributeSet attributes = new SimpleAttributeSet();
    private int status;
    
	public QueryItem() {
		status = STATUS_RUNNING;
		queryDocument    		= new PlainDocument(); 
		commentDocument    	= new PlainDocument();
	}
  
	/* (non javadoc)
	 * Get query.
	 */
	public final String getQueryText() { 
		try {        
				return queryDocument.getText(0, queryDocument.getLength());
			} catch (BadLocationException e)  { 
				return null; 
			}
	}
  
	/* (non javadoc)
	 * Set query.
	 */
	public final void setQueryText(String text) {
		try { 
			// Because the old text is removed before the new text is inserted, listeners on the
			// document see a remove event followed by an insert event.
			queryDocument.remove(0, queryDocument.getLength());
			queryDocument.insertString(0, text, attributes);
		} catch (BadLocationException e) {} 
	}
	  
	/*
	 * Get query document
	 */
	public final PlainDocument getQueryDocument() {
		return queryDocument;
	}
	
	/* (non javadoc)
	 * Get query comment.
	 */
	public final String getCommentText() {
		try {        
			return commentDocument.getText(0, commentDocument.getLength());
		} catch (BadLocationException e)  { 
			return null; 
		}
	}
	  
	/* (non javadoc)
	 * Set query comment.
	 */
	public final void setCommentText(String text) {
		try { 
			commentDocument.remove(0, commentDocument.getLength());
			commentDocument.insertString(0, text, attributes);
		} catch (BadLocationException e) {}
	}
    
	  
	/*
	* Get comment document
	*/
	public final PlainDocument getCommentDocument() {
		return commentDocument;
	}
	
	/*************************************************************************
	 * Values for query status.
	 */
	public static final int STATUS_SUCCESS = 1;
	public static final int STATUS_FAIL    = 2;
	public static final int STATUS_UNKNOWN = 3;  
	public static final int STATUS_RUNNING = 4;
	
	/*************************************************************************
	 * Status of query.
	 */
	public final void setStatus ( int newStatus) { status = newStatus; }
	public final int getStatus() {	return status; }
	
	/*************************************************************************
	 * Query as single line text.
	 */
	public final  String getSingleLineText() {
		// Trims each line and joins the lines with single spaces. For example, "a \n  b\n" yields
		// "a " and then "b ", and the empty tail after the last newline adds nothing, so the
		// result is "a b " with a trailing space.
		String text = getQueryText();	    
		StringBuffer buf = new StringBuffer();
	    int si = 0;
	    int ei = text.indexOf('\n');
	    while (ei > -1) {
	    	buf.append(text.substring(si, ei).trim()).append(' ');
	    	si = ei + 1;
	    	ei = text.indexOf('\n', si);
	    }
	    buf.append(text.substring(si).trim());
	    return new String(buf);
	}

}
