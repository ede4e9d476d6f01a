/*
 * Draws a small flask gauge in two shapes: a slanted outline in mode 1 and an upright
 * neck-and-trapezoid outline in every other mode. The same mode test repeats in hitTest, setMode,
 * drawFrame and the level geometry, so each shape's numbers must agree across all of them.
 * drawLevel turns the solute mass into a fill percentage, levelForPercent maps that percentage to
 * the row of the liquid surface, and columnRange gives the liquid edges on that row.
 * buildLiquidPolygon and the private drawTicks draw from those two. setMode rebuilds the inherited
 * state region and places it at the current position.
 */
package syrodor.workbench.flasks;

import syrodor.chemistry.Component;
import syrodor.chemistry.Solution;
import syrodor.widgets.RectRegion;
import syrodor.widgets.desktop.Anchor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

/** Small flask drawn upright or slanted (mode 1), showing the level of its
 * solution with notches above the liquid surface. */
public final class FlaskGauge extends FlaskBase
{
    /**
     * Modes 0, 2 and 4 share a 26 by 36 size, mode 1 gets 40 by 40, and the starting size is mode
     * 0's. Anchor, offset and adjust entries are set here only for modes 1, 2 and 4; other entries
     * keep their inherited values.
     */
    public FlaskGauge(Solution model)
    {
        super(model);
        enabledBits.clear(3);
        Dimension size0 = new Dimension(26, 36);
        Dimension size1 = new Dimension(40, 40);
        modeSizes[0] = size0;
        modeSizes[2] = size0;
        modeSizes[4] = size0;
        modeSizes[1] = size1;
        setSize(modeSizes[0]);
        modeStyles[4] = Anchor.TOP_CENTER;
        modeStyles[2] = Anchor.TOP_CENTER;
        modeStyles[1] = Anchor.TOP_LEFT;
        modeOffsets[1] = 1;
        modeAdjusts[1] = 28;
        modeOffsets[4] = -6;
        modeAdjusts[4] = 0;
        // Marks the model's temperature as fixed; nothing in this class clears it again.
        model.setTemperatureFixed(true);
    }

    /**
     * Tests the point against the outline that drawFrame draws. In mode 1 the first group of
     * inequalities bounds the slanted body and the second the tilted neck square, both with y
     * shifted up by 18. Otherwise the first group is the body between rows 5 and 35, and the
     * second is the neck rectangle, edges included: (3, 20) hits because 15 ≤ 18 and 135 ≥ 18,
     * while (2, 20) misses because 15 > 12.
     */
    public final boolean hitTest(int x, int y)
    {
        boolean result = false;
        if (getMode() == 1)
        {
            if (  (y - 18 - 1.02 < 0.714 * x &&
                   49.5 - (y - 18) > x &&
                   y - 18 + 43.83  > 1.40 * x &&
                   y - 18 - 7.07   > -x )
                ||(y - 18 < x &&
                   y - 18 - 7.07 < -x &&
                   y - 18 + 35.35 > x &&
                   y - 18 > -x )) result = true;
        }
        else
        {
            if (  (y - 5 <= 6 * x &&
                   155 - y >= 6 * x &&
                   y >= 5 && y <= 35)
                ||(0 <= y && 5 >= y &&
                   0 <= x && 25 >= x)) result = true;
        }
        return result;
    }

