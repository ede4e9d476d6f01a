/*
 * Relays each list selection change to the listeners of a SelectionSource as a PayloadEvent
 * carrying that source and its currently selected value.
 */
package syrodor.vladmin;

import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionForwarder implements ListSelectionListener
{
	private final	TablePanel.SelectionSource		owner;

	SelectionForwarder(TablePanel.SelectionSource selectionSource, TablePanel panel)
	{
		owner = selectionSource;
	}

	public final void valueChanged(ListSelectionEvent event)
	{
		// One event is built per change and handed to every listener in order.
		PayloadEvent e = new PayloadEvent(owner, owner.getSelectedValue());
		for(int i = 0; i < TablePanel.SelectionSource.getListeners(owner).size(); i++)
		{
			SelectionListener sl = (SelectionListener) TablePanel.SelectionSource.getListeners(owner).elementAt(i);
			sl.onSelected(e);
		}
	}
}
