package syrodor.widgets;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;

/**
 * A desktop manager capable of providing aesthetically pleasing results when
 * minimizing internal frames.  We also use it to prevent internal windows from
 * being moved off the visible desktop.
 *
 */

public final class IconifyDesktopManager extends DefaultDesktopManager {


    /**
     * Iconifies the given internal frame, placing its icon in the lower
     * left region of the desktop.
     *
     * @param frame The frame to be reduced to an icon.
     */

    public final void iconifyFrame(final JInternalFrame frame) {
        JInternalFrame.JDesktopIcon desktopIcon = frame.getDesktopIcon();
        // Icon bounds are chosen only the first time a frame is iconified. Later iconifications
        // reuse the icon's last bounds, keeping any spot it was moved to.
        if (!wasIcon(frame)) {
            Rectangle r = getBoundsForIconOf(frame);
            desktopIcon.setBounds(r.x, r.y, r.width, r.height);
            setWasIcon(frame, Boolean.TRUE);
        }
        // The frame is swapped for its icon in the same container. The area it covered is then
        // repainted so no remnant stays drawn.
        Container c = frame.getParent();
        c.remove(frame);
        c.add(desktopIcon);
        c.repaint(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());
        // A vetoed deselection is ignored and the frame stays iconified.
        try {
            frame.setSelected(false);
        } catch (PropertyVetoException ex) {

            // oh well, we tried
        }
    }



    /**
     * Ensure that the given frame is brought to the top of the stack.
     *
     * @param frame The frame to be brought to the top of its pile.
     */

    public final void activateFrame(final JInternalFrame frame) {
        Container cpar = frame.getParent();
        JInternalFrame.JDesktopIcon iconPar = frame.getDesktopIcon();
        // An iconified frame has no parent, so the desktop is found through its icon. With
        // neither, there is nothing to activate.
        Container desktop = (cpar == null) ? iconPar.getParent() : cpar;
        if (desktop == null) {
            return;
        }
        Component[] c;
        // On a layered pane only frames in the same layer are deselected. Frames in other layers
        // keep their selection.
        if (desktop instanceof JLayeredPane) {
            int layer = JLayeredPane.getLayer(frame);
            c = ((JLayeredPane)desktop).getComponentsInLayer(layer);
        } else {
            c = desktop.getComponents();
        }
        // Deselects every other selected frame in this set, whether it is shown as a window or as
        // an icon. Vetoes are ignored.
        for (int i = 0, n = c.length; i < n; i++) {
            if (c[i] != frame && c[i] instanceof JInternalFrame) {
                JInternalFrame f = (JInternalFrame)c[i];
                if (f.isSelected()) {
                    try {
                        f.setSelected(false);
                    } catch (PropertyVetoException ex) {

                        // do nothing
                    }
                }
            } else if (c[i] instanceof JInternalFrame.JDesktopIcon && c[i] != iconPar) {
                JInternalFrame f = ((JInternalFrame.JDesktopIcon)c[i]).getInternalFrame();
                if (f.isSelected()) {
                    try {
                        f.setSelected(false);
                    } catch (PropertyVetoException ex) {

                        // do nothing
                    }
                }
            }
        }
        frame.moveToFront();
    }



    /**
     * Allow a frame to be deactivated on the stack.
     *
     * @param frame The frame to deactivate.
     */

    public final void deactivateFrame(final JInternalFrame frame) {}



    /**
     * Drag the given component to the new location, using the supplied offset.
     * This method has been overridden in order to prevent a panel from being
     * moved into a non-visible portion of the desktop.  If the drag operation
     * attempts to move the panel into such a position, we constrain it to
     * fit the visible part of the screen.
     *
     * @param dragged The frame that is being dragged around.
     * @param newx  Proposed new x position.
     * @param newy  Proposed new y position.
     */

