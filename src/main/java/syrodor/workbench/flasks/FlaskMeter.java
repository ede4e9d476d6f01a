/*
 * Draws a conical flask as a fixed 76 by 98 pixel picture whose liquid fills in stages as the
 * Solution's volume grows, and answers clicks on the flask's outline. The constructor keeps modes
 * 0 and 1, gives both the same size and registers hit rectangles with the inherited state, which
 * FlaskBase.setBounds moves with the control. When FlaskBase.paintBody runs, drawLevel turns the
 * volume into a percentage of capacity, and drawLevelSteps uses it to choose which fill stages to
 * paint. drawFrame then draws the outline and shading over the liquid. Outside mode 1, a small
 * marking at x 66 to 69 is painted and a matching click area is accepted.
 */
package syrodor.workbench.flasks;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import syrodor.chemistry.Solution;
import syrodor.widgets.desktop.Anchor;

// A control implementing flask meter displays.
public final class FlaskMeter extends FlaskBase {
    // Object lifetime.

    public FlaskMeter(Solution s) {
        // The base constructor has already enabled all five modes and sized the control from a
        // zero-size mode 0 entry, so the steps below replace those defaults.
        super(s);

        // Disable unsupported modes.
        enabledBits.clear(3);
        enabledBits.clear(4);
        enabledBits.clear(2);

        // Set the mode sizes.
        Dimension xSize = new Dimension(76, 98);
        // Modes 0 and 1 share one Dimension object, so changing its fields would resize both modes
        // at once.
        modeSizes[0] = xSize;
        modeSizes[1] = xSize;
        // Needed because the base constructor's setMode(0) ran before modeSizes[0] was filled,
        // which left the control at 0 by 0.
        setSize(modeSizes[0]);

        // Set the mode styles.
        modeStyles[1] = Anchor.BOTTOM_RIGHT;
        // Mode 1 anchors at the bottom right with offset -3 and adjust 1, read back through
        // getModeOffset and getModeAdjust; mode 0 keeps CENTER with zero offset and adjust.
        modeOffsets[1] = -3;
        modeAdjusts[1] = 1;

        // Calculate the hit area bounds.
        Rectangle[] shapes = new Rectangle[9];
        // Each rectangle is x, y, width and height in control coordinates and covers the same
        // cells as one clause of hitTest; this one spans x 21 to 54 and y 0 to 3, since its
        // inclusive right edge is 21 + 34 - 1.
        shapes[0] = new Rectangle(21, 0, 34, 4);
        shapes[1] = new Rectangle(17, 4, 42, 5);
        shapes[2] = new Rectangle(0, 9, 76, 61);
        shapes[3] = new Rectangle(0, 70, 74, 3);
        shapes[4] = new Rectangle(0, 73, 69, 3);
        shapes[5] = new Rectangle(0, 76, 63, 2);
        shapes[6] = new Rectangle(0, 78, 59, 3);
        shapes[7] = new Rectangle(0, 81, 57, 17);
        shapes[8] = new Rectangle(57, 85, 12, 7);
        state.add(shapes[0]);
        state.add(shapes[1]);
        state.add(shapes[2]);
        state.add(shapes[3]);
        state.add(shapes[4]);
        state.add(shapes[5]);
        state.add(shapes[6]);
        state.add(shapes[7]);
        state.add(shapes[8]);

        // Calculate the hit area bounds for the right-hand side.
        shapes = new Rectangle[1];
        // Matches the last clause of hitTest, x 69 to 74 and y 79 to 96.
        shapes[0] = new Rectangle(69, 79, 6, 18);
        state.add(shapes[0]);
    }

    // Object methods.

