/*
 * Event carrying any object as its value; DesktopMouseHandler reads it as a Vector of selected
 * components.
 */
package syrodor.widgets.event;

public final class PayloadEvent extends java.util.EventObject {
	
	protected Object value = null;
	
	public PayloadEvent(Object source, Object result) {
		super(source);
		value = result;
	}
	
	public final Object getValue() { return value; }

}
