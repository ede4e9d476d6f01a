/*
 * Groups child components whose positions come from link records: each link places its target
 * child so that a slot on the target meets a slot on the source, then adds a pixel offset.
 * layoutChildren resolves the links in dependency order and shifts the children so the group's
 * top-left is at 0,0. It also keeps an optional pivot point fixed relative to the canvas and
 * clamps the group inside the canvas margin. Mouse calls go to the frontmost child under the
 * point, in that child's local coordinates, and color, font, enabled and visible changes are
 * pushed down to every child.
 */
package syrodor.widgets.desktop;

import syrodor.workbench.BoundsAccumulator;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * CompositeWidget represents a group of other DesktopComponents
 * via parent-child relations.
 *
 */
public class CompositeWidget extends DesktopComponent {
  // Fields
  private Vector children = new Vector();
  private Vector links = new Vector();
  private DesktopComponent pivotWidget = null;
  private Anchor pivotAnchor = null;
  private double anchorX = 0.0;
  private double anchorY = 0.0;
  private DesktopComponent focusedWidget = null;
  /**
   * Guards layoutChildren against re-entry: moving a child calls its setBounds, which calls
   * layoutChildren on this parent again.
   */
  private boolean layoutReady = true;

  // Constructors
  public CompositeWidget() {
  }

  /**
   * Each link endpoint and the pivot must be among cw's children, because they are mapped to the
   * clones by their position in the children list.
   */
  public CompositeWidget(CompositeWidget cw) {
    super(cw);

    for (int i = 0; i < cw.children.size(); i++) {
      DesktopComponent dc = (DesktopComponent) cw.children.elementAt(i);
      DesktopComponent clone = (DesktopComponent) dc.clone();
      // The clone is attached directly rather than through addChild, so its colors are not
      // overwritten with this composite's colors.
      clone.setParent(this);
      children.addElement(clone);
    }

    for (int i = 0; i < cw.links.size(); i++) {
      LinkRecord lr = (LinkRecord) cw.links.elementAt(i);
      DesktopComponent oldTarget = lr.getTarget();
      DesktopComponent oldSource = lr.getSource();
      Anchor targetSlot = lr.getTargetSlot();
      Anchor sourceSlot = lr.getSourceSlot();
      int sourceIndex = lr.getSourceIndex();
      int targetIndex = lr.getTargetIndex();

      int targetSub = cw.children.indexOf(oldTarget);
      int sourceSub = cw.children.indexOf(oldSource);

      // The clone at the same index stands in for the original endpoint, so the copy's links never
      // point into cw.
      DesktopComponent newTarget = (DesktopComponent) children.elementAt(targetSub);
      DesktopComponent newSource = (DesktopComponent) children.elementAt(sourceSub);
      LinkRecord newLr = new LinkRecord(newSource, sourceSlot,
                                        newTarget, targetSlot, sourceIndex, targetIndex);

      links.addElement(newLr);
    }

    if (cw.pivotWidget != null) {
      int sub = cw.children.indexOf(cw.pivotWidget);
      pivotWidget = (DesktopComponent) children.elementAt(sub);
    }

    // The Anchor is shared rather than copied; Anchor has no setters.
    if (cw.pivotAnchor != null) {
      pivotAnchor = cw.pivotAnchor;
    }

    // Copying the recorded pivot point lets the copy's first layout compare against the same
    // reference as the original.
    anchorX = cw.anchorX;
    anchorY = cw.anchorY;
  }

  public Object clone() {
    return new CompositeWidget(this);
  }

  // Methods
  public final void addChild(DesktopComponent c) {
    // Appending puts the child last, so it is painted on top and childAt finds it first. It takes
    // the composite's four colors but not its font, and no layout is run here.
    children.insertElementAt(c, children.size());
    c.setParent(this);
    c.setBackgroundColor(getBackgroundColor());
    c.setForegroundColor(getForegroundColor());
    c.setShadowColor(getShadowColor());
    c.setBorderColor(getBorderColor());
  }

