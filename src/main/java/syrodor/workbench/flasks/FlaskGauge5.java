/*
 * Draws and hit-tests a graduated flask widget in two outlines: mode 1 uses a diamond-shaped 65x66
 * outline, and every other mode uses an upright 51x51 one, all in pixels relative to the flask's
 * top-left corner. The constructor fills the inherited per-mode size and anchor tables. setMode
 * rebuilds the rectangle region `state` from the same bands that hitTest checks, so the two must
 * always change together. drawLevel reads the Solution model, turns solvent volume and solute mass
 * into 0–100 percentages, and paints them through paintFillLevel, which fills whole rows up from
 * the bottom, and paintBarRow, which adds single widening rows above the solute fill. drawTicks
 * and drawFrame then draw the graduations and the outline for whichever mode is current.
 */
package syrodor.workbench.flasks;

import syrodor.chemistry.Component;
import syrodor.chemistry.Solution;
import syrodor.widgets.RectRegion;
import syrodor.widgets.desktop.Anchor;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
* Gauge5 graduated flask.
*/
public final class FlaskGauge5 extends FlaskBase
{

    /**
     * Sets up the per-mode tables, then sizes the flask for mode 0. Modes 0, 2 and 4 share one
     * 51x51 Dimension object. Mode 1 gets 65x66, which is the box that holds the diamond outline,
     * whose hit bands reach x 64 and y 65.
     */
    public FlaskGauge5(Solution model)
    {
        super(model);
        enabledBits.clear(3);
        Dimension dimGauge5XY51 = new Dimension(51,51);
        Dimension dimGauge5YZ66 = new Dimension(65,66);
        modeSizes[0] = dimGauge5XY51;
        modeSizes[2] = dimGauge5XY51;
        modeSizes[4] = dimGauge5XY51;
        modeSizes[1] = dimGauge5YZ66;
        // The flask starts at mode 0's size, because nothing here calls setMode.
        setSize(modeSizes[0]);
        // Only the listed slots of the style, adjust and offset tables are written. Every other
        // slot keeps whatever value it already held.
        modeStyles[4] = Anchor.TOP_CENTER;
        modeStyles[2] = Anchor.TOP_CENTER;
        modeStyles[1] = Anchor.LEFT_MIDDLE;
        modeAdjusts[1] = 9;
        modeOffsets[4] = -18;
    }

    // Tests the point against the flask outline, row band by row band.
    public final boolean hitTest(int x, int y)
    {
        // Coordinates are relative to the flask's top-left corner. Each band equals one rectangle
        // built in setMode. For example, "x > 27 && x < 34 && y > -1 && y < 6" is Rectangle(28, 0,
        // 6, 6), covering x 28 to 33 and y 0 to 5. Edit both together or clicks and the region
        // will disagree.
        boolean flag = false;
        // Mode 1 tests eight bands that widen toward y 30–39 and narrow again toward the tip. Any
        // other mode tests five bands of the upright body. The upright bands span x 0–50 and y
        // 0–50.
        if(getMode() == 1)
            flag = x > 27 && x < 34 && y > -1 && y < 6 || x > 18 && x < 42 && y > 5 && y < 14 || x > 10 && x < 50 && y > 13 && y < 22 || x > 2 && x < 58 && y > 21 && y < 30 || x > -1 && x < 65 && y > 29 && y < 40 || x > 9 && x < 64 && y > 39 && y < 48 || x > 17 && x < 56 && y > 47 && y < 56 || x > 25 && x < 48 && y > 55 && y < 66;
        else
            flag = x > 2 && x < 51 && y > -1 && y < 3 || x > -1 && x < 49 && y > 2 && y < 6 || x > 2 && x < 49 && y > 5 && y < 9 || x > 5 && x < 49 && y > 8 && y < 49 || x > 6 && x < 48 && y > 48 && y < 51;
        return flag;
    }

