/*
 * Base for all nodes: keeps the parent link and by default refuses child removal with
 * UnsupportedChildException.
 */
package syrodor.storage.text.xml;

public abstract class BaseNode implements Node {
	protected Node parent = null;
	public final Node getParent() { return this.parent; }
	public final void setParent(Node n) { this.parent = n; }
	public void removeChild(Node n) throws UnsupportedChildException { throw new UnsupportedChildException(); }
}