    /**
     * Replaces the state region with ten horizontal bands that approximate the flask for the new
     * mode, taking each band's edges at its middle row, then moves the region to the gauge's
     * current position.
     */
    public final void setMode(int m)
    {
        super.setMode(m);
        state = new RectRegion();
        if (getMode() == 1)
        {
            // Ten bands 3.9 rows tall cover rows -18 to 21 relative to row 18; for i = 0 the
            // centre is -16.05, giving left 16, right 20, top -18 and bottom -14, so the band is
            // Rectangle(16, 0, 4, 4).
            int n = 10;
            double step = 39d / (double)n;
            for (int i = 0; i < n; i++)
            {
                int l, r, t, b;
                double y = step * ( (double)i + 0.5 ) - 18d;
                // The last two branches use the same edge lines as columnRange; the first uses x =
                // -y as the left edge above row 18.
                if (y < 0)
                {
                    l = (int) Math.round(-y);
                    r = (int) Math.round(31.31 + y / 1.4);
                    t = (int) Math.round(y - .5 * step);
                    b = (int) Math.round(y + .5 * step);
                }
                else if (y < 10.6)
                {
                    l = (int) Math.round(-1.429 + y / 0.714);
                    r = (int) Math.round(31.31 + y / 1.4);
                    t = (int) Math.round(y - .5 * step);
                    b = (int) Math.round(y + .5 * step);
                }
                else
                {
                    l = (int) Math.round(-1.429 + y / 0.714);
                    r = (int) Math.round(49.5 - y);
                    t = (int) Math.round(y - .5 * step);
                    b = (int) Math.round(y + .5 * step);
                }
                state.add(new Rectangle(l, t + 18, r - l, b - t));
            }
        }
        else
        {
            state.add(new Rectangle(0, 0, 25, 5)); // Neck
            // Body bands are 3 rows tall and narrow by half a unit per band on each side: band 0
            // spans x 0 to 25, and band 9 spans 5 to 20, rounded from 4.75 and 20.25.
            int n = 10;
            for (int i = 0; i < n; i++)
            {
                int l, r, t, b;
                l = (int) Math.round( (double)5 * ((double)i + 0.5) / (double)n );
                r = (int) Math.round( 25 - (double)5 * ((double)i + 0.5) / (double)n );
                // 30 * i / n is integer division, but it is exact because every result is a
                // multiple of 3.
                t = Math.round(30 * i / n);
                b = Math.round(30 * (i + 1) / n);
                state.add(new Rectangle(l, t + 5, r - l, b - t));
            }
        }
        // Bands are built in local coordinates and moved to the gauge's position as the last step.
        state.setOffset(getX(), getY());
    }

    public final boolean isSelectable() { return false; }

    /**
     * Fills in the graphics object's current color; y is a fill percentage, not a pixel row.
     */
    public final void fillLevel(Graphics g, int y)
    {
        g.fillPolygon(buildLiquidPolygon(y));
    }

    /**
     * Draws up to two layers: first the total volume level in the color already set on g, when the
     * volume exceeds the solute mass, then the solute level in the model's apparent color, lowered
     * by h percentage points and topped with notches. The caller's color is restored at the end.
     */
    public final void drawLevel(Graphics g)
    {
        double lCap = getModel().getSolventCapacity();
        int y = 0;
        int h = 0;
        int ticks = 0;
        double sigma = 0.0;
        double M = 0.0;
        for (int i = 0; i < getModel().countSolutes(); i++)
        {
            Component solute = getModel().getSolute(i);
            sigma += solute.getVolume();
            M += solute.getMass();
        }
        // With no solute volume, y, h and ticks stay 0, so the colored fill is an empty polygon
        // and no notches are drawn.
        if (sigma > 0.0)
        {
            // Fill current level by actual content
            y = (int) Math.round( Math.min(100.0 * M / lCap, 100.0) );
            // y is the solute mass as a percentage of solvent capacity, capped at 100, so mass 30
            // with capacity 100 gives 30; hCol is the liquid width at that level.
            int r[] = columnRange(levelForPercent(y));
            int hCol = r[1] - r[0];
            // In mode 1 the fill is lowered by an amount that scales with the liquid width, and
            // the notch count drops as the level rises. For y = 30 the surface row is about 12.10,
            // the liquid spans x 16 to 37, hCol is 21 and h = round(0.45144 × 21) = 9, so the fill
            // reaches 21 percent with three notches above it.
            if (getMode() == 1)
            {
                // Below 10 percent h equals y, so the colored fill is empty and only 1 to 4
                // notches at the bottom show the level.
                if (y < 10)
                {
                    h = y;
                    if (y <= 1) ticks = 1;
                    else if (y <= 4) ticks = 2;
                    else if (y <= 8) ticks = 3;
                    else ticks = 4;
                }
                else if
                    (y < 24)
                {
                    if (getMode() == 1)
                        h = (int) Math.round( 0.66211 * hCol );
                    else
                        h = (int) Math.round( 0.36667 * hCol );
                    ticks = 4;
                }
                else if
                    (y < 34)
                {
                    if (getMode() == 1)
                        h = (int) Math.round( 0.45144 * hCol );
                    else
                        h = (int) Math.round( 0.25 * hCol );
                    ticks = 3;
                }
                else if // 34 <= y < 46
                    (y < 46)
                {
                    if (getMode() == 1)
                        h = (int) Math.round( 0.30096 * hCol );
                    else
                        h = (int) Math.round( 0.16667 * hCol );
                    ticks = 2;
                }
                else // 46 <= y
                {
                    if (getMode() == 1)
                        h = (int) Math.round( 0.18058 * hCol );
                    else
                        h = (int) Math.round( 0.1 * hCol );
                    ticks = 1;
                }
            }
            else
            {
                // In the other modes the fill is always lowered by 4 percentage points, with three
                // notches below 49 percent and two from 49 up.
                if (y < 49)
                {
                    h = 4;
                    ticks = 3;
                }
                else
                {
                    h = 4;
                    ticks = 2;
                }
            }
        }
        // Fill the total volume level in the current color when it exceeds the content
        double V = getModel().getVolume();
        // When the volume exceeds the solute mass by more than 0.0002, the total level is painted
        // first, so the solute layer painted next covers its lower part.
        double dV = getModel().getVolume() - M;
        if (dV > 0.0002)
        {
            fillLevel(g, (int) Math.round( 100.0 * V / lCap ));
        }
        // Fill current level with the solution's color
        Color color = g.getColor();
        g.setColor(getModel().getApparentColor());
        fillLevel(g, y - h);
        drawTicks(g, y - h, ticks);
        // Restores the caller's color so that later drawing is not tinted.
        g.setColor(color);
    }