    /**
     * Rebuilds the clickable region whenever the mode changes, so the region always matches the
     * outline that hitTest and drawFrame use for the new mode.
     */
    public final void setMode(int mode)
    {
        // The base class runs first, so the getMode() check below sees the mode it settled on
        // rather than the raw argument.
        super.setMode(mode);
        // A fresh region is made on each call, so bands from the previous mode never linger in
        // `state`.
        state = new RectRegion();
        if(getMode() == 1)
        {
            state.add(new Rectangle(28, 0, 6, 6));
            state.add(new Rectangle(19, 6, 23, 8));
            state.add(new Rectangle(11, 14, 39, 8));
            state.add(new Rectangle(3, 22, 55, 8));
            state.add(new Rectangle(0, 30, 65, 10));
            state.add(new Rectangle(10, 40, 54, 8));
            state.add(new Rectangle(18, 48, 38, 8));
            state.add(new Rectangle(26, 56, 22, 10));
        } else
        {
            state.add(new Rectangle(3, 0, 48, 3));
            state.add(new Rectangle(0, 3, 49, 3));
            state.add(new Rectangle(3, 6, 46, 3));
            state.add(new Rectangle(6, 9, 43, 40));
            state.add(new Rectangle(7, 49, 41, 2));
        }
        // The region is shifted to the flask's position at the time of this call. The rectangles
        // above are local to the top-left corner, just like the hitTest bands.
        state.setOffset(getX(), getY());
    }

    /**
     * This flask always reports itself as not selectable, whatever its mode or contents.
     */
    public final boolean isSelectable()
    {
        return false;
    }

    /**
     * Paints the liquid in two layers. First the solvent fill is drawn in the caller's current
     * colour. Then, if any solute is present, a solid fill plus up to four tapering rows are drawn
     * in the solution's apparent colour over it.
     */
    public final void drawLevel(Graphics g)
    {
        // A solvent volume of 0.0002 or less counts as empty, so no solvent fill is drawn at all.
        if(getModel().getSolventVolume() > 0.0002D)
        {
            // The percentage uses total volume over solvent capacity. For example, a volume of
            // 37.6 with a capacity of 100 gives 37.6 and rounds to 38.
            int i = (int)Math.round((getModel().getVolume() * 100D) / getModel().getSolventCapacity());
            // The else binds to this if. In mode 1, the bottom tip pixel row at y 64 is always
            // drawn. In other modes, a volume that rounds to 0 is raised to 1, so the bottom row
            // at y 49 still shows.
            if(getMode() == 1)
                g.drawLine(36, 64, 37, 64);
            else
            if(i < 1)
                i = 1;
            // Levels above 100 are capped at 100, because the switch in paintFillLevel has no case
            // above 100 and would otherwise draw nothing.
            paintFillLevel(g, i <= 100 ? i : 100);
        }
        // Sums amount and mass over every solute. The amount only decides whether to draw; the
        // mass sets the height.
        double amount = 0.0D;
        double mass = 0.0D;
        for(int j = 0; j < getModel().countSolutes(); j++)
        {
            Component solute = getModel().getSolute(j);
            amount += solute.getAmount();
            mass += solute.getMass();
        }

        if(amount > 0.0D)
        {
            // The incoming colour is saved here and put back at the end, so later drawing by the
            // caller is not tinted.
            Color color = g.getColor();
            g.setColor(getModel().getApparentColor());
            // The solute height is the mass as a percentage of solvent capacity, capped at 100.
            // For example, a mass of 20 with a capacity of 100 gives k = 20.
            int k = (int)Math.round((mass * 100D) / getModel().getSolventCapacity());
            if(k > 100)
                k = 100;
            // l is how far the solid fill sits below the top row, and i1 is the level step between
            // rows. In mode 1 these are 3 and 1; in the upright modes they are 7 and 2.
            int l = 3;
            int i1 = 1;
            if(getMode() != 1)
            {
                l = 7;
                i1 = 2;
            }
            // Raises a non-zero height by half of l (integer division, so 1 in mode 1 and 3
            // otherwise). This puts the rows roughly centred on the true level. A height of 0
            // stays 0, so nothing is drawn for it.
            if(k > 0)
                k += l / 2;
            // The solid part stops l below the raised height. Upright example: k = 20 becomes 23,
            // so fill level 16 paints rows y 43–49. A negative level falls to the default case and
            // paints nothing.
            paintFillLevel(g, k - l);
            // Draws at most four rows, each one step lower and wider. Upright example from k = 23:
            // rows at y 40, 41, 42 and 43 run x 20–33, 16–37, 13–42 and 8–45, and the last one
            // overlaps the top of the solid fill.
            for(int j1 = 1; k > 0 && j1 < 5; j1++)
            {
                paintBarRow(g, k, j1);
                k -= i1;
            }

            // Restores the colour saved before the solute layer.
            g.setColor(color);
        }
    }

