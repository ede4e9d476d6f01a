/*
 * Leaf node carrying comment text, typed as Node.COMMENT.
 */
package syrodor.storage.text.xml;

public final class CommentNode extends ContentNode {
	public CommentNode(String value) { super(value); }
	public final int getNodeType() { return Node.COMMENT; }
}