    public final void dragFrame(final JComponent dragged, final int newx, final int newy) {
        // Left and top are clamped first, then right and bottom. On an 800-wide desktop, a
        // 300-wide frame dragged to x 600 lands at 500. A frame wider than the desktop ends with a
        // negative x, because the right-edge rule is applied last.
        int xx = newx;
        int yy = newy;
        Rectangle desktopBounds = dragged.getParent().getBounds();
        Rectangle draggedBounds = dragged.getBounds();
        if (xx < 0) {
            xx = 0;
        }
        if (yy < 0) {
            yy = 0;
        }
        if (xx + draggedBounds.width > desktopBounds.width) {
            xx = desktopBounds.width - draggedBounds.width;
        }
        if (yy + draggedBounds.height > desktopBounds.height) {
            yy = desktopBounds.height - draggedBounds.height;
        }
        super.dragFrame(dragged, xx, yy);
    }



    /**
     * Allows the internal frame to be resized, sizes it appropriately.
     *
     * @param f  The frame being resized.
     * @param x  Proposed new x position.
     * @param y  Proposed new y position.
     * @param w  Proposed new width.
     * @param h  Proposed new height.
     */

    public final void resizeFrame(JComponent f, int x, int y, int w, int h) {
        // Overflow past the left or top edge is taken off the size, so the opposite edge stays
        // put: x -20 with width 300 becomes x 0 with width 280. Overflow past the right or bottom
        // edge shrinks the size only: x 700 with width 200 on an 800-wide desktop becomes width
        // 100.
        int newx = x;
        int neww = w;
        int newy = y;
        int newh = h;
        Rectangle desktopBounds = f.getParent().getBounds();
        if (newx < 0) {
            neww += newx;
            newx = 0;
        }
        if (newy < 0) {
            newh += newy;
            newy = 0;
        }
        if (newx + neww > desktopBounds.width) {
            neww = desktopBounds.width - newx;
        }
        if ((newy + newh) > desktopBounds.height) {
            newh = desktopBounds.height - newy;
        }
        super.resizeFrame(f, newx, newy, neww, newh);
    }



    /**
     * Returns a new location for the given frame's desktop icon.  This
     * method will automatically select a location as close to the
     * left side of the desktop as possible, while avoiding any
     * overlap with any existing icons.
     */

    protected final Rectangle getBoundsForIconOf(final JInternalFrame f) {
        // Icons fill rows starting from the bottom-left corner. minY ends as the top of the
        // highest row of existing icons, and maxX as the right edge of the rightmost icon on that
        // row.
        Rectangle desktopBounds = f.getParent().getBounds();
        Dimension iconSize = f.getDesktopIcon().getPreferredSize();
        int width = iconSize.width;
        int height = iconSize.height;
        int xx = 0;
        int yy = desktopBounds.height - height;
        if (f.getParent() == null && f.getDesktopIcon().getParent() == null) {
            return new Rectangle(xx, yy, width, height);
        }
        Container par = (f.getParent() == null) ? f.getDesktopIcon().getParent() :
        f.getParent();
        Rectangle otherIcon;
        int count = par.getComponentCount();
        int maxX = 0;
        int minY = desktopBounds.height;
        for (int i = count - 1; i >= 0; i--) {
            JInternalFrame next = null;
            if (par.getComponent(i) instanceof JInternalFrame) {
                next = (JInternalFrame)par.getComponent(i);
            } else if (par.getComponent(i) instanceof JInternalFrame.JDesktopIcon) {
                next = ((JInternalFrame.JDesktopIcon)par.getComponent(i)).getInternalFrame();
            }
            if (next == null || next == f) {
                continue;
            }
            // Only frames flagged by setWasIcon count as holding an icon position to avoid.
            if (!wasIcon(next)) {
                continue;
            }
            otherIcon = next.getDesktopIcon().getBounds();
            if (otherIcon.y < minY) {
                minY = otherIcon.y;
                maxX = otherIcon.x + otherIcon.width;
            } else if (otherIcon.y == minY && (otherIcon.x + otherIcon.width) > maxX) {
                maxX = otherIcon.x + otherIcon.width;
            }
        }
        // With no other icons, the new one goes to the bottom-left corner.
        if (minY != desktopBounds.height) {
            yy = minY;
        }
        // The new icon goes to the right of the last one on the top row. If it would cross the
        // right edge, it starts a new row one icon height higher at x 0. With 100-wide icons on a
        // 350-wide desktop, the fourth icon wraps from x 300 to x 0.
        int tryX = maxX;
        if ((tryX + width) > desktopBounds.width) {
            tryX = 0;
            yy -= height;
        }
        return new Rectangle(tryX, yy, width, height);
    }


}
