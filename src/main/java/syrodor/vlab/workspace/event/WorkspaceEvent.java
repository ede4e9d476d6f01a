/*
 * Event object whose source is a workspace tab, passed to EventObject.
 */
package syrodor.vlab.workspace.event;

import syrodor.vlab.workspace.Tab;

import java.util.EventObject;

public final class WorkspaceEvent extends EventObject
{

    public WorkspaceEvent(Tab tab)
    {
        super(tab);
    }
}
