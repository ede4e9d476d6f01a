/*
 * Immutable event holding the source ObservableVector, the element involved and its index; for a
 * change, the element is the one that was replaced.
 */
package syrodor.util;

import java.util.EventObject;

public final class VectorEvent extends EventObject {

    private Object item;
    private int index;

    public VectorEvent(ObservableVector source, Object item, int index) {
        super (source);
        this.item  = item;
        this.index = index;
    }

    public final Object getItem() {
        return this.item;
    }

    public final int getIndex() {
        return this.index;
    }

}
