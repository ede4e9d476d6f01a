package syrodor.widgets.desktop;

import syrodor.widgets.DesktopPanel;
import syrodor.widgets.RectRegion;
import syrodor.workbench.BoundsAccumulator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * DesktopComponent is the base class for classes whose instances are intended
 * to be used inside a DesktopPanel.
 */
public class DesktopComponent implements Cloneable {
  // Fields
  private DesktopPanel canvas = null;
  private CompositeWidget parent = null;

  private int posX = 0;
  private int posY = 0;

  private int width = 0;
  private int height = 0;

  protected RectRegion state = new RectRegion();

  private Color foregroundColor = Color.black;
  private Color backgroundColor = Color.white;
  private Color borderColor = Color.black;
  private Color shadowColor = Color.black;

  private Font  font = new Font("Arial", Font.PLAIN, 11);

  private boolean visible = false;
  private boolean selected = false;
  private boolean enabled = false;
  private boolean highlighted = false;

  // The id of the component
  private String componentId = "";


  // Constructors
  public DesktopComponent() {
  }

  /**
   * The copy takes only position, size, colours and font. Parent, canvas, flags, id and state
   * start fresh, so a copy is detached, hidden and unselected. Colour and font objects are shared
   * with the source.
   */
  public DesktopComponent(DesktopComponent dc) {
    posX = dc.posX;
    posY = dc.posY;

    width = dc.width;
    height = dc.height;

    foregroundColor = dc.foregroundColor;
    backgroundColor = dc.backgroundColor;
    borderColor = dc.borderColor;
    shadowColor = dc.shadowColor;

    font = dc.font;
  }

  /**
   * The result is always a plain DesktopComponent, so a subclass must override clone to keep its
   * own type.
   */
  public Object clone() {
    return new DesktopComponent(this);
  }

  // Methods
  public void paint(Graphics g) {
    paintBody(g);
    paintOverlay(g);
  }

  public void paintBody(Graphics g) {
  }

  public void paintOverlay(Graphics g) {
  }

  /**
   * Only the top-level component repaints, and it repaints its whole bounds, so a change to a
   * nested child repaints the entire outer composite.
   */
  public final void repaint2() {
    if (getParent() != null) {
      getParent().repaint2();
    }
    else {
      if (getCanvas() != null) {
        getCanvas().repaint(getBounds());
      }
    }
  }

  public boolean hitTest(int x, int y) {
    // Coordinates are local to this component and the edges count as inside: a 10 by 10 component
    // accepts 0 to 10 on each axis.
    if (x < 0 || x > getWidth2() || y < 0 || y > getHeight2()) return false;
    return true;
  }

  public final boolean intersects(int x1, int y1, int x2, int y2) {
    return intersectsWithin(x1, y1, x2, y2, 0, 0);
  }

  public final boolean intersectsWithin(int sx1, int sy1, int sx2, int sy2,
                                 int hx, int hy) {
    // The rectangles intersect when neither lies entirely to one side of
    // the other.

    // The method gives the opportunity to test the intersection with a
    // reduction of the dimensions of the receiver.
    // The reduction factors are hx and hy that allow to strip:
    //  -  width/hx from both the left and the right of the receiver (hx == 3 --> 1/3 of the width on each side)
    //  -  height/hy from both the top and the bottom of the receiver (hy == 2 --> 1/2 of the height on each side).

    int decrementHX = (hx == 0 ? 0:(getWidth2() / hx));
    int decrementHY = (hy == 0 ? 0:(getHeight2() / hy));

    // Touching edges count as intersecting. For example, x 10, width 90 and hx 3 strip 30 from
    // each side, leaving 40 to 70 to test against sx1..sx2.
    if (!(
          sx1 > getX() + getWidth2() - decrementHX
          ||
          getX() + decrementHX > sx2
          ||
          sy1 > getY() + getHeight2() - decrementHY
          ||
          getY() + decrementHY > sy2
         ))
      return true;
    else
      return false;
  }

  public boolean containsPoint(int x, int y) {
    return hitTest(x, y);
  }

  public RectRegion getState() {
    return state;
  }

  public final boolean isSelected() {
    return selected;
  }


  public final void select() {
    selected = true;
  }

  public void deselect() {
    selected = false;
  }

  /**
   * This needs a canvas reachable through the parent chain.
   */
  public void pressAt(int x, int y) {
    getCanvas().onComponentPressed();
  }

  public void clickAt(int x, int y, int mod) {
  }

  public void dragAt(int x, int y) {
  }

  public void hoverAt(int x, int y) {
  }

  /**
   * Marks this component as highlighted.
   */
  public void highlight() {
    this.highlighted = true;
  }