    /** Liquid polygon filled up to the given percentage (0..100). */
    private Polygon buildLiquidPolygon(int y)
    {
        // The surface row comes from levelForPercent and its edges from columnRange; the other
        // corners are fixed points at the bottom of the flask.
        double h = levelForPercent(y);
        int[] r = columnRange(h);
        int left = r[0];
        int right = r[1];
        Polygon p = new Polygon();
        if (getMode() == 1)
        {
            // Below 0.40648 of the volume the liquid lies only in the lower triangle, closed at
            // the corner (28, 21); above that share the polygon also takes the corner (39, 11). At
            // 0 percent both surface ends collapse onto (28, 21), so the triangle is empty.
            if ((double) y / 100.0 < 0.40648)
            {
                p = new Polygon
                (
                    new int[] {left, right, 28},
                    new int[] {(int) Math.round(h), (int) Math.round(h), 21},
                    3
                );
            }
            else
            {
                p = new Polygon // Slanted, w/ 4 sides
                (
                    new int[] {left, right,
                    39,
                    28},
                    new int[] {(int) Math.round(h), (int) Math.round(h),
                    11,
                    21},
                    4
                );
            }
            // Mode 1 geometry treats row 18 as row 0, so the polygon is shifted down to line up
            // with the frame.
            p.translate(0, 18);
        }
        else
        {
            // Trapezoid from the surface down to row 35, whose bottom corners at x 5 and 20 match
            // drawFrame; 5 is added to clear the neck.
            p = new Polygon
            (
                new int[] {left, right,
                20,
                5},
                new int[] {(int) Math.round(h) + 5,
                (int) Math.round(h) + 5,
                35,
                35},
                4
            );
        }
        return p;
    }

    /** Returns the y coordinate of the liquid surface for a fill
     * percentage y from 0 to 100. */
    private double levelForPercent(int y)
    {
        double h;
        // The surface is placed so that the area below it is the given share of the whole. In the
        // other modes the body narrows by one unit every 3 rows, and the formula gives row 30 (the
        // bottom) at 0, row 0 at 100, and about 13.15 at 50, where the trapezoid below holds 300
        // of its 600 square units.
        if (getMode() == 1)
        {
            // In the lower triangle the depth grows with the square root of the share, from
            // 21.2132 at 0 to 10.6066 at the 0.40648 split; the upper branch starts at the same
            // row, since 47.7736 − √1381.4 ≈ 10.606, and reaches about 3.54 at 100.
            if ((double) y / 100.0 < 0.40648)
            {
                h = 21.2132 -
                    10.6066 * Math.sqrt(
                    (double) y / 100.0 / 0.40648 );
            }
            else
            {
                h = 47.7736 -
                    Math.sqrt( 1381.4 +
                    575.64 * (1.0 * y / 100.0 - 0.40648) / 0.59352);
            }
        }
        else
        {
            h = 15.0 * (5.0 - Math.sqrt(9.0 + 16.0 * y / 100.0));
        }
        return h;
    }

