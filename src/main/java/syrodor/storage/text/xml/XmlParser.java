/*
 * Turns an XML string into an XmlDocument tree in a single pass over its characters. Newlines,
 * carriage returns and tabs become spaces, and whitespace runs collapse before the current state
 * sees them. One buffer gathers whatever the state is reading, and finished pieces are attached to
 * current, the element being filled, which descends on start tags and climbs back on end tags.
 * Malformed input raises ParseException with the line reached.
 */
package syrodor.storage.text.xml;

import syrodor.util.Assertions;

public final class XmlParser {
	public static final XmlDocument parse(String doc) throws ParseException {
		Assertions.assertTrue(doc != null);
		XmlDocument d = new XmlDocument(); 
		int lines = 1;
		Element current = d.getDocument();
		// name is the shared accumulator, reset to null after each use; attr holds an attribute
		// name awaiting its value, temp an entity name.
		StringBuffer name = null;
		StringBuffer attr = null;
		StringBuffer temp = null;
		int state = 1;
		final int $TEXT = 1;
		final int $ENTITY = 2;
		final int $NODE = 3;
		final int $PI = 4;
		final int $CDATA = 5;
		final int $COMMENT = 6;
		final int $ELEMENT = 7;
		final int $END_TAG = 8;
		final int $NODE_INNER = 9;
		final int $NODE_ATTR = 10;
		final int $NODE_END_TAG = 11;
		// State to return to once an entity ends: $TEXT or $NODE_ATTR.
		int resume = -1;
		// the last four characters read, with runs of whitespace collapsed to one space
		char[] chars = new char[4];
		char c;
		while (doc.length() > 0) {
			c = doc.charAt(0);
			doc = doc.substring(1);
			if (c == '\n') lines++;
			if (c == '\r' || c == '\n' || c == '\t') c = ' ';
			// This collapse runs in every state, so CDATA, comments and attribute values also lose
			// repeated whitespace.
			if (chars[3] == ' ' && c == ' ') continue;
			chars[0] = chars[1];
			chars[1] = chars[2];
			chars[2] = chars[3];
			chars[3] = c;
			switch (state) {
			case $ENTITY:
				if (c == ';') {
					// An empty reference such as "&;" is rejected, and any name outside this
					// table, including a numeric reference like "&#65;", raises ParseException.
					if (temp == null) throw new ParseException(lines, "Null entities are not permitted!");
					String tname = temp.toString();
					char c2 = ' ';
					if (tname.equals("gt"))          c2 = '>';
					else if (tname.equals("lt"))     c2 = '<';
					else if (tname.equals("amp"))    c2 = '&';
					else if (tname.equals("apos"))   c2 = '\'';
					else if (tname.equals("quot"))   c2 = '"';
					else if (tname.equals("iacute")) c2 = 237;
					else if (tname.equals("aacute")) c2 = 225;
					else if (tname.equals("oacute")) c2 = 243;
					else if (tname.equals("egrave")) c2 = 232;
					else if (tname.equals("ograve")) c2 = 242;
					else if (tname.equals("eacute")) c2 = 233;
					else if (tname.equals("uacute")) c2 = 250;
					else throw new ParseException(lines, new StringBuffer().append("Invalid entity: ").append(temp).toString());
					if (name == null) name = new StringBuffer();
					name.append(c2);
					temp = null;
					state = resume;
				} else {
					if (temp == null) temp = new StringBuffer();
					temp.append(c);
				}
				break;
			case $TEXT:
				if (c == '<') {
					if (name != null) {
						// Leading spaces were never appended (below) and this drops one trailing
						// space, so "\n  hello   world \n<" yields the text node "hello world".
						if (chars[2] == ' ') name.setLength(name.length() - 1);
						if (name.length() > 0) current.addChild(new TextNode(name.toString()));
						name = null;
					}
					state = $NODE;
				} else if (c == '&') {
					state = $ENTITY;
					resume = $TEXT;
				} else {
					if (name == null && c == ' ') continue;
					if (name == null) name = new StringBuffer();
					name.append(c);
				}
				break;
			case $NODE_INNER:
				// Spaces around '=' are allowed: in "b = '1'" the space moves b into attr, and '='
				// then finds attr already set.
				if (c == '=') {
					if (attr == null && name == null) throw new ParseException(lines, "Empty attribute name.");
					if (name != null) { attr = name; name = null; }
					state = $NODE_ATTR;
				} else if (c == '>') {
					if (attr != null || name != null) throw new ParseException(lines, "Expecting attribute value!");
					state = $TEXT;
				} else if (c == '/') {
					if (attr != null || name != null) throw new ParseException(lines, "Expecting attribute value!");
					state = $NODE_END_TAG;
				} else if (c == ' ' && name == null && attr == null) {
					continue;
				} else if (c == ' ' && name != null) {
					attr = name;
					name = null;
				} else if (c == '<') {
					throw new ParseException(lines, "Unexpected token: \"<\" encountered.");
				} else {
					if (attr != null) throw new ParseException(lines, "Invalid attribute name!");
					if (name == null) name = new StringBuffer();
					name.append(c);
				}
				break;
			case $NODE_ATTR:
				// The first quote opens the value as name[0] and only the same quote closes it, so
				// 'say "hi"' keeps its inner double quotes.
				if (c == '\'' || c == '"') {
					if (name == null) {
						name = new StringBuffer();
						name.append(c);
					} else if (name.charAt(0) == c) {
						current.setAttribute(attr.toString(), name.toString().substring(1));
						attr = null;
						name = null;
						state = $NODE_INNER;
					} else {
						name.append(c);
					}
				} else if (c == '&') {
					state = $ENTITY;
					resume = $NODE_ATTR;
				} else if (c == '<') {
					throw new ParseException(lines, "Unexpected token: \"<\" encountered.");
				} else {
					if (name != null) name.append(c);
				}
				break;
			case $NODE_END_TAG:
				if (c == '>') {
					state = $TEXT;
					// Reached after '/' inside a start tag, so this leaves the element just
					// entered; top-level parents are DocumentRoot, an Element, so the cast holds.
					current = (Element)current.getParent();
				} else throw new ParseException(lines, "Expecting a: \">\"!");
				break;
			case $NODE:
				// chars[2] == '<' marks the first character after '<'; "<!" waits here so the next
				// characters can choose comment or CDATA.
				if (chars[2] == '<') {
					if (c == '?') { state = $PI; continue; }
					if (c == '!') continue;
					if (c == '/') { state = $END_TAG; continue; }
					state = $ELEMENT;
					name = new StringBuffer();
					name.append(c);
				} else if (name == null && c == '-') {
					if (chars[2] == '-') state = $COMMENT;
				} else if (c == '[' && chars[2] == '!') {
					name = new StringBuffer();
				} else if (c == '[' && name != null) {
					if ("CDATA".equals(name.toString())) {
						state = $CDATA;
						name = null;
					} else throw new ParseException(lines, new StringBuffer().append("Invalid tag: <![").append(name).toString());
				} else if (((c == 'C' || c == 'D') || c == 'A' || c == 'T') && name != null) {
					name.append(c);
				} else throw new ParseException(lines, "Invalid tag!");
				break;
			case $PI:
				if (c == '>' && chars[2] == '?') {
					if (name != null) {
						name.setLength(name.length() - 1);
						// The '?' was appended to the body, so it is cut, plus one space before
						// it: "<?php echo ?>" gives "php echo".
						if (chars[1] == ' ' && name.length() > 0) name.setLength(name.length() - 1);
						// The XML declaration is no node: the writer writes its own.
						if (name.length() > 0 && !name.toString().startsWith("xml ")) current.addChild(new ProcessingInstructionNode(name.toString()));
						name = null;
					}
					state = $TEXT;
				} else {
					if (name == null && c == ' ') continue;
					if (name == null) name = new StringBuffer();
					name.append(c);
				}
				break;
			case $CDATA:
				if (c == '>' && chars[2] == ']' && chars[1] == ']') {
					if (name != null) {
						// Cuts the "]]" already appended; a trailing space stays, so "<![CDATA[
						// a<b ]]>" stores "a<b ".
						name.setLength(name.length() - 2);
						if (name.length() > 0) current.addChild(new CDataNode(name.toString()));
						name = null;
					}
					state = $TEXT;
				} else {
					if (name == null && c == ' ') continue;
					if (name == null) name = new StringBuffer();
					name.append(c);
				}
				break;
			case $COMMENT:
				if (c == '>' && chars[2] == '-' && chars[1] == '-') {
					if (name != null) {
						name.setLength(name.length() - 2);
						// Cuts "--" and one space before it, so "<!-- hi -->" stores "hi",
						// matching the spaces XmlWriter adds back.
						if (chars[0] == ' ' && name.length() > 0) name.setLength(name.length() - 1);
						if (name.length() > 0) current.addChild(new CommentNode(name.toString()));
						name = null;
					}
					state = $TEXT;
				} else {
					if (name == null && c == ' ') continue;
					if (name == null) name = new StringBuffer();
					name.append(c);
				}
				break;
			case $ELEMENT:
				boolean firstDone = false;
				// A tag name ends at '>', a space (attributes follow) or '/' (self-closing); the
				// element is created and entered in each case.
				if (c == '>') { firstDone = true; state = $TEXT; }
				else if (c == ' ') { firstDone = true; state = $NODE_INNER; }
				else if (c == '/') { firstDone = true; state = $NODE_END_TAG; }
				else if (c == '<') throw new ParseException(lines, "Unexpected token: \"<\" encountered.");
				else { name.append(c); }
				if (firstDone) {
					if (name == null) throw new ParseException(lines, "Invalid start-tag!");
					Element e = new Element(name.toString());
					name = null;
					boolean hasRoot = (d.getRootElement() != null);
					// Checked here so a second top-level element gives ParseException rather than
					// the RuntimeException DocumentRoot.addChild would throw.
					if (current == d.getDocument() && hasRoot) {
						throw new ParseException(lines, "More than one Root Node!");
					}
					current.addChild(e);
					current = e;
				}
				break;
			case $END_TAG:
				if (c == '>') {
					state = $TEXT;
					if (name == null) throw new ParseException(lines, "Empty end-tag!");
					// One trailing space is allowed, as in "</a >"; a stray top-level end tag
					// meets DocumentRoot's null name and fails as unmatched.
					if (chars[2] == ' ') name.setLength(name.length() - 1);
					if (!name.toString().equals(current.getName())) throw new ParseException(lines, "Unmatched tags!");
					current = (Element)current.getParent();
					name = null;
				} else {
					if (name == null) name = new StringBuffer();
					name.append(c);
				}
				break;
			default: break;
			}
		}
		// An empty string passes, giving a document with no root element; an unclosed tag or
		// comment fails here.
		if (state != $TEXT || current != d.getDocument()) throw new ParseException(lines, "Unexpected end of document!");
		return d;
	}
	
}
