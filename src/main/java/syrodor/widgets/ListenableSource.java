package syrodor.widgets;

import syrodor.widgets.event.SelectionListener;

/**
 * A component that exposes a source object and accepts selection listeners.
 *
 */

public interface ListenableSource {


    /**
     * Return the source object behind this component.
     *
     * @return  the source object behind this component.
     */

    public Object getSource();


    /**
     * Registers a listener with this component.
     *
     * @param listener  The listener to register.
     */

    public void addChangeListener(SelectionListener listener);


    /**
     * Removes a listener from this component.
     *
     * @param listener  The listener to remove.
     */

    public void removeChangeListener(SelectionListener listener);


}