  public final void removeChild(DesktopComponent c) {
    children.removeElement(c);
    c.setParent( (CompositeWidget) null);

    // linksOf returns a separate vector, so removing entries from links does not disturb this
    // enumeration. Every link with the child at either end is dropped.
    Enumeration e = linksOf(c).elements();
    while (e.hasMoreElements())
      links.removeElement(e.nextElement());
  }

  /**
   * Children are painted in list order, each translated to its own origin and clipped to its size.
   * The saved clip is restored after each child because clipRect only narrows the clip, and
   * without the restore later children would be cut off.
   */
  public final void paintOverlay(Graphics g) {
    Rectangle clip = g.getClipBounds();
    Enumeration e = children.elements();
    while (e.hasMoreElements()) {
      DesktopComponent dc = (DesktopComponent) e.nextElement();
      g.translate(dc.getX(), dc.getY());
      g.clipRect(0, 0, dc.getWidth2(), dc.getHeight2());
      dc.paint(g);
      g.translate( -dc.getX(), -dc.getY());
      g.setClip(clip);
    }
  }

  /**
   * Only the children count as a hit: a point inside the composite's bounds but between children
   * returns false.
   */
  public final boolean hitTest(int x, int y) {
    Enumeration e = children.elements();
    while (e.hasMoreElements()) {
      DesktopComponent dc = (DesktopComponent) e.nextElement();
      if (dc.hitTest(x - dc.getX(), y - dc.getY())) return true;
    }
    return false;
  }

  public final void addLink(LinkRecord l) {
    links.addElement(l);
  }

  public final void clearLinks() {
    links.removeAllElements();
  }

  public final Vector linksOf(DesktopComponent c) {
    Vector v = new Vector();
    Enumeration e = links.elements();
    while (e.hasMoreElements()) {
      LinkRecord lr = (LinkRecord) e.nextElement();
      // A link matches when the component is at either end, compared with equals.
      if (lr.getTarget().equals(c) || lr.getSource().equals(c)) v.addElement(lr);
    }
    return v;
  }

  /**
   * Records the pivot point in this composite's child coordinates, rounded up. For example, a
   * child at x=10 with width 25 and CENTER gives ceil(22.5)=23. The component should be a child,
   * because layoutChildren measures it again in the same coordinates.
   */
  public final void setPivot(DesktopComponent c, Anchor anchor) {
    pivotWidget = c;
    pivotAnchor = anchor;
    anchorX = Math.ceil(
        c.getX() + c.getWidth2() * anchor.getFractionX());
    anchorY = Math.ceil(
        c.getY() + c.getHeight2() * anchor.getFractionY());
  }

