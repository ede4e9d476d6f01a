package syrodor.widgets;

import syrodor.international.Translator;
import syrodor.widgets.desktop.DesktopComponent;
import syrodor.widgets.desktop.DesktopMouseHandler;
import syrodor.widgets.desktop.RubberBandSelector;
import syrodor.widgets.desktop.WidgetDragHandler;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;
import syrodor.workbench.WorkbenchPanel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The canvas of the light-weight desktop components. It keeps the components in paint order and
 * the selection, paints both with the rubber band, and turns mouse input into clicks, drags and
 * selections through a DesktopMouseHandler, a RubberBandSelector and a WidgetDragHandler. As an
 * EditableComponent it copies, cuts, pastes and deletes its selection.
 */
public class DesktopPanel extends JPanel implements EditableComponent {

  /** The components, back to front. */
  private Vector components = new Vector();

  /** The selected components, in the order they were selected. */
  protected Vector selection = new Vector();

  private Vector selectionListeners = new Vector();
  private Vector widgetListeners = new Vector();
  private Vector changeListeners = new Vector();
  private Vector workbenchPanels = new Vector();

  /** The component under the pointer, and the drop target marked by highlight. */
  private DesktopComponent hovered = null;
  private DesktopComponent highlighted = null;

  /** The drawing scale set by zoom and fit, and whether the grid is drawn. */
  private double scale = 1.0;
  private boolean gridShown = false;

  private RubberBandSelector rubberBand = new RubberBandSelector(this);
  private WidgetDragHandler dragHandler = new WidgetDragHandler(this);

  /** Selects every component. */
  protected ToolAction selectAllAction = new ToolAction(Translator.translate("Select All")) {
    public void actionPerformed(ActionEvent e) {
      selectComponents((Vector) components.clone());
    }
  };

  /** Removes the selected components. */
  public ToolAction deleteAction = new ToolAction(Translator.translate("Remove")) {
    public void actionPerformed(ActionEvent e) {
      delete();
    }
  };

