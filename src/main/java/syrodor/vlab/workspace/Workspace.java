package syrodor.vlab.workspace;

import syrodor.international.Translator;
import syrodor.vlab.DocumentViewer;
import syrodor.vlab.workbench.WorkbenchTab;
import syrodor.vlab.workspace.event.WorkspaceEvent;
import syrodor.vlab.workspace.event.WorkspaceListenerAdapter;
import syrodor.vlab.workspace.event.WorkspaceNotifyEvent;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ManagedInternalFrame;
import syrodor.widgets.TabbedPanel;
import syrodor.widgets.ToolAction;
import syrodor.widgets.event.IndexRangeEvent;
import syrodor.widgets.event.IndexRangeListener;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;
import syrodor.widgets.tabpane.TabButton;
import syrodor.workbench.event.MixtureListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The tabs of the laboratory: workbenches and help pages, shown one at a time through a
 * TabbedPanel whose content holder is the TabBar. Its listeners hear of every selection
 * (handleOpened), every added tab (handleClosed), every removed tab (handleChanged) and every
 * change that needs the list of tabs rebuilt (handleRemoved).
 */
public final class Workspace extends JPanel {
  // ACTIONS
  public ToolAction newTabAction = new ToolAction(Translator.translate("New Tab")) {
    public final void actionPerformed(ActionEvent ae) {
      addTab(true);
    }
  };
  public ToolAction renameTabAction = new ToolAction(Translator.translate("Rename Tab...")) {
    public final void actionPerformed(ActionEvent ae) {
      ManagedInternalFrame frame = EditorRegistry.findRootFrame(Workspace.this);
      if (selected != null && frame != null) {
        frame.showFrame(new RenameTabDialog(selected), true);
      }
    }
  };
  public ToolAction closeTabAction = new ToolAction(Translator.translate("Close Tab")) {
    public final void actionPerformed(ActionEvent ae) {
      closeTab(selected);
    }
  };

  // PROPERTIES
  private DocumentViewer laboratory;
  private TabbedPanel tabPanel = new TabbedPanel();
  private Vector tabs = new Vector();
  private Tab selected = null;
  private int benchCount = 0;
  private Vector workspaceListeners = new Vector();
  private Vector widgetListeners = new Vector();
  private Vector benchListeners = new Vector();


  public Workspace(DocumentViewer lab) {
    super(new BorderLayout());
    laboratory = lab;
    tabPanel.replaceContent(new TabBar(this));
    // Clicks on the tab buttons and every selectTab arrive here as the new selection.
    tabPanel.addVetoListener(new SelectionListener() {
      public final void onSelected(PayloadEvent pe) {
        tabSelected((Tab) pe.getValue());
      }

      public final void setSolution(PayloadEvent pe) {
      }
    });
    // A tab dragged to another place: keep the same order here and rebuild the lists.
    tabPanel.addChangeListener(new IndexRangeListener() {
      public final void rangeChanged(IndexRangeEvent e) {
        Object tab = tabs.elementAt(e.getStartIndex());
        tabs.removeElementAt(e.getStartIndex());
        tabs.insertElementAt(tab, e.getEndIndex());
        fireRemoved(null);
      }
    });
    add(tabPanel, BorderLayout.CENTER);
    closeTabAction.setEnabled(false);
    renameTabAction.setEnabled(false);
  }

  /**
   * The laboratory that holds this workspace, and with it the stockroom.
   */
  public final DocumentViewer getLaboratory() {
    return laboratory;
  }

  // TABS
  public final int getTabCount() {
    return tabs.size();
  }

  public final Tab getTab(int index) {
    return (Tab) tabs.elementAt(index);
  }

  public final int getTabIndex(Tab tab) {
    return tabs.indexOf(tab);
  }

  public final Tab getSelectedTab() {
    return selected;
  }

  /**
   * Appends a tab; the first tab is selected as it comes, the others stay behind.
   */
  public final void addTab(Tab tab) {
    tabs.addElement(tab);
    tab.addListener(this);
    if (tab instanceof WorkbenchTab) {
      ((WorkbenchTab) tab).addWidgetListener(new WidgetEventForwarder(this));
      ((WorkbenchTab) tab).addBenchListener(new BenchEventForwarder(this));
    }
    tabPanel.addTab(tab, tab.getTitle(), null);
    for (int i = 0; i < workspaceListeners.size(); i++) {
      ((WorkspaceListenerAdapter) workspaceListeners.elementAt(i))
          .handleClosed(new WorkspaceNotifyEvent(this, tab));
    }
  }

  /**
   * Appends a new workbench tab, and selects it when asked to.
   */
  public final void addTab(boolean select) {
    benchCount++;
    addTab(new WorkbenchTab(this, Translator.translate("Workbench") + " " + benchCount));
    if (select) {
      selectTab(tabs.size() - 1);
    }
  }

  public final void selectTab(int index) {
    tabPanel.setSelectedIndex(index);
  }

  /**
   * Takes a tab out of the workspace; the tab next to it is selected in its place.
   */
  public final void closeTab(Tab tab) {
    if (tab == null || !tabs.contains(tab)) {
      return;
    }
    tabs.removeElement(tab);
    tabPanel.remove(tab);
    tab.onClosed();
    for (int i = 0; i < workspaceListeners.size(); i++) {
      ((WorkspaceListenerAdapter) workspaceListeners.elementAt(i))
          .handleChanged(new WorkspaceNotifyEvent(this, tab));
    }
  }

  private void tabSelected(Tab tab) {
    if (tab == selected) {
      return;
    }
    if (selected != null) {
      selected.deselect();
    }
    selected = tab;
    if (tab != null) {
      tab.select();
    }
    closeTabAction.setEnabled(tab != null);
    renameTabAction.setEnabled(tab != null);
    for (int i = 0; i < workspaceListeners.size(); i++) {
      ((WorkspaceListenerAdapter) workspaceListeners.elementAt(i))
          .handleOpened(new WorkspaceNotifyEvent(this, tab));
    }
  }

  /**
   * A tab's title changed: its tab button, the title strip and the lists follow.
   */
  public final void workspaceChanged(WorkspaceEvent event) {
    Tab tab = (Tab) event.getSource();
    int index = tabs.indexOf(tab);
    if (index < 0) {
      return;
    }
    ((TabButton) tabPanel.getTabBar().getComponent(index)).setText(tab.getTitle());
    ((TabBar) tabPanel.getContent()).refreshTitle();
    fireRemoved(tab);
  }

  private void fireRemoved(Tab tab) {
    for (int i = 0; i < workspaceListeners.size(); i++) {
      ((WorkspaceListenerAdapter) workspaceListeners.elementAt(i))
          .handleRemoved(new WorkspaceNotifyEvent(this, tab));
    }
  }

  // LISTENERS
  public final void addWorkspaceListener(WorkspaceListenerAdapter listener) {
    workspaceListeners.addElement(listener);
  }

  /**
   * Hears the selections of every workbench in this workspace.
   */
  public final void addWidgetListener(SelectionListener listener) {
    widgetListeners.addElement(listener);
  }

  /**
   * Hears the source and recipient changes of every workbench in this workspace.
   */
  public final void addBenchListener(MixtureListener listener) {
    benchListeners.addElement(listener);
  }

  static final Vector getWidgetListeners(Workspace w) {
    return w.widgetListeners;
  }

  static final Vector getBenchListeners(Workspace w) {
    return w.benchListeners;
  }
} /// Workspace
