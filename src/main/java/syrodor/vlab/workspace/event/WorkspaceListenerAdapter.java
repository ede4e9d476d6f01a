package syrodor.vlab.workspace.event;

/**
 * Adapter with empty handlers for workspace notifications, so that subclasses
 * only need to override the handlers they actually use.
 */
public class WorkspaceListenerAdapter
{
  /**
   * Handles internal tab open notifications.
   */
  public void handleOpened(WorkspaceNotifyEvent evt)
  {
  }

  /**
   * Handles internal tab close notifications.
   */
  public void handleClosed(WorkspaceNotifyEvent evt)
  {
  }

  /**
   * Handles internal tab select notifications.
   */
  public void handleChanged(WorkspaceNotifyEvent evt)
  {
  }

  /**
   * Handles internal tab removal notifications.
   */
  public void handleRemoved(WorkspaceNotifyEvent evt)
  {
  }

}
