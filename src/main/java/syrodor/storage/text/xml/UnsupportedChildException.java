/*
 * Thrown when a node that cannot hold children is asked to remove one.
 */
package syrodor.storage.text.xml;

public final class UnsupportedChildException extends Exception {
	public UnsupportedChildException() { super("Children Nodes are unsupported by this Node."); }
}
