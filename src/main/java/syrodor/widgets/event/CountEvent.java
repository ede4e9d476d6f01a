/*
 * Event carrying an integer count from its source, read with getCount.
 */
package syrodor.widgets.event;

public final class CountEvent extends java.util.EventObject {
	
	private int count = 0;

	public CountEvent(Object source, syrodor.widgets.ActionButton trigger, int n) {
		super(source);
		count = n;
	}
	
	public final int getCount() { return count; }

}
