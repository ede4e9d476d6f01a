/*
 * Leaf node holding a processing instruction body without its delimiters.
 */
package syrodor.storage.text.xml;

public final class ProcessingInstructionNode extends ContentNode {
	public ProcessingInstructionNode(String value) { super(value); }
	public final int getNodeType() { return Node.PROCESSING_INSTRUCTION; }
}
