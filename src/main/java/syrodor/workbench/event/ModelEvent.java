package syrodor.workbench.event;

import syrodor.workbench.Connection;
import syrodor.workbench.WorkbenchPanel;

import java.util.EventObject;

/** Event carrying a {@link Connection} model sent by a {@link WorkbenchPanel}. */
public final class ModelEvent extends EventObject
{
    private Connection model = null;

    public ModelEvent(Object src, Object mdl)
    {
        super(src);
        // A wrong source or model type is dropped without an error, and getModel() then returns
        // null.
        if (src instanceof WorkbenchPanel && mdl instanceof Connection)
            model = (Connection)mdl;
    }

    public final Connection getModel() { return model; }
}