    /* Left and right edges of the liquid at the given y coordinate. */
    private int[] columnRange(double y)
    {
        int left;
        int right;
        if (getMode() == 1)
        {
            // One line gives the left edge for every row, while the right edge switches formulas
            // at 10.606602, where both give about 38.9, so the edges join without a jump.
            if (y > 10.606602)
            {
                left = (int) Math.round( 1.40056 * y - 1.429 );
                right = (int) Math.round( -y + 49.5 );
            }
            else
            {
                left = (int) Math.round( 1.40056 * y - 1.429 );
                right = (int) Math.round( 0.714257 * y + 31.31 );
            }
        }
        else
        {
            // Each edge moves inward by one sixth of y, so at row 30 the liquid spans 5 to 20, the
            // bottom of the frame.
            left =  (int) Math.round( 0.16666666666666666 * y );
            right = (int) Math.round( 25.0 - 0.16666666666666666 * y );
        }
        return new int[] {left, right};
    }

    /**
     * Does nothing; drawLevel draws the notches through the private overload.
     */
    public final void drawTicks(Graphics g) {}

    /* Draw k notches just above the liquid surface at fill percentage y. */
    private void drawTicks(Graphics g, int y, int k)
    {
        // Rounding the surface to a whole row keeps the notches on pixel rows; lineY adds the same
        // 18 or 5 shift as the fill polygon.
        int h = (int) Math.round( levelForPercent(y) );
        int lineY;
        if (getMode() == 1)
            lineY = h + 18;
        else
            lineY = h + 5;
        int[] r = columnRange((double)h);
        int left = r[0];
        int right = r[1];
        int hCol = right - left;
        // The width used for insets is at least 10; for narrower liquid, pad comes out negative
        // and widens left and right around the centre. At 0 percent in mode 1 the width is 1 (28
        // to 29), so pad = -9 / 2 = -4 and the range becomes 24 to 33.
        if (hCol < 10) hCol = 10;
        int pad = (right - left - hCol) / 2;
        left += pad;
        right -= pad;
        // Notch j is drawn j rows above the surface, its ends pulled in by a fraction of hCol that
        // grows with j but kept at least one pixel inside the liquid edges on that row, so higher
        // notches are shorter. Any k outside 1 to 5, including the 0 passed for an empty flask,
        // draws nothing.
        if (k == 1)
        {
            // For a 0 or 1 percent fill in mode 1, row 20 spans 27 to 30, so the single notch runs
            // from max(28, 26) = 28 to min(29, 31) = 29.
            int[] r1 = columnRange((double)h - 1.0);
            int lE1 = (int) Math.max(r1[0] + 1, left + hCol * 0.2);
            int rE1 = (int) Math.min(r1[1] - 1, right - hCol * 0.2);
            g.drawLine(lE1, lineY - 1, rE1, lineY - 1);
        }
        else if (k == 2)
        {
            int[] r1 = columnRange((double)h - 1.0);
            int lE1 = (int) Math.max(r1[0] + 1, left + hCol * 0.15);
            int rE1 = (int) Math.min(r1[1] - 1, right - hCol * 0.15);
            g.drawLine(lE1, lineY - 1, rE1, lineY - 1);
            int[] r2 = columnRange((double)h - 2.0);
            int lE2 = (int) Math.max(r2[0] + 1, left + hCol * 0.35);
            int rE2 = (int) Math.min(r2[1] - 1, right - hCol * 0.35);
            g.drawLine(lE2, lineY - 2, rE2, lineY - 2);
        }
        else if (k == 3)
        {
            int[] r1 = columnRange((double)h - 1.0);
            int lE1 = (int) Math.max(r1[0] + 1, left + hCol * 0.1);
            int rE1 = (int) Math.min(r1[1] - 1, right - hCol * 0.1);
            g.drawLine(lE1, lineY - 1, rE1, lineY - 1);
            int[] r2 = columnRange((double)h - 2.0);
            int lE2 = (int) Math.max(r2[0] + 1, left + hCol * 0.25);
            int rE2 = (int) Math.min(r2[1] - 1, right - hCol * 0.25);
            g.drawLine(lE2, lineY - 2, rE2, lineY - 2);
            int[] r3 = columnRange((double)h - 3.0);
            int lE3 = (int) Math.max(r3[0] + 1, left + hCol * 0.4);
            int rE3 = (int) Math.min(r3[1] - 1, right - hCol * 0.4);
            g.drawLine(lE3, lineY - 3, rE3, lineY - 3);
        }
        else if (k == 4)
        {
            int[] r1 = columnRange((double)h - 1.0);
            int lE1 = (int) Math.max(r1[0] + 1, left + hCol * 0.05);
            int rE1 = (int) Math.min(r1[1] - 1, right - hCol * 0.05);
            g.drawLine(lE1, lineY - 1, rE1, lineY - 1);
            int[] r2 = columnRange((double)h - 2.0);
            int lE2 = (int) Math.max(r2[0] + 1, left + hCol * 0.15);
            int rE2 = (int) Math.min(r2[1] - 1, right - hCol * 0.15);
            g.drawLine(lE2, lineY - 2, rE2, lineY - 2);
            int[] r3 = columnRange((double)h - 3.0);
            int lE3 = (int) Math.max(r3[0] + 1, left + hCol * 0.25);
            int rE3 = (int) Math.min(r3[1] - 1, right - hCol * 0.25);
            g.drawLine(lE3, lineY - 3, rE3, lineY - 3);
            int[] r4 = columnRange((double)h - 4.0);
            int lE4 = (int) Math.max(r4[0] + 1, left + hCol * 0.40);
            int rE4 = (int) Math.min(r4[1] - 1, right - hCol * 0.40);
            g.drawLine(lE4, lineY - 4, rE4, lineY - 4);
        }
        else if (k == 5)
        {
            int[] r1 = columnRange((double)h - 1.0);
            int lE1 = (int) Math.max(r1[0] + 1, left + hCol * 0.05);
            int rE1 = (int) Math.min(r1[1] - 1, right - hCol * 0.05);
            g.drawLine(lE1, lineY - 1, rE1, lineY - 1);
            int[] r2 = columnRange((double)h - 2.0);
            int lE2 = (int) Math.max(r2[0] + 1, left + hCol * 0.1);
            int rE2 = (int) Math.min(r2[1] - 1, right - hCol * 0.1);
            g.drawLine(lE2, lineY - 2, rE2, lineY - 2);
            int[] r3 = columnRange((double)h - 3.0);
            int lE3 = (int) Math.max(r3[0] + 1, left + hCol * 0.20);
            int rE3 = (int) Math.min(r3[1] - 1, right - hCol * 0.20);
            g.drawLine(lE3, lineY - 3, rE3, lineY - 3);
            int[] r4 = columnRange((double)h - 4.0);
            int lE4 = (int) Math.max(r4[0] + 1, left + hCol * 0.30);
            int rE4 = (int) Math.min(r4[1] - 1, right - hCol * 0.30);
            g.drawLine(lE4, lineY - 4, rE4, lineY - 4);
            int[] r5 = columnRange((double)h - 5.0);
            int lE5 = (int) Math.max(r5[0] + 1, left + hCol * 0.45);
            int rE5 = (int) Math.min(r5[1] - 1, right - hCol * 0.45);
            g.drawLine(lE5, lineY - 5, rE5, lineY - 5);
        }
    }

    /* Draw the flask's contour. */
    public final void drawFrame(Graphics g)
    {
        // Mode 1 draws the tilted neck square from (0, 18) to (22, 4) and the body down to the
        // corner (28, 39) and across to (39, 28). Other modes draw a 25 by 5 neck and a body that
        // tapers from x 0 to 25 at the top to 5 to 20 at row 35, matching hitTest.
        if (getMode() == 1)
        {
            g.drawLine(0, 18, 18, 0);
            g.drawLine(4, 22, 22, 4);
            g.drawLine(0, 18, 4, 22);
            g.drawLine(18, 0, 22, 4);
            g.drawLine(28, 39, 39, 28);
            g.drawLine(4, 22, 28, 39);
            g.drawLine(22, 4, 39, 28);
        }
        else
        {
            g.drawRect(0, 0, 25, 5);
            g.drawLine(5, 35, 20, 35);
            g.drawLine(0, 5, 5, 35);
            g.drawLine(25, 5, 20, 35);
        }
    }
}
