/*
 * Single-selection list of Capplet panels that rebroadcasts each selection change to its own
 * SelectionListeners as a PayloadEvent carrying the selected capplet. Adding a capplet appends it
 * to the backing vector, reloads the list and selects the new entry, so each addition also fires a
 * selection.
 */
package syrodor.vladmin.widgets;

import syrodor.util.Assertions;
import syrodor.widgets.EditableComponent;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *	final CappletList
 *
 *	List of capplets shown on the left side of the capplet pane.
 */

final class CappletList extends KeyBoundList implements FocusListener {
	
	CappletList() {
		setCellRenderer(new CappletCellRenderer());
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		addListSelectionListener(new ListSelectionListener() {
			public final void valueChanged(ListSelectionEvent evt) {
				CappletList.this.fireSelection();
			}
		});
		
		addFocusListener(this);
	}
	
	final void addCapplet(Capplet capplet) {
		Assertions.assertTrue(capplet != null);
		capplets.addElement(capplet);
		
		// The whole vector is handed over again so the list shows the new element; selecting the
		// last index then triggers fireSelection.
		setListData(capplets);
		setSelectedIndex(capplets.size() - 1);
	}
	
	public final Object getSelected() {
		return getSelectedValue();
	}
	
	public final void addSelectionListener(SelectionListener listener) {
		listeners.addElement(listener);
	}
	
	/**
	 * Any focus gain clears the shared edit target, whichever component gave up focus.
	 */
	public final void focusGained(FocusEvent event) {
		// reset the target so that the edits will be disabled.
		// Note that we don't test the source event
		EditorRegistry.getEditActions().setTarget((EditableComponent) null);
	}
	
	public final void focusLost(FocusEvent event) {
		// we ignore these
	}
	
	/**
	 * Runs on every selection change, including deselection, where selected is null and listeners
	 * get a null payload. isAdjusting is not checked, so one click may notify more than once. The
	 * cast relies on addCapplet adding only Capplet objects.
	 */
	private void fireSelection() {
		Capplet selected = (Capplet) getSelected();
		PayloadEvent pe = new PayloadEvent(this, selected);
		for (int i = 0; i <listeners.size(); i++) {
			SelectionListener listener;
			listener = (SelectionListener) listeners.elementAt(i);
			listener.onSelected(pe);
		}
	}
	
	private Vector listeners = new Vector();
	private Vector capplets = new Vector();
	
	
}