  public DesktopPanel() {
    new DesktopMouseHandler(this);
    addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent e) {
        hoverAt(e.getX(), e.getY());
      }
    });
    deleteAction.setEnabled(false);
  }

  // Components

  public void addComponent(DesktopComponent c) {
    c.setCanvas(this);
    components.addElement(c);
    repaint(c.getBounds());
  }

  public final int getDesktopComponentCount() {
    // Null while JPanel's constructor runs updateUI, before the fields are set.
    return (components == null) ? 0 : components.size();
  }

  public final DesktopComponent getDesktopComponent(int i) {
    return (DesktopComponent) components.elementAt(i);
  }

  /** Returns the front-most component that holds the point. */
  public final DesktopComponent componentAt(int x, int y) {
    for (int i = components.size() - 1; i >= 0; i--) {
      DesktopComponent dc = (DesktopComponent) components.elementAt(i);
      if (dc.containsPoint(x - dc.getX(), y - dc.getY())) return dc;
    }
    return null;
  }

  /** Takes the given components off the desktop and out of the selection. */
  public void onComponentsRemoved(Vector removed) {
    Vector remaining = (Vector) selection.clone();
    for (int i = 0; i < removed.size(); i++) {
      DesktopComponent dc = (DesktopComponent) removed.elementAt(i);
      components.removeElement(dc);
      remaining.removeElement(dc);
      if (dc == hovered) hovered = null;
      if (dc == highlighted) highlighted = null;
    }
    selectComponents(remaining, true, false);
    repaint();
  }

  /** Runs before the selection is deleted. */
  public void clearFlaskReferences() {
  }

  public final void moveToTop(DesktopComponent c) {
    if (components.removeElement(c)) {
      components.addElement(c);
      repaint(c.getBounds());
    }
  }

  public final void refresh() {
    repaint();
  }

  public final void refreshComponent(DesktopComponent c) {
    repaint(c.getBounds());
  }

  // Selection

  public final Vector getSelection() {
    return selection;
  }

  /**
   * Changes the selection and tells the listeners. With blanket the given components replace the
   * selection, otherwise they are added to it; with toggle a selected one is taken out instead.
   */
  public void selectComponents(Vector dComps, boolean blanket, boolean toggle) {
    Vector items = (Vector) dComps.clone();
    Vector old = selection;
    selection = blanket ? new Vector() : (Vector) old.clone();
    for (int i = 0; i < items.size(); i++) {
      Object c = items.elementAt(i);
      if (toggle && old.contains(c)) {
        selection.removeElement(c);
      } else if (!selection.contains(c)) {
        selection.addElement(c);
      }
    }
    markSelection(old);
    fireSelection();
  }

  public final void selectComponents(Vector dComps) {
    selectComponents(dComps, true, false);
  }

  public final void select(DesktopComponent c) {
    Vector v = new Vector();
    v.addElement(c);
    selectComponents(v, true, false);
  }

  /**
   * The whole new selection is passed on, so that a subclass sees every selected component.
   */
  public final void addToSelection(DesktopComponent c) {
    Vector v = (Vector) selection.clone();
    if (!v.contains(c)) v.addElement(c);
    selectComponents(v, true, false);
  }

  public final void toggleSelection(DesktopComponent c) {
    Vector v = (Vector) selection.clone();
    if (!v.removeElement(c)) v.addElement(c);
    selectComponents(v, true, false);
  }

  public final void clearSelection() {
    selectComponents(new Vector(), true, false);
  }

  /**
   * Makes the components that meet the rectangle the selection. The listeners are told only when
   * notify is set; the rubber band tells them once, when it finishes.
   */
  public final void selectRegion(int x1, int y1, int x2, int y2, boolean notify, boolean blanket) {
    Vector inside = new Vector();
    for (int i = 0; i < components.size(); i++) {
      DesktopComponent dc = (DesktopComponent) components.elementAt(i);
      if (dc.intersects(x1, y1, x2, y2)) inside.addElement(dc);
    }
    if (notify) {
      selectComponents(inside, blanket, false);
    } else {
      Vector old = selection;
      selection = inside;
      markSelection(old);
    }
  }

  /** Sets the flags the painters read on the components that joined or left the selection. */
  private void markSelection(Vector old) {
    for (int i = 0; i < old.size(); i++) {
      DesktopComponent dc = (DesktopComponent) old.elementAt(i);
      if (!selection.contains(dc)) {
        dc.setEnabled(false);
        dc.deselect();
        if (dc != highlighted) dc.unhighlight();
        repaint(dc.getBounds());
      }
    }
    for (int i = 0; i < selection.size(); i++) {
      DesktopComponent dc = (DesktopComponent) selection.elementAt(i);
      if (!old.contains(dc)) {
        dc.setEnabled(true);
        dc.select();
        dc.highlight();
        repaint(dc.getBounds());
      }
    }
  }

  private void fireSelection() {
    PayloadEvent e = new PayloadEvent(this, selection.clone());
    Vector all = new Vector(selectionListeners);
    all.addAll(widgetListeners);
    all.addAll(changeListeners);
    for (int i = 0; i < all.size(); i++) {
      ((SelectionListener) all.elementAt(i)).onSelected(e);
    }
    deleteAction.setEnabled(canDelete());
  }

  /** Tells the listeners again, so that they show the changed flask. */
  public final void flaskChanged(DesktopComponent flask) {
    fireSelection();
  }

  public final void addSelectionListener(SelectionListener l) {
    selectionListeners.addElement(l);
  }

  public final void addWidgetListener(SelectionListener l) {
    widgetListeners.addElement(l);
  }

  public final void removeWidgetListener(SelectionListener l) {
    widgetListeners.removeElement(l);
  }

  // EditableComponent

  public final Object getSource() {
    return selection.isEmpty() ? null : selection;
  }

  public final void addChangeListener(SelectionListener l) {
    changeListeners.addElement(l);
  }

  public final void removeChangeListener(SelectionListener l) {
    changeListeners.removeElement(l);
  }

  public final boolean canCopy() {
    return !selection.isEmpty();
  }

  /**
   * Puts copies of the selected components on the clipboard. Only a component whose clone keeps
   * its class is copied; the others clone to a plain component that draws nothing.
   */
  public final void copy() {
    Vector copies = new Vector();
    for (int i = 0; i < selection.size(); i++) {
      Object copy = ((DesktopComponent) selection.elementAt(i)).clone();
      if (copy.getClass() == selection.elementAt(i).getClass()) copies.addElement(copy);
    }
    EditorRegistry.getEditActions().setValue(copies);
  }

  public final boolean canCut() {
    return !selection.isEmpty();
  }

  public final void cut() {
    copy();
    delete();
  }

  public final boolean canPaste() {
    return EditorRegistry.getEditActions().getValue() instanceof Vector;
  }

  /** Adds copies of the clipboard's components, a little below and right, and selects them. */
  public final void paste() {
    Vector copies = (Vector) EditorRegistry.getEditActions().getValue();
    final Vector pasted = new Vector();
    for (int i = 0; i < copies.size(); i++) {
      DesktopComponent dc = (DesktopComponent) ((DesktopComponent) copies.elementAt(i)).clone();
      dc.setLocation(new java.awt.Point(dc.getX() + 2 * getMargin(), dc.getY() + 2 * getMargin()));
      addComponent(dc);
      pasted.addElement(dc);
    }
    selectComponents(pasted);
    EditorRegistry.getHistory().add(new ReversibleAction("Add Components") {
      public void undo() {
        takeAway(pasted);
      }

      public void redo() {
        putBack(pasted, new Vector());
      }
    });
  }

  public final boolean canDelete() {
    return !selection.isEmpty();
  }

  public final void delete() {
    final Vector removed = (Vector) selection.clone();
    final Vector links = getLinks(removed);
    takeAway(removed);
    EditorRegistry.getHistory().add(new ReversibleAction("Remove Components") {
      public void undo() {
        putBack(removed, links);
      }

      public void redo() {
        takeAway(removed);
      }
    });
  }

  /** Selects the components and takes them off the desktop, as Delete does. */
  private void takeAway(Vector dComps) {
    selectComponents(dComps);
    clearFlaskReferences();
    onComponentsRemoved(dComps);
  }

  /** Adds the components again, makes their links again and selects them. */
  private void putBack(Vector dComps, Vector links) {
    for (int i = 0; i < dComps.size(); i++) {
      addComponent((DesktopComponent) dComps.elementAt(i));
    }
    restoreLinks(links);
    selectComponents(dComps);
  }

  /** Returns the links of the given components that restoreLinks makes again; none here. */
  protected Vector getLinks(Vector dComps) {
    return new Vector();
  }

  /** Makes the links that getLinks returned again. */
  protected void restoreLinks(Vector links) {
  }

  // Mouse, drag and paint

  public final WidgetDragHandler getDragHandler() {
    return dragHandler;
  }

  public final RubberBandSelector getRubberBand() {
    return rubberBand;
  }

  /** Registers a workbench that is told about drags of the selection. */
  public final void addDragListener(WorkbenchPanel panel) {
    workbenchPanels.addElement(panel);
  }

  public final Vector getWorkbenchPanels() {
    return workbenchPanels;
  }

  /** Marks the drop target; null clears the mark. */
  public final void highlight(DesktopComponent c) {
    if (c == highlighted) return;
    if (highlighted != null && !selection.contains(highlighted)) highlighted.unhighlight();
    highlighted = c;
    if (c != null) c.highlight();
    repaint();
  }

  public final DesktopPanel getCanvas() {
    return this;
  }

  public final void onComponentPressed() {
    requestFocus();
  }

  /** Repaints the box between two corners. */
  public final void repaintArea(int x1, int y1, int x2, int y2) {
    repaint(x1, y1, x2 - x1, y2 - y1);
  }

  /** The distance that components keep from the edges. */
  public final int getMargin() {
    return 4;
  }

  protected void showContextMenu(int x, int y) {
  }

  /** Marks the component under the pointer as hovered and passes the pointer on to it. */
  private void hoverAt(int x, int y) {
    DesktopComponent dc = componentAt(x, y);
    if (dc != hovered) {
      if (hovered != null) {
        hovered.setVisible(false);
        repaint(hovered.getBounds());
      }
      hovered = dc;
      if (dc != null) dc.setVisible(true);
    }
    if (dc != null) {
      dc.hoverAt(x - dc.getX(), y - dc.getY());
      repaint(dc.getBounds());
    }
  }

  /** Multiplies the drawing scale, and the mouse positions with it. */
  public final void zoom(double factor) {
    scale *= factor;
    // Zooming in and back out lands on exactly 1 again.
    if (Math.abs(scale - 1.0) < 1e-9) scale = 1.0;
    repaint();
  }

  /** Sets the scale so that every component is in view. */
  public final void fit() {
    Rectangle all = new Rectangle();
    for (int i = 0; i < components.size(); i++) {
      all.add(((DesktopComponent) components.elementAt(i)).getBounds());
    }
    if (all.width > 0 && all.height > 0 && getWidth() > 0 && getHeight() > 0) {
      scale = Math.min(getWidth() / (double) (all.x + all.width + getMargin()),
                       getHeight() / (double) (all.y + all.height + getMargin()));
    }
    repaint();
  }

  public final void setGridShown(boolean shown) {
    gridShown = shown;
    repaint();
  }

  public final boolean isGridShown() {
    return gridShown;
  }

  public final double getScale() {
    return scale;
  }

  /** The mouse positions are divided by the scale, so listeners see desktop coordinates. */
  protected void processMouseEvent(MouseEvent e) {
    super.processMouseEvent(unscale(e));
  }

  protected void processMouseMotionEvent(MouseEvent e) {
    super.processMouseMotionEvent(unscale(e));
  }

  private MouseEvent unscale(MouseEvent e) {
    if (scale == 1.0) return e;
    return new MouseEvent(e.getComponent(), e.getID(), e.getWhen(), e.getModifiers(),
        (int) (e.getX() / scale), (int) (e.getY() / scale), e.getClickCount(),
        e.isPopupTrigger(), e.getButton());
  }

  /** While scaled, any repaint covers the whole panel, since areas are given unscaled. */
  public void repaint(long tm, int x, int y, int width, int height) {
    if (scale == 1.0) {
      super.repaint(tm, x, y, width, height);
    } else {
      super.repaint(tm, 0, 0, getWidth(), getHeight());
    }
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    Graphics2D g2 = (Graphics2D) g.create();
    g2.scale(scale, scale);
    if (gridShown) {
      g2.setColor(getBackground().darker());
      int w = (int) (getWidth() / scale);
      int h = (int) (getHeight() / scale);
      for (int x = 0; x < w; x += 20) g2.drawLine(x, 0, x, h);
      for (int y = 0; y < h; y += 20) g2.drawLine(0, y, w, y);
    }
    Rectangle clip = g2.getClipBounds();
    for (int i = 0; i < components.size(); i++) {
      DesktopComponent dc = (DesktopComponent) components.elementAt(i);
      g2.translate(dc.getX(), dc.getY());
      g2.clipRect(0, 0, dc.getWidth2(), dc.getHeight2());
      dc.paint(g2);
      g2.translate(-dc.getX(), -dc.getY());
      g2.setClip(clip);
    }
    rubberBand.drawRubberBand(g2);
    g2.dispose();
  }
}
