package syrodor.vladmin;

import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * List selection forwarder for the selection panel of
 * <code>TableEditor</code>.
 *
 */
final class SelectionForwarder2 implements ListSelectionListener
{
    SelectionForwarder2(TableEditor.SelectionPanel t, TableEditor te)
    {
        owner = t;
    }

    /**
     * List selection forwarder method.
     *
     * @param lse The event.
     */

    public final void valueChanged(ListSelectionEvent lse)
    {
        // The payload is the owner's current source at the time of the event, and the owning panel
        // is the event's source.
        PayloadEvent pe = new PayloadEvent(owner, owner.getSource());

        // The listener vector is fetched and its size read again on every pass.
        for (int i = 0; i < TableEditor.SelectionPanel.getListeners(owner).size(); i++) {
            SelectionListener sl = (SelectionListener)
                TableEditor.SelectionPanel.getListeners(owner).elementAt(i);
            sl.onSelected(pe);
        }
    }

    /** The owner. */
    private final TableEditor.SelectionPanel owner;
}