    // Fills the flask from the bottom up to the given percentage.
    public final void paintFillLevel(Graphics g, int level)
    {
        // Every case falls through, so entering at a higher level also draws every row beneath it.
        // One call fills from that level's top row down to the flask bottom.
        if(getMode() == 1)
        {
            switch(level)
            {
            case 100:
            case 99:
            case 98:
            case 97:
            case 96:
            case 95:
            case 94:
            case 93:
            case 92:
            case 91:
            case 90:
            case 89:
            case 88:
            case 87:
            case 86:
            case 85:
            case 84:
            case 83:
            case 82:
            case 81:
            case 80:
            case 79:
            case 78:
            case 77:
            case 76:
            case 75:
            case 74:
            case 73:
            case 72:
            case 71:
            case 70:
            case 69:
            case 68:
            case 67:
            case 66:
            case 65:
            case 64:
            case 63:
            case 62:
            case 61:
            case 60:
            case 59:
            case 58:
            case 57:
            case 56:
            case 55:
            case 54:
            case 53:
            case 52:
            case 51:
            case 50:
            case 49:
            case 48:
            case 47:
                // In mode 1, every level from 47 up enters here, so the fill never rises above row
                // y 38, the widest part of the diamond.
                g.drawLine(6, 38, 63, 38);
                // fall through

            case 46:
            case 45:
            case 44:
            case 43:
                g.drawLine(10, 39, 62, 39);
                // fall through

            case 42:
            case 41:
            case 40:
                g.drawLine(11, 40, 62, 40);
                // fall through

            case 39:
            case 38:
            case 37:
                g.drawLine(12, 41, 61, 41);
                // fall through

            case 36:
            case 35:
            case 34:
                g.drawLine(13, 42, 60, 42);
                // fall through

            case 33:
            case 32:
                g.drawLine(14, 43, 59, 43);
                // fall through

            case 31:
            case 30:
            case 29:
                g.drawLine(15, 44, 58, 44);
                // fall through

            case 28:
            case 27:
                g.drawLine(16, 45, 57, 45);
                // fall through

            case 26:
            case 25:
            case 24:
                g.drawLine(17, 46, 56, 46);
                // fall through

            case 23:
            case 22:
                g.drawLine(18, 47, 55, 47);
                // fall through

            case 21:
            case 20:
                g.drawLine(19, 48, 54, 48);
                // fall through

            case 19:
            case 18:
                g.drawLine(20, 49, 53, 49);
                // fall through

            case 17:
            case 16:
                g.drawLine(21, 50, 52, 50);
                // fall through

            case 15:
            case 14:
                g.drawLine(22, 51, 51, 51);
                // fall through

            case 13:
            case 12:
                g.drawLine(23, 52, 50, 52);
                // fall through

            case 11:
                g.drawLine(24, 53, 49, 53);
                // fall through

            case 10:
            case 9:
                g.drawLine(25, 54, 48, 54);
                // fall through

            case 8:
                g.drawLine(26, 55, 47, 55);
                // fall through

            case 7:
                g.drawLine(27, 56, 46, 56);
                // fall through

            case 6:
            case 5:
                g.drawLine(28, 57, 45, 57);
                // fall through

            case 4:
                g.drawLine(29, 58, 44, 58);
                // fall through

            case 3:
                // Levels 3 and below share rows y 59 and 60 in this case. Levels 3 and up
                // therefore draw both of them.
                g.drawLine(30, 59, 43, 59);
                g.drawLine(31, 60, 42, 60);
                // fall through

            case 2:
                g.drawLine(32, 61, 41, 61);
                // fall through

            case 1:
                // Level 1 draws the last three rows, ending with the two-pixel tip at y 64.
                // drawLevel also draws that tip separately in mode 1.
                g.drawLine(33, 62, 40, 62);
                g.drawLine(34, 63, 39, 63);
                g.drawLine(36, 64, 37, 64);
                // fall through

            case 0:
            // Level 0, negative levels and anything above 100 draw nothing.
            default:
                break;
            }
        } else
        {
            // The upright fill tops out at y 6 for level 100 and reaches down to y 49. For
            // example, level 50 enters at row y 28 and paints the 22 rows y 28–49.
            switch(level)
            {
            case 100:
                g.drawLine(4, 6, 48, 6);
                // fall through

            case 99:
            case 98:
                g.drawLine(5, 7, 48, 7);
                // fall through

            case 97:
            case 96:
                g.drawLine(6, 8, 48, 8);
                // fall through

            case 95:
            case 94:
            case 93:
                g.drawLine(7, 9, 48, 9);
                // fall through

            case 92:
            case 91:
                g.drawLine(7, 10, 48, 10);
                // fall through

            case 90:
            case 89:
                g.drawLine(7, 11, 48, 11);
                // fall through

            case 88:
            case 87:
            case 86:
                g.drawLine(7, 12, 48, 12);
                // fall through

            case 85:
            case 84:
                g.drawLine(7, 13, 48, 13);
                // fall through

            case 83:
            case 82:
                g.drawLine(7, 14, 48, 14);
                // fall through

            case 81:
            case 80:
                g.drawLine(7, 15, 48, 15);
                // fall through

            case 79:
            case 78:
            case 77:
                g.drawLine(7, 16, 48, 16);
                // fall through

            case 76:
            case 75:
                g.drawLine(7, 17, 48, 17);
                // fall through

            case 74:
            case 73:
                g.drawLine(7, 18, 48, 18);
                // fall through

            case 72:
            case 71:
                g.drawLine(7, 19, 48, 19);
                // fall through

            case 70:
            case 69:
            case 68:
                g.drawLine(7, 20, 48, 20);
                // fall through

            case 67:
            case 66:
                g.drawLine(7, 21, 48, 21);
                // fall through

            case 65:
            case 64:
                g.drawLine(7, 22, 48, 22);
                // fall through

            case 63:
            case 62:
            case 61:
                g.drawLine(7, 23, 48, 23);
                // fall through

            case 60:
            case 59:
                g.drawLine(7, 24, 48, 24);
                // fall through

            case 58:
            case 57:
                g.drawLine(7, 25, 48, 25);
                // fall through

            case 56:
            case 55:
                g.drawLine(7, 26, 48, 26);
                // fall through

            case 54:
            case 53:
            case 52:
                g.drawLine(7, 27, 48, 27);
                // fall through

            case 51:
            case 50:
                g.drawLine(7, 28, 48, 28);
                // fall through

            case 49:
            case 48:
            case 47:
                g.drawLine(7, 29, 48, 29);
                // fall through

            case 46:
            case 45:
                g.drawLine(7, 30, 48, 30);
                // fall through

            case 44:
            case 43:
                g.drawLine(7, 31, 48, 31);
                // fall through

            case 42:
            case 41:
                g.drawLine(7, 32, 48, 32);
                // fall through

            case 40:
            case 39:
                g.drawLine(7, 33, 48, 33);
                // fall through

            case 38:
            case 37:
            case 36:
                g.drawLine(7, 34, 48, 34);
                // fall through

            case 35:
            case 34:
                g.drawLine(7, 35, 48, 35);
                // fall through

            case 33:
            case 32:
                g.drawLine(7, 36, 48, 36);
                // fall through

            case 31:
            case 30:
                g.drawLine(7, 37, 48, 37);
                // fall through

            case 29:
            case 28:
            case 27:
                g.drawLine(7, 38, 48, 38);
                // fall through

            case 26:
            case 25:
                g.drawLine(7, 39, 48, 39);
                // fall through

            case 24:
            case 23:
                g.drawLine(7, 40, 48, 40);
                // fall through

            case 22:
            case 21:
            case 20:
                g.drawLine(7, 41, 48, 41);
                // fall through

            case 19:
            case 18:
                g.drawLine(7, 42, 48, 42);
                // fall through

            case 17:
            case 16:
                g.drawLine(7, 43, 48, 43);
                // fall through

            case 15:
            case 14:
                g.drawLine(7, 44, 48, 44);
                // fall through

            case 13:
            case 12:
            case 11:
                g.drawLine(7, 45, 48, 45);
                // fall through

            case 10:
            case 9:
                g.drawLine(7, 46, 48, 46);
                // fall through

            case 8:
            // Rows y 47 and 48 start one pixel further in, at x 8, and the bottom row y 49 narrows
            // further, to x 10–45, to follow the rounded base.
            case 7:
                g.drawLine(8, 47, 47, 47);
                // fall through

            case 6:
            case 5:
                g.drawLine(8, 48, 47, 48);
                // fall through

            case 4:
            case 3:
            case 2:
            case 1:
                // Levels 1 to 4 share only the bottom row. That is the row drawLevel guarantees by
                // raising a tiny solvent level to 1.
                g.drawLine(10, 49, 45, 49);
                // fall through

            case 0:
            default:
                break;
            }
        }
    }

