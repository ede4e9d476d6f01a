/*
 * Notification event whose source is the workspace and which also carries a tab that may be null.
 */
package syrodor.vlab.workspace.event;

import syrodor.vlab.workspace.Tab;
import syrodor.vlab.workspace.Workspace;

import java.util.EventObject;

public final class WorkspaceNotifyEvent extends EventObject
{

    private Tab tab = null;

    public WorkspaceNotifyEvent(Workspace source, Tab tab)
    {
        super(source);
        this.tab = tab;
    }

    /**
     * Returns the tab given to the constructor, not the source workspace.
     */
    public final Tab getWorkspace()
    {
        return tab;
    }
}
