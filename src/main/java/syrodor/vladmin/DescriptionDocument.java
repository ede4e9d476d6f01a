package syrodor.vladmin;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * DescriptionDocument.java, handles description space
 *                           , handles HTML
 *
 * <P>This class is basically a wrapper for PlainDocument.</P>
 */
public final class DescriptionDocument extends PlainDocument implements DocumentListener {

	/**
	 * Holds ChangeListeners added through addChangeListener. They are told about every insert,
	 * remove or attribute change.
	 */
	private Vector listeners = new Vector();

	/**
	 * If it's meant to be displayed in a dialog or window, give it a title
	 */
	private String title    = "";

	// -------------------------------------------------------------------------

	/**
	 * Constructor.
	 */
	public DescriptionDocument() {
		this("");
	}

	/**
	 * Constructor.
	 */
	public DescriptionDocument(
	    String htmlText ) {

		this( htmlText, "" );
	}

	/**
	 * Static method for creating a DescriptionDocument filled with the content for
	 *  a problem description.
	 * @param title The title of the description.
	 * @param htmlText The description text.
	 * @return A new DescriptionDocument which can be edited to add content.
	 */
	public static final DescriptionDocument createDescriptionPage(
	    String title, String htmlText) {
		// The title and htmlText are put into the markup as they are, so any tags in them become
		// part of the page. The head's <title> is always "Problem Description", and the new
		// document's own title stays "".
		String description = "";
		description += "<html>\n" ;
		description += "<head>\n" ;
		description += "<title>" + "Problem Description" + "</title>\n";
		description += "</head>\n\n" ;
		description += "<body>\n";
		description += "<table width=\"100%\" border=\"0\" cellpadding=\"3\"" ;
		description += "cellspacing=\"0\">\n";
		description += "  <tr>\n";
		description += "    <td bgcolor=\"#9F9FCF\" align=\"left\">" + "\n" ;
		description += "      <font face=\"Arial, Helvetica, Sans-serif\">\n" ;
		description += "        <strong>" + title + "</strong></font></td>\n";
		description += "  </tr>\n";
		description += "  <tr>\n";
		description += "    <td bgcolor=\"#CFCFFF\" align=\"left\">" + "\n" ;
		description += "      <font face=\"Arial, Helvetica, Sans-serif\">" + "\n" ;
		description += "        " + htmlText + "</font></td>\n";
		description += "  </tr>\n";
		description += "</table>\n";
		description += "<table width=\"100%\" border=\"0\" cellpadding=\"3\"" ;
		description += "cellspacing=\"0\">\n";
		description += "  <tr>\n";
		description += "    <td>" + "<font face=\"Arial, Helvetica, Sans-serif\">\n" ;
		description += "      Content goes here.\n" ;
		description += "    </font></td>\n";
		description += "  </tr>\n";
		description += "</table>\n";
		description += "</body>\n";
		description += "</html>\n";
		return new DescriptionDocument( description );
	}

	/**
	 * Constructor.
	 */
	public DescriptionDocument(
	    String htmlText, String title ) {

		try {

			// This goes through the overridden insertString, so carriage returns are stripped from
			// the initial text. Any exception is swallowed.
			insertString( 0, htmlText, null );

		} catch ( Exception bl ) { }

		this.title = title;

		// The document listens to itself so that edits become ChangeEvents. It registers after the
		// initial insert, so construction fires no event.
		addDocumentListener( this );
	}

	/**
	 * Copy constructor; copies the text and the title of another document.
	 */
	public DescriptionDocument(
	    DescriptionDocument copyFrom ) {

		// Only the text and title are taken over. ChangeListeners registered on copyFrom are not
		// carried to the copy.
		this( copyFrom.getPlainText(), copyFrom.title );
	}

	/**
	 * Clones *this* document, and returns a copy.
	 * @return The new document.
	 */
	public final Object clone() {
		return new DescriptionDocument( this );
	}

	/**
	 *  Strips every "\r" from the inserted text before passing it on.
	 */
	public final void insertString( int offs,
	                                String str, AttributeSet a ) throws BadLocationException {

		if ( str != null ) {
			// The string is rebuilt only when a '\r' is present, e.g. "a\r\nb" becomes "a\nb". A
			// null str goes straight to the superclass.
			if ( str.indexOf( '\r' ) >= 0 ) {
				StringBuffer modifiedString = new StringBuffer();
				for ( int i = 0; i < str.length(); i++ ) {
					if ( str.charAt( i ) != '\r' ) {
						modifiedString.append( str.charAt( i ) );
					}
				}
				str = modifiedString.toString();
			}
		}
		super.insertString( offs, str, a );
	}

	/**
	 * Get this document's content in plain text format.
	 * @return The entire content of the document as plain text.
	 */
	public final String getPlainText() {

		try {

			// Offset 0 and getLength() cover the whole content. If a BadLocationException is still
			// thrown, the trace is printed and "" is returned.
			return super.getText( 0, getLength() );

		} catch ( BadLocationException bl ) {

			bl.printStackTrace();
			return "";
		}
	}

	/**
	 *	When we insert, send state changed.
	 */
	public final void insertUpdate( DocumentEvent de ) {

		fireStateChanged();
	}

	/**
	 *	When we remove, send state changed.
	 */
	public final void removeUpdate( DocumentEvent de ) {

		fireStateChanged();
	}

	/**
	 *	When things change, send state changed.
	 */
	public final void changedUpdate( DocumentEvent de ) {

		fireStateChanged();
	}

	/**
	 * Return the title of this document.
	 * @return The string title.
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * Set the title of this document.
	 * @param newTitle The string title.
	 */
	public final void setTitle( String newTitle ) {
		title = newTitle;
	}

	/**
	 * Add a ChangeListener to this document.
	 * @param cl The ChangeListener to be added.
	 */
	public final void addChangeListener( ChangeListener cl ) {
		listeners.addElement( cl );
	}

	/**
	 * Remove a ChangeListener from the document.
	 * @param cl The ChangeListener to be removed.
	 */
	public final void removeChangeListener( ChangeListener cl ) {
		listeners.removeElement( cl );
	}

	/**
	 * Send ChangeEvents to all listeners.
	 */
	protected final void fireStateChanged() {

		// All listeners share one event object and are called in the order they were added. The
		// size is read again on every pass, so a listener added during notification is also
		// called.
		ChangeEvent ce = new ChangeEvent( this );
		for ( int i=0; i < listeners.size(); i++ ) {

			ChangeListener cl = (ChangeListener)listeners.elementAt( i );
			cl.stateChanged( ce );
		}
	}
}
