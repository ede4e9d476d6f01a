package syrodor.vladmin;

import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Top-level (abstract) panel with selection listeners and other event
 * machinery.
 */
abstract class ListenerPanel extends JPanel {

	/**
	 * Elements are cast to SelectionListener in fireValueChanged and to ActionListener in
	 * fireActionPerformed. A listener must implement whichever interface gets fired, or the cast
	 * throws ClassCastException.
	 */
	protected Vector listeners = new Vector();
	protected Vector value = null;

	/**
	 * Return the value of the selection.
	 */
	public final Object getValue() {
		return value;
	}

	/**
	 * Register a selection listener.
	 */
	public final void addListener(
	    OpenDialog listener ) {

		listeners.addElement( listener );
	}

	/**
	 * Unregister a selection listener.
	 */
	public final void removeListener(
	    OpenDialog listener ) {

		listeners.removeElement( listener );
	}

	/**
	 * Notify registered listeners when the value of the selection changes.
	 */
	protected final void fireValueChanged() {

		// One event carrying the current value, which may be null, is shared by all listeners.
		PayloadEvent event = new PayloadEvent( this, getValue() );

		for ( int i=0; i < listeners.size(); i++ ) {

			SelectionListener listener =
			    (SelectionListener)listeners.elementAt( i );

			listener.onSelected( event );
		}
	}

	/**
	 * Forward an action event to all registered listeners.
	 */
	protected final void fireActionPerformed( ActionEvent event ) {
		for ( int i=0; i < listeners.size(); i++ ) {
			ActionListener listener = (ActionListener)listeners.elementAt( i );
			listener.actionPerformed( event );
		}
	}
}
