/*
 * Checked exception with a message, declared by SelectionListener.setSolution.
 */
package syrodor.widgets.event;

public final class EventException extends java.lang.Exception {

	public EventException(String message, PayloadEvent event) {
		super(message);
	}
	
}
