/*
 * Leaf node for character data; toString returns the raw text.
 */
package syrodor.storage.text.xml;

public final class TextNode extends ContentNode {
	public TextNode(String s) { super(s); }
	public final int getNodeType() { return Node.TEXT; }
	public final String toString() { return this.getText(); }
}