    // Draws one row of the solute layer at the given level; j widens the row.
    private void paintBarRow(Graphics g, int i, int j)
    {
        // Draws exactly one line per call, because each case breaks. The level picks the row's y
        // and centre, and j adds to the half-width: 3 per step for the upper mode-1 rows, 2 for
        // rows y 54 and below, and 4 in the upright modes.
        if(getMode() == 1)
        {
            switch(i)
            {
            // Level 80 gets its own label but draws the same y 38 row as 47–79. Levels 81–100
            // match no case in either mode and draw no row.
            case 80:
                g.drawLine(35 - 3 * j, 38, 36 + 3 * j, 38);
                break;

            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
                // All levels from 47 to 80 land on row y 38, which is also the highest row
                // paintFillLevel can fill in mode 1.
                g.drawLine(35 - 3 * j, 38, 36 + 3 * j, 38);
                break;

            case 46:
            case 45:
            case 44:
            case 43:
                g.drawLine(35 - 3 * j, 39, 36 + 3 * j, 39);
                break;

            case 42:
            case 41:
            case 40:
                g.drawLine(35 - 3 * j, 40, 38 + 3 * j, 40);
                break;

            case 39:
            case 38:
            case 37:
                g.drawLine(35 - 3 * j, 41, 38 + 3 * j, 41);
                break;

            case 36:
            case 35:
            case 34:
                g.drawLine(36 - 3 * j, 42, 37 + 3 * j, 42);
                break;

            case 33:
            case 32:
                g.drawLine(36 - 3 * j, 43, 37 + 3 * j, 43);
                break;

            case 31:
            case 30:
            case 29:
                g.drawLine(37 - 3 * j, 44, 38 + 3 * j, 44);
                break;

            case 28:
            case 27:
                g.drawLine(38 - 3 * j, 45, 38 + 3 * j, 45);
                break;

            case 26:
            case 25:
            case 24:
                g.drawLine(38 - 3 * j, 46, 38 + 3 * j, 46);
                break;

            case 23:
            case 22:
                g.drawLine(38 - 3 * j, 47, 37 + 3 * j, 47);
                break;

            case 21:
            case 20:
                g.drawLine(37 - 3 * j, 48, 38 + 3 * j, 48);
                break;

            case 19:
            case 18:
                g.drawLine(36 - 3 * j, 49, 37 + 3 * j, 49);
                break;

            case 17:
            case 16:
                g.drawLine(36 - 3 * j, 50, 37 + 3 * j, 50);
                break;

            case 15:
            case 14:
                g.drawLine(36 - 3 * j, 51, 38 + 3 * j, 51);
                break;

            case 13:
            case 12:
                g.drawLine(37 - 3 * j, 52, 37 + 3 * j, 52);
                break;

            case 11:
                g.drawLine(36 - 3 * j, 53, 37 + 3 * j, 53);
                break;

            case 9:
            case 10:
                // Below y 54 the diamond narrows quickly, so the half-width grows by only 2 per
                // step. For example, level 9 with j = 4 runs x 25–48.
                g.drawLine(33 - 2 * j, 54, 40 + 2 * j, 54);
                break;

            case 8:
                g.drawLine(34 - 2 * j, 55, 39 + 2 * j, 55);
                break;

            case 7:
                g.drawLine(35 - 2 * j, 56, 38 + 2 * j, 56);
                break;

            case 5:
            case 6:
                g.drawLine(36 - 2 * j, 57, 37 + 2 * j, 57);
                break;

            case 4:
                g.drawLine(37 - 2 * j, 58, 36 + 2 * j, 58);
                break;

            case 3:
                g.drawLine(38 - 2 * j, 59, 35 + 2 * j, 59);
                break;

            // Level 2 draws two partial rows, y 60 and y 61. The y 61 row starts at the fixed x
            // 32, and only its right end moves with j.
            case 2:
                g.drawLine(35 - j, 60, 34 + 2 * j, 60);
                g.drawLine(32, 61, 37 + j, 61);
                break;

            // Level 1 fills the three tip rows. Only the first row's right end depends on j, so
            // deeper calls at the tip change little.
            case 1:
                g.drawLine(33, 62, 36 + j, 62);
                g.drawLine(34, 63, 39, 63);
                g.drawLine(36, 64, 37, 64);
                break;

            case 0:
            default:
                break;
            }
        } else
        {
            // In the upright body, each row sits about 25 pixels from centre and widens 4 per
            // step. For example, level 23 with j = 1 runs x 20–33 at y 40. Case groups are listed
            // out of order; only the match decides the row.
            switch(i)
            {
            // Level 80 maps to row y 14. The rows above it, used by levels 81–100, are never drawn
            // by this method.
            case 80:
                g.drawLine(25 - 4 * j, 14, 30 + 4 * j, 14);
                break;

            case 47:
            case 48:
            case 49:
                g.drawLine(24 - 4 * j, 29, 29 + 4 * j, 29);
                break;

            case 50:
            case 51:
                g.drawLine(25 - 4 * j, 27, 30 + 4 * j, 27);
                break;

            case 52:
            case 53:
            case 54:
                g.drawLine(25 - 4 * j, 26, 30 + 4 * j, 26);
                break;

            case 55:
            case 56:
                g.drawLine(24 - 4 * j, 25, 29 + 4 * j, 25);
                break;

            case 57:
            case 58:
                g.drawLine(23 - 4 * j, 24, 28 + 4 * j, 24);
                break;

            case 59:
            case 60:
                g.drawLine(23 - 4 * j, 23, 28 + 4 * j, 23);
                break;

            case 61:
            case 62:
            case 63:
                g.drawLine(23 - 4 * j, 22, 28 + 4 * j, 22);
                break;

            case 64:
            case 65:
                g.drawLine(24 - 4 * j, 21, 29 + 4 * j, 21);
                break;

            case 66:
            case 67:
                g.drawLine(24 - 4 * j, 20, 29 + 4 * j, 20);
                break;

            case 68:
            case 69:
            case 70:
                g.drawLine(24 - 4 * j, 19, 29 + 4 * j, 19);
                break;

            case 71:
            case 72:
                g.drawLine(24 - 4 * j, 18, 29 + 4 * j, 18);
                break;

            case 73:
            case 74:
                g.drawLine(24 - 4 * j, 17, 29 + 4 * j, 17);
                break;

            case 75:
            case 76:
                g.drawLine(23 - 4 * j, 16, 28 + 4 * j, 16);
                break;

            case 77:
            case 78:
            case 79:
                g.drawLine(24 - 4 * j, 15, 29 + 4 * j, 15);
                break;

            case 46:
            case 45:
                g.drawLine(25 - 4 * j, 30, 30 + 4 * j, 30);
                break;

            case 44:
            case 43:
                g.drawLine(24 - 4 * j, 31, 29 + 4 * j, 31);
                break;

            case 42:
            case 41:
                g.drawLine(24 - 4 * j, 32, 29 + 4 * j, 32);
                break;

            case 40:
            case 39:
                g.drawLine(23 - 4 * j, 33, 28 + 4 * j, 33);
                break;

            case 38:
            case 37:
            case 36:
                g.drawLine(23 - 4 * j, 34, 28 + 4 * j, 34);
                break;

            case 35:
            case 34:
                g.drawLine(23 - 4 * j, 35, 28 + 4 * j, 35);
                break;

            case 33:
            case 32:
                g.drawLine(23 - 4 * j, 36, 28 + 4 * j, 36);
                break;

            case 31:
            case 30:
                g.drawLine(24 - 4 * j, 37, 29 + 4 * j, 37);
                break;

            case 29:
            case 28:
            case 27:
                g.drawLine(25 - 4 * j, 38, 30 + 4 * j, 38);
                break;

            case 26:
            case 25:
                g.drawLine(24 - 4 * j, 39, 29 + 4 * j, 39);
                break;

            case 24:
            case 23:
                g.drawLine(24 - 4 * j, 40, 29 + 4 * j, 40);
                break;

            case 22:
            case 21:
            case 20:
                g.drawLine(24 - 4 * j, 41, 29 + 4 * j, 41);
                break;

            case 19:
            case 18:
                g.drawLine(25 - 4 * j, 42, 30 + 4 * j, 42);
                break;

            case 17:
            case 16:
                g.drawLine(24 - 4 * j, 43, 29 + 4 * j, 43);
                break;

            case 15:
            case 14:
                g.drawLine(23 - 4 * j, 44, 29 + 4 * j, 44);
                break;

            case 13:
            case 12:
            case 11:
                g.drawLine(23 - 4 * j, 45, 29 + 4 * j, 45);
                break;

            case 10:
            case 9:
                g.drawLine(23 - 4 * j, 46, 29 + 4 * j, 46);
                break;

            case 8:
            case 7:
                g.drawLine(24 - 4 * j, 47, 30 + 4 * j, 47);
                break;

            case 6:
            case 5:
                g.drawLine(24 - 4 * j, 48, 30 + 4 * j, 48);
                break;

            case 4:
            case 3:
            case 2:
            case 1:
                // Levels 1 to 4 draw the bottom row y 49. For example, j = 1 gives x 22–32.
                g.drawLine(26 - 4 * j, 49, 28 + 4 * j, 49);
                break;

            case 0:
            default:
                break;
            }
        }
    }

