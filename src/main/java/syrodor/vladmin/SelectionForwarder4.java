package syrodor.vladmin;

import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Selection listener for the list. This
 * takes a list selection event, extracts the selected item, wraps it in a
 * payload event, and sends it to all of its registered listeners.
 * I.e., it forwards "value changed" events from the list.
 */
final class SelectionForwarder4 implements ListSelectionListener {

	private final ListPanel.ListOwner owner;

	/**
	 * The panel argument is not kept.
	 */
	SelectionForwarder4( ListPanel.ListOwner o, ListPanel p ) {
		owner = o;
	} // SelectionForwarder4

	public final void valueChanged( ListSelectionEvent event ) {
		SelectionListener listener;
		Object selectedValue;
		PayloadEvent pe;

		// The selection is read once per event, so every listener gets the same payload, with the
		// owner as its source.
		selectedValue = owner.getSelectedValue();
		pe = new PayloadEvent( owner, selectedValue );

		// The listener vector is fetched again on every pass, so listeners added during
		// notification are also reached.
		for ( int i=0; i < ListPanel.ListOwner.getListeners(
		          owner ).size(); i++ ) {
			listener = (SelectionListener)
			    ListPanel.ListOwner.getListeners( owner ).elementAt( i );
			listener.onSelected( pe );
		} // for
	} // valueChanged

} // SelectionForwarder4
