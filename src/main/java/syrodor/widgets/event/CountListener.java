/*
 * Callback interface that receives a CountEvent when a count changes.
 */
package syrodor.widgets.event;

public interface CountListener {
	
	public void countChanged(CountEvent e);

}
