package syrodor.workbench;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Observes mouse events on the workbench panel and shows its context menu.
 */
final class WorkbenchMouseAdapter extends MouseAdapter {
  
  /** The workbench panel that is the target of the mouse adapter. */
  private final WorkbenchPanel owner;

  /** Instantiate a new workbench mouse adapter. */
  public WorkbenchMouseAdapter(WorkbenchPanel w) {
    // Store the workbench panel. This allows the adapter to interpret a mouse
    // action on the correct panel.
    this.owner = w;

    // Register the mouse adapter with the workbench panel.
    register();
  }

  /**
   * Register the mouse adapter with the workbench panel.
   */
  public final void register() {
    // The constructor already calls this, so creating the adapter is enough. Calling it again
    // would register the adapter twice and deliver each event twice.
    owner.addMouseListener(this);
  }

  /** Respond to a mouse released event. */
  public final void mouseReleased(MouseEvent mouseEvent) {
    // Listen for right-clicking.
    if (SwingUtilities.isRightMouseButton(mouseEvent))
      owner.showContextMenu(mouseEvent.getX(),mouseEvent.getY());
  }
}
