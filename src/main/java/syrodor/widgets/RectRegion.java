package syrodor.widgets;

import syrodor.workbench.BoundsAccumulator;

import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An irregular hit region: rectangles built in local coordinates, placed at an offset. The
 * desktop components keep their outline in one, and the workbench tests overlaps with it.
 */
public final class RectRegion implements Cloneable {

  private Vector rectangles = new Vector();
  private int offsetX = 0;
  private int offsetY = 0;

  public RectRegion() {
  }

  /** Adds a rectangle, given in local coordinates. */
  public final void add(Rectangle r) {
    rectangles.addElement(new Rectangle(r));
  }

  /** Replaces every rectangle with the one given. */
  public final void setBounds(Rectangle r) {
    rectangles.removeAllElements();
    add(r);
  }

  /** Places the region at the given offset. */
  public final void setOffset(int x, int y) {
    offsetX = x;
    offsetY = y;
  }

  /** Moves the region by the given amount. */
  public final void translate(int dx, int dy) {
    offsetX += dx;
    offsetY += dy;
  }

  /** Returns the box around every rectangle, at the offset; empty when there are none. */
  public final Rectangle getBounds() {
    if (rectangles.isEmpty()) return new Rectangle(offsetX, offsetY, 0, 0);
    BoundsAccumulator ac = new BoundsAccumulator();
    Enumeration e = rectangles.elements();
    while (e.hasMoreElements()) {
      Rectangle r = (Rectangle) e.nextElement();
      ac.includeXYWH(r.x + offsetX, r.y + offsetY, r.width, r.height);
    }
    return ac.toRectangle();
  }

  /**
   * Tells whether any rectangle of this region overlaps any rectangle of the other region, the
   * other one shifted by dx and dy.
   */
  public final boolean intersects(RectRegion other, int dx, int dy) {
    for (int i = 0; i < rectangles.size(); i++) {
      Rectangle a = new Rectangle((Rectangle) rectangles.elementAt(i));
      a.translate(offsetX, offsetY);
      for (int j = 0; j < other.rectangles.size(); j++) {
        Rectangle b = new Rectangle((Rectangle) other.rectangles.elementAt(j));
        b.translate(other.offsetX + dx, other.offsetY + dy);
        if (a.intersects(b)) return true;
      }
    }
    return false;
  }

  public Object clone() {
    RectRegion copy = new RectRegion();
    for (int i = 0; i < rectangles.size(); i++) {
      copy.add((Rectangle) rectangles.elementAt(i));
    }
    copy.offsetX = offsetX;
    copy.offsetY = offsetY;
    return copy;
  }
}