  /**
   * Repeated passes over the pending children each place the first child whose incoming links all
   * come from already placed children, then start over. A pass that places nothing ends the loop,
   * so children caught in a cycle of links keep their old positions.
   */
  public final void layoutChildren() {
    if (!layoutReady) return;
    layoutReady = false;

    Vector pending = new Vector();
    Vector laidOut = new Vector();
    Enumeration e = children.elements();

    // Pending = all children
    while (e.hasMoreElements()) {
      pending.addElement(e.nextElement());
    }

    // Lay out children based on the links
    boolean canLayOut = true;
    while (pending.size() > 0 && canLayOut) {
      canLayOut = false;
      e = pending.elements();

      while (e.hasMoreElements()) {
        DesktopComponent child = (DesktopComponent) e.nextElement();

        boolean allLaidOut = true;
        Vector links = linksOf(child);
        Enumeration le = links.elements();
        while (le.hasMoreElements()) {
          LinkRecord lr = (LinkRecord) le.nextElement();
          // Only links that target this child matter. A source that is not a child at all is never
          // in pending and does not block placement.
          if (lr.getTarget().equals(child)) {
            if (pending.contains(lr.getSource())) {
              allLaidOut = false;
              break;
            }
          }
        }
        
        // Every source of this child is laid out: place the child
        if (allLaidOut) {
          // A child with no incoming link ends up at 0,0. When several links target the same
          // child, the last one in link order decides its position.
          child.setX(0);
          child.setY(0);
          Enumeration le2 = links.elements();
          while (le2.hasMoreElements()) {
            LinkRecord lr = (LinkRecord) le2.nextElement();
            if (lr.getTarget().equals(child)) {
              DesktopComponent src = lr.getSource();
              Anchor sourceSlot = lr.getSourceSlot();
              Anchor targetSlot = lr.getTargetSlot();

              // For example, take a source at (10,20) of size 40x30 with slot RIGHT_MIDDLE, which
              // gives (50,35). A 20x10 child with slot LEFT_MIDDLE then gets x=50 and y=35-5=30.
              // The int casts truncate fractions.
              int x = (int) (src.getX()
                  + src.getWidth2() * sourceSlot.getFractionX());
              int y = (int) (src.getY()
                  + src.getHeight2() * sourceSlot.getFractionY());

              x = (int) (x - child.getWidth2() * targetSlot.getFractionX());
              y = (int) (y - child.getHeight2() * targetSlot.getFractionY());

              // Here the two indices act as x and y pixel offsets added after the slots are
              // aligned.
              x += lr.getSourceIndex();
              y += lr.getTargetIndex();

              child.setX(x);
              child.setY(y);
            }
          }
          laidOut.addElement(child);
          pending.removeElement(child);
          canLayOut = true;
          // Leaving the scan after removing a child from pending avoids enumerating a vector that
          // has just shrunk; the outer loop then starts a fresh pass.
          break;
        }
      }
    }

    // If there are children add them and compute the bounds,
    // otherwise set the size to zero 
    if (children.size() > 0) {
      BoundsAccumulator ac = new BoundsAccumulator();
      Enumeration le = children.elements();
      while (le.hasMoreElements()) {
        ac.includeRect( ( (DesktopComponent) le.nextElement()).getBounds());
      }

      // Normalize children layout to keep them top-left-anchored 
      if (ac.getMinX() != 0.0 || ac.getMinY() != 0.0) {
        Enumeration me = children.elements();
        while (me.hasMoreElements()) {
          DesktopComponent child = ( (DesktopComponent) me.nextElement());
          child.setX(child.getX() - (int) ac.getMinX());
          child.setY(child.getY() - (int) ac.getMinY());
        }
      }

      int x = getX();
      int y = getY();

      // If a pivot is set, keep its anchor point in place
      if (getPivotWidget() != null) {
        DesktopComponent src = getPivotWidget();
        Anchor sourceSlot = getPivotAnchor();
        double pivotX = Math.ceil(src.getX() + sourceSlot.getFractionX() * src.getWidth2());
        double pivotY = Math.ceil(src.getY() + sourceSlot.getFractionY() * src.getHeight2());

        // If the pivot point moved from 23 to 30 inside the group, the composite moves 7 to the
        // left, so the point stays put on the canvas. The new point becomes the reference for the
        // next layout.
        x += (anchorX - pivotX);
        y += (anchorY - pivotY);
        anchorX = pivotX;
        anchorY = pivotY;
      }

      if (getCanvas() != null) {
        // keep it on the canvas
        int margin = getCanvas().getMargin();

        // The upper bound is applied last, so a group wider than the canvas minus both margins is
        // pushed left past the margin. For example, with canvas width 500, margin 10 and group
        // width 100, x stays within 10..390.
        x = Math.min(Math.max(x, margin),
                     getCanvas().getWidth() - margin - (int) ac.getWidth());
        y = Math.min(Math.max(y, margin),
                     getCanvas().getHeight() - margin - (int) ac.getHeight());
      }

      // If this composite has its own parent, setBounds runs that parent's layout next.
      setBounds(x, y, (int) ac.getWidth(), (int) ac.getHeight());
    }
    else {
      // An empty group keeps its position and gets zero size.
      setSize(0,0);
    }
    
    layoutReady = true;
  }

  public final boolean containsPoint(int x, int y) {
    DesktopComponent dc = childAt(x, y);
    if (dc != null) {
      return dc.containsPoint(x - dc.getX(), y - dc.getY());
    }
    else {
      return false;
    }
  }

  /**
   * Propagation happens only when this composite's own flag changes, so a child set differently on
   * its own is left alone when the composite already has v.
   */
  public final void setEnabled(boolean v) {
    if (v != isEnabled()) {
      super.setEnabled(v);

      Enumeration e = children.elements();
      while (e.hasMoreElements()) {
        ( (DesktopComponent) e.nextElement()).setEnabled(v);
      }
    }
  }

