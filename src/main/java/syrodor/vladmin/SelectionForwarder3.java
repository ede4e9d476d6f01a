/*
 * Forwards list selection changes to the SelectionListener objects registered on a
 * ListHolder.SelectableList. On each change it reads the current selection once and wraps it, with
 * the list as source, in a single PayloadEvent. That same event then goes to each listener in
 * vector order.
 */
package syrodor.vladmin;

import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionForwarder3 implements ListSelectionListener {
 
    private final ListHolder.SelectableList source;  
    
    /**
     * The outer holder is accepted but not stored.
     */
    SelectionForwarder3(ListHolder.SelectableList source, ListHolder outer) {
        this.source = source;
    }
    
    public final void valueChanged(ListSelectionEvent e) {
        Object object = this.source.getSelection();
        PayloadEvent payloadEvent = new PayloadEvent(this.source, object); 
        for (int i = 0; i < ListHolder.SelectableList.getListeners(this.source).size(); i++) {
            SelectionListener listener = (SelectionListener)ListHolder.SelectableList.getListeners(this.source).elementAt(i);
            listener.onSelected(payloadEvent);
        }
    }
  
}
