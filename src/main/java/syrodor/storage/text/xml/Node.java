/*
 * Tree node contract; type codes are distinct bits so they combine into exclusion masks.
 */
package syrodor.storage.text.xml;

public interface Node {
	 int ELEMENT = 1;
	 int TEXT = 2;
	 int COMMENT = 4;
	 int CDATA = 8;
	 int PROCESSING_INSTRUCTION = 16;

	 Node getParent();
	 void setParent(Node n);
	 void removeChild(Node n) throws UnsupportedChildException;
	 int getNodeType();
}
