package syrodor.vlab.workspace.event;

/**
 * Adapter with empty handlers for workspace notifications, so that subclasses
 * only need to override the handlers they actually use.
 */
public class WorkspaceListenerAdapter
{
  /**
   * Handles a change of the selected tab (the event's tab, or null for none).
   */
  public void handleOpened(WorkspaceNotifyEvent evt)
  {
  }

  /**
   * Handles a tab added to the workspace.
   */
  public void handleClosed(WorkspaceNotifyEvent evt)
  {
  }

  /**
   * Handles a tab taken out of the workspace.
   */
  public void handleChanged(WorkspaceNotifyEvent evt)
  {
  }

  /**
   * Handles a change that calls for the list of tabs to be rebuilt: a tab renamed
   * or moved.
   */
  public void handleRemoved(WorkspaceNotifyEvent evt)
  {
  }

}
