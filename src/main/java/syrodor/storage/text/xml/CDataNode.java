/*
 * Leaf node carrying the text of a CDATA section.
 */
package syrodor.storage.text.xml;

public final class CDataNode extends ContentNode {
	public CDataNode(String value) { super(value); }
	public final int getNodeType() { return Node.CDATA; }
}
