package syrodor.vlab.workspace;

import syrodor.widgets.CloseButton;
import syrodor.widgets.StatusLabel;
import syrodor.widgets.tabpane.ContentHolder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;

/**
 * A title strip with a close button sits on top, and the active tab's component fills the center.
 */
final class TabBar extends JPanel implements ContentHolder {
  // Properties
  private StatusLabel titleBar = new StatusLabel();
  private Component activeTab = null;
  private Workspace owner     = null;
  private CloseButton cb      = new CloseButton();


  // METHODS


  TabBar(final Workspace workspace) {
    cb.setBackground(titleBar.getBackground());
    cb.setBorderPainted(false);
    cb.setFocusPainted(false);
    titleBar.add(cb);
    titleBar.add(Box.createRigidArea(new Dimension(3, 0)));
    owner = workspace;
    // closes the currently active tab
    cb.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        // Reads the active tab at click time, so the button always closes the tab that is showing.
        getOwner(TabBar.this).closeTab(
          (Tab) getActiveTab(TabBar.this));
      }
    });
    this.setBorder(BorderFactory.createEmptyBorder(4 , 4,2
        , 5));
    BorderLayout tbLayout = null;
    (tbLayout = new BorderLayout()).setVgap(3);
    this.setLayout(tbLayout);
    this.add(titleBar, BorderLayout.NORTH );
  }

  public final void showComponent(Component t) {
    // Re-selecting the same tab is a no-op, so its title and visibility are left untouched.
    if (t == activeTab) {
      return;
    }
    Component oldTab = activeTab;
    String title = null;
    if (t != null) {
      this.activeTab = t;
      title = ((Tab) activeTab).getTitle();
      cb.setEnabled(true);
    } else {
      // With no tab, a blank placeholder fills the center and the close button is disabled, so the
      // placeholder cannot be closed.
      activeTab = new JPanel();
      title = "No Tabs...";
      cb.setEnabled(false);
    }
    titleBar.setTitle(title);
    // A tab is added only once; later switches just toggle visibility.
    if (activeTab.getParent() != this) {
      add(activeTab, BorderLayout.CENTER);
    } else {
      ((BorderLayout) getLayout()).addLayoutComponent(activeTab, BorderLayout.CENTER);
    }
    activeTab.setVisible(true);
    if (oldTab != null) {
      // BorderLayout sizes only the last component set at CENTER. A tab that was already a child
      // is set at CENTER again, and takes the outgoing tab's size until the next layout.
      activeTab.setSize(oldTab.getSize());
      oldTab.setVisible(false);
    }
  }

  /**
   * Shows the active tab's title again, after the tab was renamed.
   */
  final void refreshTitle() {
    if (activeTab instanceof Tab) {
      titleBar.setTitle(((Tab) activeTab).getTitle());
    }
  }

  /**
   * Static accessors let the anonymous listener read these private fields.
   */
  static final Component getActiveTab(TabBar tb) {
    return tb.activeTab;
  }

  static final Workspace getOwner(TabBar tb) {
    return tb.owner;
  }
} /// TabBar
