/*
 * Event carrying a start and an end index from its source; the fields default to -1, but the
 * constructor always sets both.
 */
package syrodor.widgets.event;

public final class IndexRangeEvent extends java.util.EventObject {
	
	private int startIndex = -1;
	private int endIndex = -1;

	public IndexRangeEvent(Object source, int startIndex, int endIndex) {
		super(source);
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}
	
	public final int getStartIndex() { return startIndex; }
	public final int getEndIndex() { return endIndex; }

}
