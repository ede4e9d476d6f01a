package syrodor.workbench;

import syrodor.widgets.desktop.CompositeWidget;

/**
 * The generic superclass for all components that can be shown inside
 * the workbench.
 */

public abstract class AbstractWorkbenchItem extends CompositeWidget {

    /**
     * Creates a new AbstractWorkbenchItem.
     */

    public AbstractWorkbenchItem() {
        super();
        // Every item receives a generated id at construction, stored as its decimal string.
        setComponentId(Integer.toString(ComponentRegistry.nextId(this)));
    }

    /**
     * Returns the default value of this AbstractWorkbenchItem.
     *
     * The default value is zero; this method may be 
     * overriden to allow different values.
     *
     * @return the Default value.
     */

    public double getDefaultValue() {
        return 0.0;
    }
}