    public final boolean hitTest(int x, int y) {
        // Tests local coordinates against the ten rectangles the constructor adds to state,
        // written as inclusive ranges; a point counts if it lies in any of them, so (60, 88) hits
        // through the rectangle at x 57 to 68, y 85 to 91.
        boolean bResult = ((x >= 21 && x <= 54 && y >= 0 && y <= 3)
                || (x >= 17 && x <= 58 && y >= 4 && y <= 8)
                || (x >= 0 && x <= 75 && y >= 9 && y <= 69)
                || (x >= 0 && x <= 73 && y >= 70 && y <= 72)
                || (x >= 0 && x <= 68 && y >= 73 && y <= 75)
                || (x >= 0 && x <= 62 && y >= 76 && y <= 77)
                || (x >= 0 && x <= 58 && y >= 78 && y <= 80)
                || (x >= 0 && x <= 56 && y >= 81 && y <= 97)
                || (x >= 57 && x <= 68 && y >= 85 && y <= 91)
                || (x >= 69 && x <= 74 && y >= 79 && y <= 96));

        // Outside mode 1, also accept clicks on the small area beside the side.
        if (getMode() != 1) {
            // This area lies under the marking that drawFrame paints only outside mode 1, so
            // clicks on it count only while that marking is drawn.
            bResult = bResult || (x >= 66 && x <= 68 && y >= 79 && y <= 80);
        }

        return bResult;
    }

    /**
     * Overrides the base rule (selectable outside mode 1), so the flask is not selectable in any
     * mode.
     */
    public final boolean isSelectable() {
        return false;
    }

    // Display methods.

    public final void drawLevel(Graphics g) {
        Solution model = getModel();
        // Scaling by 100 before dividing by capacity makes iMax a rounded percentage of capacity;
        // for volume 1.5 and capacity 4, 150 / 4 = 37.5 rounds to 38.
        double dVolume = model.getVolume() * 100.0;
        int iMax = (int) Math.round(dVolume / model.getSolventCapacity());
        // Outside mode 1, a volume of at least 0.0002 (0.02 after scaling) is raised to at least
        // 1, so a trace still draws the bottom line; in mode 1 a trace can round to 0 and draw
        // nothing.
        iMax = ((dVolume >= 0.02 && getMode() != 1) ? ((iMax < 1) ? 1 : iMax) : iMax);
        // Capped at 100, so an overfilled solution draws the same as a full one.
        iMax = ((iMax > 100) ? 100 : iMax);
        drawLevelSteps(g, iMax);
    }

    /**
     * iMax only decides which stages are drawn, from bottom to top; the height of each partly
     * filled band comes from the raw volume instead.
     */
    public final void drawLevelSteps(Graphics g, int iMax) {
        // Declare local variables.
        double dLevel = 0.0;
        int iLevel = 0;

        // Draw the level.
        dLevel = getModel().getVolume();
        if (iMax >= 1) {
            // Stage 1, for iMax of at least 1, is a single line just inside the bottom edge.
            g.drawLine(2, 96, 54, 96);
        }
        if (iMax > 1) {
            // Stage 2 fills the lower band in proportion to the volume above 0.02649; it reaches
            // all 15 rows (y 81 to 95) at 0.02649 + 0.41229 = 0.43878.
            iLevel = (int) Math.round((dLevel - 0.02649) / 0.41229 * 15.0);
            iLevel = ((iLevel > 15) ? 15 : iLevel);
            g.fillRect(1, 96 - iLevel, 55, iLevel);
        }
        if (iMax > 14) {
            // Stage 3 enters at the percentage, clamped to 28, and falls through every lower case,
            // drawing one line per step up the sloping shoulder from y 80. For example, iMax 20
            // draws rows 75 to 80, and iMax 24 and 25 both start at row 71.
            switch ((iMax > 28) ? 28 : iMax) {
                case 28:
                    g.drawLine(1, 68, 73, 68);
                case 27:
                    g.drawLine(1, 69, 73, 69);
                case 26:
                    g.drawLine(1, 70, 72, 70);
                case 24:
                case 25:
                    g.drawLine(1, 71, 70, 71);
                case 23:
                    g.drawLine(1, 72, 68, 72);
                case 22:
                    g.drawLine(1, 73, 66, 73);
                case 21:
                    g.drawLine(1, 74, 64, 74);
                case 20:
                    g.drawLine(1, 75, 62, 75);
                case 19:
                    g.drawLine(1, 76, 60, 76);
                case 18:
                    g.drawLine(1, 77, 58, 77);
                case 17:
                    g.drawLine(1, 78, 57, 78);
                case 16:
                    g.drawLine(1, 79, 56, 79);
                case 15:
                    g.drawLine(1, 80, 56, 80);
                    break;
            }
        }
        if (iMax > 28) {
            // Stage 4 fills up to 57 rows of the body (y 11 to 67) in proportion to the volume
            // above 0.93004; it is full at 0.93004 + 2.03396 = 2.964.
            iLevel = (int) Math.round((dLevel - 0.93004) / 2.03396 * 57.0);
            iLevel = ((iLevel > 57) ? 57 : iLevel);
            g.fillRect(1, 68 - iLevel, 74, iLevel);
        }
        if (iMax > 97) {
            // Stage 5 is one line at row 10, just below the neck.
            g.drawLine(1, 10, 73, 10);
        }
        if (iMax > 98) {
            // Stage 6 fills up to 3 neck rows (y 7 to 9) for volume above 3.0, reaching all three
            // about 0.06 higher.
            iLevel = (int) Math.round((dLevel - 3.0) / 0.05996999999999986 * 3.0);
            iLevel = ((iLevel > 3) ? 3 : iLevel);
            g.fillRect(18, 10 - iLevel, 40, iLevel);
        }
    }