    /**
     * Draws ten graduation marks in the current mode's outline, alternating short and long strokes
     * from the bottom mark up.
     */
    public final void drawTicks(Graphics g)
    {
        if(getMode() == 1)
        {
            // Mode 1 strokes run diagonally, rising to the right to follow the slant of the
            // diamond. Short and long strokes alternate in pairs from y 44 up to y 16.
            g.drawLine(54, 44, 56, 42);
            g.drawLine(50, 43, 55, 38);
            g.drawLine(50, 39, 51, 38);
            g.drawLine(45, 39, 51, 33);
            g.drawLine(44, 34, 46, 32);
            g.drawLine(40, 33, 45, 28);
            g.drawLine(39, 29, 41, 27);
            g.drawLine(34, 28, 40, 22);
            g.drawLine(33, 23, 35, 21);
            g.drawLine(28, 22, 34, 16);
        } else
        {
            // Upright marks alternate between short, x 35–38, and long, x 32–41, going up from y
            // 46 to y 13 in steps of 3 to 4 pixels.
            g.drawLine(35, 46, 38, 46);
            g.drawLine(32, 43, 41, 43);
            g.drawLine(35, 39, 38, 39);
            g.drawLine(32, 36, 41, 36);
            g.drawLine(35, 32, 38, 32);
            g.drawLine(32, 28, 41, 28);
            g.drawLine(35, 25, 38, 25);
            g.drawLine(32, 21, 41, 21);
            g.drawLine(35, 17, 38, 17);
            g.drawLine(32, 13, 41, 13);
            // The font is set on g and is not restored, so any later text drawn with the same
            // Graphics uses Arial 9 plain.
            g.setFont(new Font("Arial", 0, 9));
            g.drawString("600", 11, 31);
        }
    }

