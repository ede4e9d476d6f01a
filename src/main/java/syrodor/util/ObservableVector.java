/*
 * Keeps a Vector that tells registered VectorListeners about every add, remove and replacement
 * made through its overridden mutators. Each mutator updates the underlying Vector first and then
 * fires one VectorEvent carrying the element and its index. Listeners are kept in a separate
 * Vector and are called in the order they were registered. The mutators are synchronized, so
 * listeners run while the vector's lock is still held.
 */
package syrodor.util;

import java.util.Vector;

public final class ObservableVector extends Vector {

    private Vector listeners = new Vector();

    /**
     * The copy shares the element references but starts with an empty listener list, so no
     * listeners carry over and no events fire while it fills.
     */
    public final Object clone() {
        ObservableVector result = new ObservableVector();
        for (int i = 0; i < super.size(); i++) {
            result.addElement(super.elementAt(i));
        }
        return result;
    }

    /**
     * Updates an existing element.
     */
    public final synchronized void setElementAt(Object o, int i) {
        // The old element is fetched first, so the changed event reports the replaced value rather
        // than the new one.
        Object old = super.elementAt(i);
        super.setElementAt(o, i);
        fireElementChanged(old, i);
    }

    public final synchronized void removeElementAt(int i) {
        Object o = super.elementAt(i);
        super.removeElementAt(i);
        fireElementRemoved(o, i);
    }

    public final synchronized void insertElementAt(Object o, int index) {
        super.insertElementAt(o, index);
        fireElementAdded(o, index);
    }

    public final synchronized void addElement(Object o) {
        super.addElement(o);
        fireElementAdded(o, super.size() - 1);
    }

    public final synchronized boolean removeElement(Object o) {
        // Only the first equal element is removed; nothing fires when none is found.
        int index = super.indexOf(o);
        boolean result = index >= 0;
        if (result) {
            super.removeElementAt(index);
            fireElementRemoved(o, index);
        }
        return result;
    }

    public final synchronized void removeAllElements() {
        // Removing elements one at a time from the front gives each element its own removed event,
        // each with index 0.
        while (super.size() > 0) {
            this.removeElementAt(0);
        }
    }

    protected final void fireElementRemoved(Object o, int index) {
        // Returning early skips creating the event when no listener is registered.
        if (listeners.size() == 0) return;
        VectorEvent event = new VectorEvent(this, o, index);
        for (int i = 0; i < listeners.size(); i++) {
            ((VectorListener) listeners.elementAt(i)).elementRemoved(event);
        }
    }

    protected final void fireElementAdded(Object o, int index) {
        if (listeners.size() == 0) return;
        VectorEvent event = new VectorEvent(this, o, index);
        for (int i = 0; i < listeners.size(); i++) {
            ((VectorListener) listeners.elementAt(i)).elementAdded(event);
        }
    }

    protected final void fireElementChanged(Object o, int index) {
        if (listeners.size() == 0) return;
        VectorEvent event = new VectorEvent(this, o, index);
        for (int i = 0; i < listeners.size(); i++) {
            ((VectorListener) listeners.elementAt(i)).elementChanged(event);
        }
    }

    public final void addVectorListener(VectorListener l) {
        listeners.addElement(l);
    }

    public final void removeVectorListener(VectorListener l) {
        listeners.removeElement(l);
    }

}