  /**
   * Marks this component as not highlighted.
   */
  public void unhighlight() {
    this.highlighted = false;
  }


  /**
   * Tells whether the given component is accepted as a child; the base
   * class accepts none.
   * @param component The component to check
   * @return false
   */
  public boolean acceptsChild(DesktopComponent component) {
    return false;
  }


  public final boolean isHighlighted() {
    return this.highlighted;
  }

  // Accessors
  public final Point getLocation() {
    return new Point(posX, posY);
  }

  public final void setLocation(Point p) {
    // A null point is ignored. Each axis goes through setBounds separately, so a move lays out or
    // repaints twice.
    if (p != null) {
      setX((int)p.getX());
      setY((int)p.getY());
    }
  }

  public final Dimension getSize() {
    return new Dimension(width, height);
  }

  public final void setSize(int newWidth, int newHeight) {
    setBounds(posX, posY, newWidth, newHeight);
  }

  public final void setSize(Dimension d) {
    setBounds(posX, posY, (int)d.getWidth(), (int)d.getHeight());
  }

  public final Rectangle getBounds() {
    return new Rectangle(getLocation(), getSize());
  }

  /**
   * The old bounds are captured before the fields change, so the top-level repaint covers both the
   * vacated and the new area. Under a parent, the parent re-lays out every child instead, which
   * can overwrite the x and y just set.
   */
  public void setBounds(int x, int y, int width, int height) {
    BoundsAccumulator old = new BoundsAccumulator(getBounds());

    posX = x;
    posY = y;

    this.width = width;
    this.height = height;

    if (getParent() != null) {
      getParent().layoutChildren();
    }
    else {
      if (getCanvas() != null) {
        old.includeXYWH(x, y, width, height);
        getCanvas().repaint(old.toRectangle());
      }
    }
  }


  public final int getX() {
    return posX;
  }

  public final void setX(int newX) {
    setBounds(newX, posY, width, height);
  }

  public final int getY() {
    return posY;
  }

  public final void setY(int newY) {
    setBounds(posX, newY, width, height);
  }

  public final int getWidth2() {
    return width;
  }

  public final void setWidth(int newWidth) {
    setBounds(posX, posY, newWidth, height);
  }

  public final int getHeight2() {
    return height;
  }

  public final void setHeight(int newHeight) {
    setBounds(posX, posY, width, newHeight);
  }

  public void setVisible(boolean v) {
    boolean changed = (v != visible);
    visible = v;
    if (changed) onHoverChanged(true);
  }

  public final boolean isVisible() {
    return visible;
  }

  public void setEnabled(boolean v) {
    boolean changed = (v != enabled);
    enabled = v;
    if (changed) onPressedChanged(true);
  }

  /**
   * Called when the hovered flag (visible) changes; repaints when asked to.
   */
  public void onHoverChanged(boolean needRedraw) {
    if (needRedraw) repaint2();
  }

  /**
   * Called when the pressed flag (enabled, set while selected) changes; repaints when asked to.
   */
  public void onPressedChanged(boolean needRedraw) {
    if (needRedraw) repaint2();
  }

  public final boolean isEnabled() {
    return enabled;
  }

  public void setForegroundColor(Color c) {
    foregroundColor = c;
  }

  public final Color getForegroundColor() {
    return foregroundColor;
  }

  public void setBackgroundColor(Color c) {
    backgroundColor = c;
  }

  public final Color getBackgroundColor() {
    return backgroundColor;
  }

  public void setBorderColor(Color c) {
    borderColor = c;
  }

  public final Color getBorderColor() {
    return borderColor;
  }

  public void setShadowColor(Color c) {
    shadowColor = c;
  }

  public final Color getShadowColor() {
    return shadowColor;
  }

  public void setFont(Font f) {
    font = f;
  }

  public final Font getFont() {
    return font;
  }

  /**
   * While a parent exists, this component's own canvas field is ignored and the root's canvas is
   * used.
   */
  public final DesktopPanel getCanvas() {
    if (getParent() != null) {
      return getParent().getCanvas();
    }
    else {
      return canvas;
    }
  }


  /**
   * Setting the canvas on a child changes it for the whole tree, because the value is stored on
   * the root.
   */
  public final void setCanvas(DesktopPanel c) {
    if (getParent() != null) {
      getParent().setCanvas(c);
    }
    else {
      canvas = c;
    }
  }

  public final CompositeWidget getParent() {
    return parent;
  }

  /**
   * This sets only the back reference. Use addChild to add the component to the parent's list as
   * well.
   */
  public final void setParent(CompositeWidget p) {
    parent = p;
  }


  // Id accessors
  public final String getComponentId() {
    return this.componentId;
  }

  public final void setComponentId(String s) {
    this.componentId = s;
  }

};
