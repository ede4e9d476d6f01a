/*
 * Event holding a width and a height from its source.
 */
package syrodor.widgets.event;

public final class SizeEvent extends java.util.EventObject {
	
	private int width = 0;
	private int height = 0;

	public SizeEvent(Object source, int width, int height) {
		super(source);
		this.width = width;
		this.height = height;
	}
	
}
