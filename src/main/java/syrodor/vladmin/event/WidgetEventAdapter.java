package syrodor.vladmin.event;

/**
 *	public class WidgetEventAdapter
 *
 *	No-op adapter for value event handlers; subclasses override only the
 *	handlers they need.
 */

public class WidgetEventAdapter {
	
	/**
	 * The thirteen handlers share the ValueEvent signature; an override must match it exactly,
	 * or it declares a new method instead.
	 */
	public void propertyChanged(ValueEvent event) {
	}
	
	public void settingAdded(ValueEvent event) {
	}
	
	public void settingRemoved(ValueEvent event) {
	}
	
	public void settingChanged(ValueEvent event) {
	}
	
	public void templateAdded(ValueEvent event) {
	}
	
	public void templateRemoved(ValueEvent event) {
	}
	
	public void templateChanged(ValueEvent event) {
	}
	
	public void sourceAdded(ValueEvent event) {
	}
	
	public void sourceRemoved(ValueEvent event) {
	}
	
	public void sourceChanged(ValueEvent event) {
	}
	
	public void fileAdded(ValueEvent event) {
	}
	
	
	public void fileRemoved(ValueEvent event) {
	}
	
	public void fileChanged(ValueEvent event) {
	}
	
}
