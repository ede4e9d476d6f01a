/*
 * Serves as the base component for a workspace tab. It holds the owning workspace, the title and a
 * ToolAction named after the title, and performing that action selects this tab in its owner.
 * select and deselect mirror the tab's state onto the action. setTitle notifies each registered
 * Workspace and then renames the action.
 */
package syrodor.vlab.workspace;

import syrodor.vlab.workspace.event.WorkspaceEvent;
import syrodor.widgets.ToolAction;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JComponent;

public class Tab extends JComponent {
  public ToolAction action = new ToolAction("") {
    public final void actionPerformed(ActionEvent ae) {
      // With no owner, performing the action does nothing.
      if (owner == null) {
        return;
      } else {
        owner.selectTab(owner.getTabIndex(Tab.this));
      }
    }
  };
  protected Workspace owner;
  // Properties & Accessors
  protected String title;

  protected Vector listeners = new Vector();

  // Constructors
  public Tab(Workspace owner, String s) {
    this.owner = owner;
    this.title = s;
    action.setName(s);
  }

  // Property Access
  public final boolean isSelectable() {
    return true;
  }

  public void select() {
    action.setSelected(true);
  }

  public void deselect() {
    action.setSelected(false);
  }

  public void onClosed() {
  }

  public final void addListener(Workspace tl) {
    listeners.addElement(tl);
  }

  public final String getTitle() {
    return this.title;
  }

  public final void setTitle(String s) {
    title = s;
    // Listeners are notified before the action is renamed, and every listener gets the same event
    // object.
    WorkspaceEvent tabEvent = new WorkspaceEvent(this);
    for (int i = 0; i < listeners.size(); i++) {
      Workspace l = (Workspace) listeners.elementAt(i);
      l.workspaceChanged(tabEvent );
    }
    action.setName(s);
  }

} // Tab
