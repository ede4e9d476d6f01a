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
     * @param composer  The listener to register.
     */

    public void addChangeListener(SelectionListener composer);


    /**
     * Removes a listener from this component.
     *
     * @param composer  The listener to remove.
     */

    public void removeChangeListener(SelectionListener composer);


}
