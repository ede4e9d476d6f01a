/*
 * Serializes an XmlDocument back to text: a fixed XML declaration, then each top-level node on a
 * new CRLF line, written recursively by writeNode. Children are indented one tab deeper than their
 * element; text and attribute values pass through escape, while comment, CDATA and instruction
 * bodies are written as stored. prettyPrint only moves second and later attributes onto their own
 * lines.
 */
package syrodor.storage.text.xml;

import syrodor.util.Assertions;
import java.util.Enumeration;

public final class XmlWriter {
	public static final String write(XmlDocument document) { return write(document, false); }
	public static final String write(XmlDocument document, boolean prettyPrint) {
		Assertions.assertTrue(document != null);
		Assertions.assertTrue(document.getDocument() != null);
		StringBuffer sb = new StringBuffer();
		// Always emitted; XmlParser drops instructions starting with "xml ", so a parse and write
		// round trip keeps a single declaration.
		sb.append("<?xml version=\"1.0\" standalone=\"yes\"?>\r\n");
		Enumeration en = document.getDocument().getChildren();
		while (en.hasMoreElements()) {
			sb.append("\r\n");
			sb.append(XmlWriter.writeNode((Node)en.nextElement(), "", prettyPrint));
		}
		return sb.toString();
	}
	
	public static final String writeNode(Node n, String tabLevel, boolean prettyPrint) {
		StringBuffer sb = new StringBuffer(tabLevel);
		String name = null;
		String value = null;
		Node child = null;
		Enumeration en2 = null;
		switch (n.getNodeType()) {
		case Node.COMMENT:
			// These padding spaces are trimmed again by XmlParser's comment handling.
			sb.append("<!-- ");
			sb.append(((CommentNode)n).getText());
			sb.append(" -->");
			break;
		case Node.CDATA:
			sb.append("<![CDATA[");
			sb.append(((CDataNode)n).getText());
			sb.append("]]>");
			break;
		case Node.PROCESSING_INSTRUCTION:
			sb.append("<?");
			sb.append(((ProcessingInstructionNode)n).getText());
			sb.append("?>");
			break;
		case Node.ELEMENT:
			Element e = (Element)n; 
			sb.append("<");
			sb.append(e.getName());
			boolean first = true;
			en2 = e.getAttributes().propertyNames();
			while (en2.hasMoreElements()) {
				name = (String)en2.nextElement();
				value = XmlWriter.escape(e.getAttribute(name));
				if (!prettyPrint || first) { sb.append(" "); first = false; }
				else sb.append(new StringBuffer().append("\r\n").append(tabLevel).append("\t\t").toString());
				sb.append(name);
				sb.append("=\"");
				sb.append(value);
				sb.append("\"");
			}
			en2 = e.getChildren();
			if (en2.hasMoreElements()) {
				sb.append(">");
				int i = 0;
				// a single text child is written inline, without line breaks
				boolean addedLine = false;
				while (en2.hasMoreElements()) {
					child = (Node)en2.nextElement();
					// Only a lone text child stays inline, e.g. <p>hi</p>; otherwise every child
					// goes on its own line at tabLevel plus a tab, and the closing tag on a new
					// line at tabLevel.
					if (++i == 1 && child.getNodeType() == Node.TEXT && !en2.hasMoreElements()) addedLine = true;
					name = "";
					if (!addedLine) {
						sb.append("\r\n");
						name = new StringBuffer().append(tabLevel).append("\t").toString();
					}
					sb.append(XmlWriter.writeNode(child, name, prettyPrint));
				}
				if (!addedLine) {
					sb.append("\r\n");
					sb.append(tabLevel);
				}
				sb.append("</");
				sb.append(e.getName());
				sb.append(">");
			} else sb.append("/>");
			break;
		case Node.TEXT:
			sb.append(XmlWriter.escape(((TextNode)n).getText()));
			break;
		}
		return sb.toString();
	}
	
	/**
	 * Replaces the five markup characters, e.g. a<b becomes a&lt;b. The input must not be null.
	 */
	public static final String escape(String line) {
		Assertions.assertTrue(line != null);
		if (line.length() == 0) return "";
		StringBuffer sb = new StringBuffer();
		char c;
		while (line.length() > 0) {
			c = line.charAt(0);
			line = line.substring(1);
			// These five are exactly the named entities XmlParser decodes back to single
			// characters.
			if (c == '>') sb.append("&gt;");
			else if (c == '<') sb.append("&lt;");
			else if (c == '&') sb.append("&amp;");
			else if (c == '\'') sb.append("&apos;");
			else if (c == '\"') sb.append("&quot;");
			else sb.append(c);
		}
		return sb.toString();
	}
}