    /**
     * The flask has no scale, so paintBody's tick pass draws nothing here.
     */
    public final void drawTicks(Graphics g) {
    }

    /**
     * The outline uses the frame color set by paintBody. The shading passes below set their own
     * colors and leave the Graphics on the last one, which paintBody resets before calling
     * drawTicks.
     */
    public final void drawFrame(Graphics g) {
        // Draw the lines for the neck and pouring lip.
        g.drawLine(0, 11, 0, 94);
        g.drawLine(0, 95, 2, 97);
        g.drawLine(3, 97, 53, 97);
        g.drawLine(54, 97, 56, 95);
        g.drawLine(56, 94, 56, 81);
        g.drawLine(57, 80, 57, 79);
        g.drawLine(58, 78, 58, 78);
        g.drawLine(59, 77, 60, 77);
        g.drawLine(61, 76, 62, 76);
        g.drawLine(63, 75, 64, 75);
        g.drawLine(65, 74, 66, 74);
        g.drawLine(67, 73, 68, 73);
        g.drawLine(69, 72, 70, 72);
        g.drawLine(71, 71, 72, 71);
        g.drawLine(73, 70, 73, 70);
        g.drawLine(74, 69, 74, 68);
        g.drawLine(75, 67, 75, 12);
        g.drawLine(75, 11, 73, 9);
        g.drawLine(72, 9, 58, 9);
        g.drawLine(58, 8, 58, 7);
        g.drawLine(58, 6, 56, 4);
        g.drawLine(55, 4, 20, 4);
        g.drawLine(19, 4, 17, 6);
        g.drawLine(17, 7, 17, 9);
        g.drawLine(16, 9, 3, 9);
        g.drawLine(2, 9, 1, 10);

        // Draw the flask radial gradient.
        double dR = 86.0, dG = 116.0, dB = 185.0;
        // Each channel steps linearly from the start color toward (0, 84, 166) across 34 columns,
        // x 54 down to 21, in rows 0 to 3; the second column is (83, 115, 184) after truncation.
        // Clamping at 0 keeps Color's constructor from getting a negative channel.
        double dStepR = dR / 34.0;
        double dStepG = (dG - 84.0) / 34.0;
        double dStepB = (dB - 166.0) / 34.0;
        double dRR, dGG, dBB;
        for (int i = 0; i < 34; i++) {
            g.setColor(new Color((int) dR, (int) dG, (int) dB));
            g.drawLine(54 - i, 0, 54 - i, 3);
            dRR = dR - dStepR;
            dGG = dG - dStepG;
            dBB = dB - dStepB;
            dR = (dRR < 0.0 ? 0.0 : dRR);
            dG = (dGG < 0.0 ? 0.0 : dGG);
            dB = (dBB < 0.0 ? 0.0 : dBB);
        }

        // Draw the serif for the neck.
        g.drawLine(70, 92, 70, 94);
        dR = 255.0;
        dG = 255.0;
        dB = 255.0;
        g.setColor(new Color(255, 255, 255));
        // The top row at y 85 is white; rows 86 to 91 then darken by 10 per row, from 245 down to
        // 195, across x 57 to 66.
        g.drawLine(57, 85, 66, 85);
        for (int i = 0; i < 6; i++) {
            dR = dR - 10.0;
            dG = dG - 10.0;
            dB = dB - 10.0;
            g.setColor(new Color((int) dR, (int) dG, (int) dB));
            g.drawLine(57, 86 + i, 66, 86 + i);
        }

        // Draw the flask horizontal gradient.
        dR = 77.0;
        dG = 113.0;
        dB = 183.0;
        g.setColor(new Color(77, 113, 183));
        g.drawLine(73, 92, 73, 94);
        // Six columns, x 74 down to 69 in rows 83 to 91, step from (77, 113, 183) toward (8, 87,
        // 168).
        dStepR = (dR - 8.0) / 6.0;
        dStepG = (dG - 87.0) / 6.0;
        dStepB = (dB - 168.0) / 6.0;
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color((int) dR, (int) dG, (int) dB));
            g.drawLine(74 - i, 83, 74 - i, 91);
            dRR = dR - dStepR;
            dGG = dG - dStepG;
            dBB = dB - dStepB;
            dR = (dRR < 0.0 ? 0.0 : dRR);
            dG = (dGG < 0.0 ? 0.0 : dGG);
            dB = (dBB < 0.0 ? 0.0 : dBB);
        }
        // Fixed-color pixels and short columns at x 72 and 71 sit above and below that gradient.
        g.setColor(new Color(61, 107, 180));
        g.drawLine(72, 82, 72, 82);
        g.drawLine(72, 92, 72, 96);
        g.setColor(new Color(25, 93, 171));
        g.drawLine(71, 82, 71, 82);
        g.drawLine(71, 92, 71, 96);

        // Draw flask horizontal radial shine.
        dR = 82.0;
        dG = 114.0;
        dB = 184.0;
        // Four columns, x 73 down to 70 in rows 79 to 81, step from (82, 114, 184) toward (4, 85,
        // 167).
        dStepR = (dR - 4.0) / 4.0;
        dStepG = (dG - 85.0) / 4.0;
        dStepB = (dB - 167.0) / 4.0;
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color((int) dR, (int) dG, (int) dB));
            g.drawLine(73 - i, 79, 73 - i, 81);
            dRR = dR - dStepR;
            dGG = dG - dStepG;
            dBB = dB - dStepB;
            dR = (dRR < 0.0 ? 0.0 : dRR);
            dG = (dGG < 0.0 ? 0.0 : dGG);
            dB = (dBB < 0.0 ? 0.0 : dBB);
        }

        // Draw flask neck radial gradient.
        dR = 86.0;
        dG = 116.0;
        dB = 185.0;
        // Five rows, y 86 to 90 across x 67 and 68, step from (86, 116, 185) toward (13, 89, 169).
        dStepR = (dR - 13.0) / 5.0;
        dStepG = (dG - 89.0) / 5.0;
        dStepB = (dB - 169.0) / 5.0;
        for (int i = 0; i < 5; i++) {
            g.setColor(new Color((int) dR, (int) dG, (int) dB));
            g.drawLine(67, 86 + i, 68, 86 + i);
            dRR = dR - dStepR;
            dGG = dG - dStepG;
            dBB = dB - dStepB;
            dR = (dRR < 0.0 ? 0.0 : dRR);
            dG = (dGG < 0.0 ? 0.0 : dGG);
            dB = (dBB < 0.0 ? 0.0 : dBB);
        }

        // Draw the extra marking outside mode 1.
        if (getMode() != 1) {
            // Covers x 66 to 69 and y 79 to 81, the cells that hitTest's extra mode test accepts
            // (x 66 to 68, y 79 to 80) together with its x 69 clause.
            g.setColor(new Color(0, 84, 166));
            g.drawLine(66, 79, 69, 79);
            g.drawLine(67, 80, 69, 80);
            g.drawLine(69, 81, 69, 81);
        }
    }
}
