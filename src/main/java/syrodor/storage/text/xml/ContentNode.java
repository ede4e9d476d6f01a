/*
 * Base for leaf nodes holding one string, which getText returns unchanged.
 */
package syrodor.storage.text.xml;

public abstract class ContentNode extends BaseNode implements TextHolder {
	private String value = null;
	public ContentNode(String value) { this.value = value; }
	public final String getText() { return this.value; }
}
