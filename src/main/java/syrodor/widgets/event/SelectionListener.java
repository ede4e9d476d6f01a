/*
 * Callbacks for a selection and a solution, each given a PayloadEvent; setSolution may throw
 * EventException.
 */
package syrodor.widgets.event;

public interface SelectionListener {
	
	public void onSelected(PayloadEvent e);
	public void setSolution(PayloadEvent e) throws EventException;

}