  public final void setVisible(boolean v) {
    if (v != isVisible()) {
      super.setVisible(v);
      if(children!=null){
        Enumeration e = children.elements();
        while (e.hasMoreElements()) {
          ( (DesktopComponent) e.nextElement()).setVisible(v);
        }
      }
    }
  }

  public final DesktopComponent childAt(int x, int y) {
    int dx = 0;
    int dy = 0;

    // Going backwards matches paint order: the last child drawn is the one tested first.
    for (int i = children.size() - 1; i > -1; i--) { // Reverse iteration finds the front child!
      DesktopComponent dc = (DesktopComponent) children.elementAt(i);
      if (dc.hitTest(x - dc.getX(), y - dc.getY()))
        return dc;
    }

    return null;
  }

  /**
   * The point is converted to the hit child's local coordinates; if no child is hit, nothing
   * happens. pressAt and dragAt below work the same way.
   */
  public final void clickAt(int x, int y, int mod) {
    DesktopComponent dc = childAt(x, y);

    if (dc != null) {
      dc.clickAt(x - dc.getX(), y - dc.getY(), mod);
    }
  }

  public final void pressAt(int x, int y) {
    DesktopComponent dc = childAt(x, y);

    if (dc != null) {
      dc.pressAt(x - dc.getX(), y - dc.getY());
    }
  }


  public final void dragAt(int x, int y) {
    DesktopComponent dc = childAt(x, y);

    if (dc != null) {
      dc.dragAt(x - dc.getX(), y - dc.getY());
    }
  }


  /**
   * Tracks which child is under the pointer. When that changes, the old child is deselected, the
   * new one selected, and the composite repaints once. Hover is forwarded to the current child on
   * every call, even when nothing changed.
   */
  public final void hoverAt(int x, int y) {
    boolean dirty = false;
    DesktopComponent dc = childAt(x, y);

    if (dc != focusedWidget) {
      if (focusedWidget != null) {
        focusedWidget.deselect();
      }
      focusedWidget = dc;
      if (dc != null) {
        focusedWidget.select();
      }
      dirty = true;
    }

    if (focusedWidget != null) {
      focusedWidget.hoverAt(x - focusedWidget.getX(), y - focusedWidget.getY());
    }

    if (dirty) {
      repaint2();
    }
  }

  public final void deselect() {
    super.deselect();

    if (focusedWidget != null) {
      focusedWidget.deselect();
      // Clearing the focus lets the next hoverAt over the same child select it again.
      focusedWidget = null;
    }
  }

  public final DesktopComponent getPivotWidget() {
    return pivotWidget;
  }

  public final Anchor getPivotAnchor() {
    return pivotAnchor;
  }


  /**
   * Each setter stores the value and then passes it to every child; a child that is itself a
   * composite passes it further down. setFont below follows the same pattern.
   */
  public final void setForegroundColor(Color c) {
    super.setForegroundColor(c);

    for (int i = 0; i < children.size(); i++) {
      DesktopComponent dc = (DesktopComponent) children.elementAt(i);
      dc.setForegroundColor(c);
    }

  }


  public final void setBackgroundColor(Color c) {
    super.setBackgroundColor(c);

    for (int i = 0; i < children.size(); i++) {
      DesktopComponent dc = (DesktopComponent) children.elementAt(i);
      dc.setBackgroundColor(c);
    }
  }

  public final void setBorderColor(Color c) {
    super.setBorderColor(c);

    for (int i = 0; i < children.size(); i++) {
      DesktopComponent dc = (DesktopComponent) children.elementAt(i);
      dc.setBorderColor(c);
    }
  }

  public final void setShadowColor(Color c) {
    super.setShadowColor(c);

    for (int i = 0; i < children.size(); i++) {
      DesktopComponent dc = (DesktopComponent) children.elementAt(i);
      dc.setShadowColor(c);
    }
  }

  public final void setFont(Font f) {
    super.setFont(f);

    for (int i = 0; i < children.size(); i++) {
      DesktopComponent dc = (DesktopComponent) children.elementAt(i);
      dc.setFont(f);
    }
  }
  
};
