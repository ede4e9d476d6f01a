/*
 * Anything able to report its text content through getText.
 */
package syrodor.storage.text.xml;

public interface TextHolder {
	public String getText();
}
