package syrodor.storage.text.xml;

// Holds the top-level nodes of a document; only one of them may be an element.
final class DocumentRoot extends Element {
	private Element rootElement = null;
	
	/**
	 * The empty name only satisfies setName's non-null check; getName reports null.
	 */
	DocumentRoot(XmlDocument d) { super(""); }
	
	public final void addChild(Node n) {
		if (n instanceof Element) {
			// Checked before attaching, so a rejected element keeps its old parent.
			if (this.rootElement != null) throw new RuntimeException("Only one root element permitted!");
			this.rootElement = (Element)n;
		}
		super.addChild(n);
	}
	
	public final void removeChild(Node n) {
		if (n == this.rootElement) this.rootElement = null;
		super.removeChild(n);
	}
	
	public final String getName() { return null; }
	public final void setName(String name) { }
	
	static final Element getRoot(DocumentRoot d) { return d.rootElement; }
}