    /**
     * Traces the outline of the current mode as connected line segments. These are the same shapes
     * that the hit bands and region rectangles approximate.
     */
    public final void drawFrame(Graphics g)
    {
        if(getMode() == 1)
        {
            // The diamond runs from the left shoulder at y 29 up to a neck at x 32–33 near the
            // top, down the right side to the bulge at x 63–64, to the tip at y 65, and back up
            // the lower left edge to a flat left side around y 38.
            g.drawLine(3, 29, 32, 0);
            g.drawLine(33, 1, 33, 4);
            g.drawLine(34, 5, 62, 33);
            g.drawLine(63, 34, 63, 35);
            g.drawLine(64, 36, 64, 38);
            g.drawLine(63, 39, 63, 40);
            g.drawLine(62, 41, 40, 63);
            g.drawLine(39, 64, 38, 64);
            g.drawLine(37, 65, 36, 65);
            g.drawLine(35, 64, 34, 64);
            g.drawLine(33, 63, 10, 40);
            g.drawLine(9, 39, 6, 39);
            g.drawLine(5, 38, 0, 38);
            g.drawLine(0, 37, 0, 35);
            g.drawLine(1, 34, 1, 32);
            g.drawLine(2, 31, 2, 30);
        } else
        {
            // The upright outline is a top rim at y 0, a lip that flares out to x 0 at y 5, a left
            // wall at x 6 down to y 47, a rounded base at y 49–50, and a right wall at x 48.
            g.drawLine(7, 0, 50, 0);
            g.drawLine(5, 1, 6, 1);
            g.drawLine(3, 2, 5, 2);
            g.drawLine(2, 3, 3, 3);
            g.drawLine(1, 4, 2, 4);
            g.drawLine(0, 5, 1, 5);
            g.drawLine(1, 6, 3, 6);
            g.drawLine(3, 7, 4, 7);
            g.drawLine(4, 8, 5, 8);
            g.drawLine(5, 9, 6, 9);
            g.drawLine(6, 10, 6, 47);
            g.drawLine(7, 47, 7, 49);
            g.drawLine(8, 49, 9, 49);
            g.drawLine(9, 50, 45, 50);
            g.drawLine(7, 0, 50, 0);
            g.drawLine(45, 49, 47, 49);
            g.drawLine(7, 0, 50, 0);
            g.drawLine(47, 47, 47, 48);
            g.drawLine(48, 3, 48, 47);
            g.drawLine(50, 1, 49, 2);
        }
    }

}
