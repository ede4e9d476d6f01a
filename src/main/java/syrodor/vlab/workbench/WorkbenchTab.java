/*
 * Places a WorkbenchPanel (the bench) and a vertical WorkbenchToolBar inside a workspace Tab, with
 * the toolbar at the west edge, the bench in the center and 2-pixel gaps. The toolbar's store and
 * retrieve buttons come from the workspace laboratory's stockroom, so that stockroom must exist
 * when the tab is built. Selecting the tab points the shared edit actions at the bench and focuses
 * it, and deselecting clears that target. The listener methods pass straight through to the bench.
 */
package syrodor.vlab.workbench;

import syrodor.vlab.stockroom.Stockroom;
import syrodor.vlab.workspace.Tab;
import syrodor.vlab.workspace.Workspace;
import syrodor.widgets.Borders;
import syrodor.widgets.EditableComponent;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.event.SelectionListener;
import syrodor.workbench.WorkbenchPanel;
import syrodor.workbench.event.MixtureListener;

import java.awt.BorderLayout;

import javax.swing.border.Border;

public final class WorkbenchTab extends Tab {
  // PROPERTIES
  private WorkbenchPanel bench        = new WorkbenchPanel();
  private WorkbenchToolBar toolBar    = null;


  public WorkbenchTab(Workspace workspace, String title) {
    super(workspace, title);
    BorderLayout layout = null;
    (layout = new BorderLayout()).setHgap(2);
    layout.setVgap(2);
    this.setLayout(layout);
    Stockroom sr = workspace.getLaboratory().getStockroom();
    // The bench field is already initialised at this point, so the toolbar can bind its delete and
    // glassware menu items to the bench's actions.
    toolBar = new WorkbenchToolBar(bench, sr);
    this.add(toolBar, BorderLayout.WEST);
    // These two calls form a two-way focus cycle, so Tab moves between the toolbar and the bench
    // in both directions.
    toolBar.setNextFocusableComponent(bench);
    bench.setNextFocusableComponent(toolBar);
    Border shadow = null;
    shadow = Borders.createDefaultShadowBorder();
    Border inset = Borders.createInsetBorder(0, 0, 1, 0);
    // Combines a 1-pixel inset on the bottom edge only with the default shadow border.
    bench.setBorder(Borders.createCompoundBorder(inset, shadow));
    this.add(bench, BorderLayout.CENTER );
  }

  public final void select() {
    super.select();
    // The registry's edit actions act on whichever target was set last, so this makes them act on
    // this bench while the tab is shown.
    EditorRegistry.getEditActions().setTarget(bench);
    bench.requestFocus();
  }

  public final void deselect() {
    super.deselect();
    // The cast picks the EditableComponent overload of setTarget for the null argument.
    EditorRegistry.getEditActions().setTarget(((EditableComponent) null));
  }

  public final void addWidgetListener(SelectionListener sl) {
    bench.addWidgetListener(sl);
  }

  public final void removeWidgetListener(SelectionListener sl) {
    bench.removeWidgetListener(sl);
  }

  public final void addBenchListener(MixtureListener cl) {
    bench.addWorkbenchListener(cl);
  }

  public final void removeBenchListener(MixtureListener cl) {
    bench.removeWorkbenchListener(cl);
  }


  /**
   * Retrieve the peer workbench panel for this component.
   */
  public final WorkbenchPanel getBench() {
    return bench;
  }
  
  public final WorkbenchToolBar getToolBar() {
    return toolBar;
  }

  /**
   * The id that the bench's traces name: the tab's title.
   */
  public final String getWorkbenchId() {
    // Because the id is the title, renaming the tab with setTitle also changes this id.
    return getTitle();
  }

  /**
   * Lays out and repaints the tab after the bench has changed.
   */
  public final void refresh() {
    revalidate();
    repaint();
  }
} // WorkbenchTab
