/*
 * A named node with an ordered child list and string attributes. addChild detaches a node from any
 * earlier parent before appending it and making this element its parent, so each node sits in one
 * list; removeChild undoes both links. getText gathers descendant text, skipping comments, into
 * one space-joined string.
 */
package syrodor.storage.text.xml;

import syrodor.util.Assertions;
import syrodor.util.ObservableProperties;
import java.util.Enumeration;
import java.util.Vector;

public class Element extends BaseNode implements TextHolder {
	private String name = null;
	private Vector children = new Vector();
	private ObservableProperties attributes = new ObservableProperties();
	
	public Element(String name) { this.setName(name); }
	public Element(String name, String text) {
		this(name);
		// Null or empty text adds no child, so XmlWriter writes the element self-closed.
		if (text != null && text.length() > 0) this.addChild(new TextNode(text));
	}
	
	public final Enumeration getChildren() { return this.children.elements(); }
	public final Enumeration getElementsByName(String name) {
		Assertions.assertTrue(name != null);
		
		Vector v = new Vector();
		Node n;
		for (int i = 0; i < this.children.size(); i++) {
			if (((n = (Node)this.children.elementAt(i)) instanceof Element)) {
				if (name.equals(((Element)n).getName())) v.addElement(n);
			}
		}
		return v.elements();
	}
	public final String getText() { return this.getTextExcluding(Node.COMMENT); }
	/**
	 * notThese is an OR of Node type bits; matching children are skipped and nested elements
	 * recurse with the same mask. Non-empty pieces join with one space: text "a", a comment and an
	 * element holding "b" give "a b". CDATA and instruction text count too, as ContentNode is a
	 * TextHolder.
	 */
	public final String getTextExcluding(int notThese) {
		StringBuffer sb = new StringBuffer();
		Node n;
		String x = null;
		Enumeration en = this.getChildren();
		while (en.hasMoreElements()) { 
			if (((n = (Node)en.nextElement()).getNodeType() & notThese) != 0) continue;
			if (n instanceof TextHolder) {
				if (n instanceof Element) x = ((Element)n).getTextExcluding(notThese);
				else x = ((TextHolder)n).getText();
				if (x.length() > 0) {
					if (sb.length() > 0) sb.append(' ');
					sb.append(x);
				} 
			} 
		}
		return sb.toString();
	}
	
	public void addChild(Node n) {
		Assertions.assertTrue(n != null);
		// Errors from the old parent's removeChild, such as UnsupportedChildException, are
		// ignored, and the node is appended and reparented anyway.
		try { if (n.getParent() != null) n.getParent().removeChild(n); } catch (Exception e) { }
		this.children.addElement(n);
		n.setParent(this);
	}
	public void removeChild(Node n) {
		Assertions.assertTrue(n != null);
		Assertions.assertTrue(n.getParent() == this);
		this.children.removeElement(n);
		n.setParent(null);
	}
	
	public final String getAttribute(String name) { return (String)this.attributes.get(name); }
	public final String getAttributeOrDefault(String name, String defaultValue) {
		String v = null;
		if ((v = this.getAttribute(name)) == null) v = defaultValue;
		return v;
	}
	public final ObservableProperties getAttributes() { return this.attributes; }
	
	public final void setAttribute(String name, String value) { this.attributes.put(name, value); }
	public final void setAttributes(ObservableProperties op) { this.attributes = op; }

	public String getName() { return this.name; }
	public void setName(String name) { 
		Assertions.assertTrue(name != null);
		this.name = name;
	}
	
	public final int getNodeType() { return Node.ELEMENT; }
	public final String toString() { return "<" + this.getName() + ">"; }
}
