package syrodor.vladmin.event;

/**
 *	public class WidgetEventAdapter
 *
 *	No-op adapter for value event handlers; subclasses override only the
 *	handlers they need.
 */

public class WidgetEventAdapter {
	
	/**
	 * handleA through handleM share the ValueEvent signature; an override must match it exactly,
	 * or it declares a new method instead.
	 */
	public void handleA(ValueEvent event) {
	}
	
	public void handleB(ValueEvent event) {
	}
	
	public void handleC(ValueEvent event) {
	}
	
	public void handleD(ValueEvent event) {
	}
	
	public void handleE(ValueEvent event) {
	}
	
	public void handleF(ValueEvent event) {
	}
	
	public void handleG(ValueEvent event) {
	}
	
	public void handleH(ValueEvent event) {
	}
	
	public void handleI(ValueEvent event) {
	}
	
	public void handleJ(ValueEvent event) {
	}
	
	public void handleK(ValueEvent event) {
	}
	
	
	public void handleL(ValueEvent event) {
	}
	
	public void handleM(ValueEvent event) {
	}
	
}
