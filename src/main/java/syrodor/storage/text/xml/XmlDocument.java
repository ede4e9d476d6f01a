/*
 * Owns the DocumentRoot of top-level nodes; getRootElement gives its one element or null.
 */
package syrodor.storage.text.xml;

public final class XmlDocument {
	private DocumentRoot document = new DocumentRoot(this); 
	
	public final Element getRootElement() { return document.getRoot(document); }
	public final Element getDocument() { return document; }
}
