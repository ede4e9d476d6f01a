/*
 * Callback interface that receives an IndexRangeEvent when a range of indices changes.
 */
package syrodor.widgets.event;

public interface IndexRangeListener {
	
	public void rangeChanged(IndexRangeEvent e);

}
