package syrodor.workbench;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * A simple class which accumulates bounding rectangles. After using
 * the various <code>include</code> methods to build up a list of
 * bounding coordinates, the final bounds can be extracted.
 */

public final class BoundsAccumulator {
    /**
     * Package-private, so code in this package can read or write the raw bounds directly.
     */
    double minX, minY;
    double maxX, maxY;

    /**
     * Creates a new (empty) BoundsAccumulator.
     */

    public BoundsAccumulator() {
        // The empty state has min above max, so the first include replaces all four values.
        // -MAX_VALUE is needed because Double.MIN_VALUE is positive.
        minX = minY = Double.MAX_VALUE;
        maxX = maxY = -Double.MAX_VALUE;
    }

    /**
     * Creates a new BoundsAccumulator with an initial Rectangle.
     *
     * @param r the initial rectangular area to include.
     */
    
    public BoundsAccumulator(Rectangle r) {
        this();
        includeRect(r);
    }

    /**
     * Includes a rectangle's area into the accumulated region.
     *
     * @param r the rectangle to include.
     */

    public final void includeRect(Rectangle r) {
        includeRect2D(r);
    }

    /**
     * Includes a rectangle's area into the accumulated region.
     *
     * @param r the rectangle to include.
     */

    public final void includeRect2D(Rectangle2D r) {
        includeCorners(r.getMinX(), r.getMinY(), r.getMaxX(), r.getMaxY());
    }

    /**
     * Includes a rectangular area into the accumulated region.
     *
     * @param x the x value to include.
     * @param y the y value to include.
     * @param w the width of the area to include.
     * @param h the height of the area to include.
     */

    public final void includeXYWH(double x, double y, double w, double h) {
        includeRect2D(new Rectangle2D.Double(x, y, w, h));
    }

    /**
     * Includes ox and oy into the accumulated region.
     *
     * @param ox the x value to include.
     * @param oy the y value to include.
     * @param mx the maximum x value to include.
     * @param my the maximum y value to include.
     */

    public final void includeCorners(double ox, double oy, double mx, double my) {
        // Assumes ox <= mx and oy <= my; the order is not checked.
        minX = Math.min(minX, ox);
        minY = Math.min(minY, oy);
        maxX = Math.max(maxX, mx);
        maxY = Math.max(maxY, my);
    }

    /**
     * Returns the minimum x value accumulated.
     *
     * @return the minimum x value.
     */

    public final double getMinX() {
        return minX;
    }

    /**
     * Returns the minimum y value accumulated.
     * 
     * @return the minimum y value.
     */

    public final double getMinY() {
        return minY;
    }

    /**
     * Retuns the width of the bounding rectangle collected.
     *
     * @return the width of the bounding rectangle collected.
     */

    public final double getWidth() {
        // Clamped so an empty accumulator reports 0 instead of a huge negative width.
        return Math.max(0, maxX - minX);
    }

    /**
     * Retuns the height of the bounding rectangle collected.
     *
     * @return the height of the bounding rectangle collected.
     */

    public final double getHeight() {
        return Math.max(0, maxY - minY);
    }

    /**
     * Returns the active bounds collected into a Rectangle.
     *
     * @return a Rectangle representing the active bounds.
     */

    public final Rectangle toRectangle() {
        // Unlike getWidth, this is unclamped, so it is only meaningful after at least one include.
        // Position and size are rounded separately, e.g. minX 0.4 and maxX 10.6 give x 0 and width
        // 10.
        return new Rectangle((int)Math.round(minX), 
                             (int)Math.round(minY),
                             (int)Math.round(maxX - minX),
                             (int)Math.round(maxY - minY));
    }

    /**
     * Determines whether the Bounds are empty or not.
     *
     * @return true if the width or depth of the Bounds is 0.
     */
    
    public final boolean isEmpty() {
        // Also true for the empty state and for a zero-width or zero-height line or point.
        double area = getWidth() * getHeight();
        
        if(area == 0.0)
            return true;

        return false;
    }
}
