/*
 * Draws a buret: a 15 by 224 pixel tube whose liquid column rises with the Solution's volume, plus
 * a magnified scale view that drawOverlay paints into the 60 by 102 area set through setSize2.
 * Modes 0, 1 and 4 stay enabled and share the tube size. paintBody calls drawLevel, drawFrame and
 * drawTicks in that order. drawLevel and getPosition map volume to y through 207 - (volume -
 * 0.00124) / (capacity - 0.00124) * 202, so y 207 stands for 0.00124. drawOverlay chooses among
 * three views by volume: the tip below 0.00249, a scrolling middle range, and the top above
 * 0.05053.
 */
package syrodor.workbench.flasks;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import syrodor.chemistry.Solution;
import syrodor.widgets.desktop.Anchor;

// A control implementing buret meter displays.
public final class TubeMeter extends FlaskBase {
    // Object lifetime.

    public TubeMeter(Solution s) {
        // The base constructor has enabled all five modes and sized the control from a zero-size
        // mode 0 entry; the steps below replace those defaults.
        super(s);

        // Disable unsupported modes.
        enabledBits.clear(3);
        enabledBits.clear(2);

        // Set the mode sizes.
        Dimension size = new Dimension(15, 224);
        // Only the enabled modes (0, 1 and 4) get the shared 15 by 224 Dimension; modes 2 and 3
        // keep the zero-size entries from FlaskBase.
        for (int i = 0; i < 5; i++) {
            if (enabledBits.get(i) == true) {
                modeSizes[i] = size;
            }
        }
        // Resizes now, since the base constructor's setMode(0) ran while modeSizes[0] was still 0
        // by 0.
        setSize(modeSizes[0]);

        // Set the mode styles.
        modeStyles[4] = Anchor.TOP_CENTER;
        // These per-mode anchors, read through getModeStyle, are separate from getStyle below,
        // which returns the opposite anchors for modes 1 and 4.
        modeStyles[1] = Anchor.BOTTOM_CENTER;
        modeAdjusts[1] = -3;

        // Set the meter bounds.
        setPreferredSize(new Dimension(15, 12));
        // drawOverlay reads this size back and runs its side lines and light shadow lines over 102
        // - 2 = 100 rows, y 0 to 99.
        setSize2(new Dimension(60, 102));
        // Equals the 40-pixel spacing between scale numbers in drawOverlay.
        setScaleHeight(40);

        // Calculate the hit area bounds.
        Rectangle[] shapes = new Rectangle[1];
        // Covers x 2 to 12 and y 1 to 224 in control coordinates; FlaskBase.setBounds moves it
        // along with the control.
        shapes[0] = new Rectangle(2, 1, 11, 224);
        state.add(shapes[0]);
    }

    // Object methods.

    public final boolean hitTest(int x, int y) {
        // Accepts local x from 2 to 11 and y from 1 to 224.
        return (x > 1 && x < 12 && y < (0 + 225) && y > 0);
    }

    public final boolean isSelectable() {
        // Selectable in every mode, which replaces the base rule that excludes mode 1.
        return true;
    }

    // Display methods.

    private final static Color ORANGE_HIGHLIGHT = new Color(243, 128, 0);
    private final static Color LIGHT_GREY = new Color(205, 205, 205);
    private final static Color BLUE_GREY = new Color(125, 130, 175);
    private final static Color MID_GREY = new Color(185, 185, 185);
    private final static Color DARK_GREY = new Color(165, 165, 165);

    /**
     * Returns the y of the liquid top on the tube, using drawLevel's mapping after clamping the
     * volume first to capacity and then to the range 0.00249 to 0.05053. For a capacity of
     * 0.05179, the lower bound gives 207 - 0.00125 / 0.05055 * 202, which rounds to 202, and the
     * upper bound gives 10.
     */
    public final int getPosition() {
        Solution model = getModel();
        double dHeight = model.getVolume();
        double dMax = model.getSolventCapacity();
        dHeight = ((dHeight > dMax) ? dMax : dHeight);
        dHeight = ((dHeight > 0.05053) ? 0.05053 : ((dHeight < 0.00249) ? 0.00249 : dHeight));
        return (int) Math.round(207.0 - (dHeight - 0.00124) / (dMax - 0.00124) * 202.0);
    }

    /**
     * Paints the magnified view of the scale around the liquid top in this order: edge lines,
     * shading taken from the canvas background and the solution color, then numbers and ticks. The
     * scale color follows the same enabled and visible rule as paintBody's frame color.
     */
    public final void drawOverlay(Graphics g) {
        // Declare local variables.
        Color cScale = null;
        int[] iOffset = null;

        // Set the scale line color.
        Dimension size = getSize2();
        int iHeight = size.height - 2;
        cScale = null;
        if (isEnabled() != true) {
            if (isVisible() != true) {
                cScale = getForegroundColor();
            } else {
                cScale = getBorderColor();
            }
        } else {
            cScale = getShadowColor();
        }
        g.setColor(cScale);

        // Draw the scale side lines.
        g.drawLine(12, 0, 12, iHeight - 1);
        // The view's tube runs between x 12 and 45; the fill rectangles below start at x 13 and
        // are 31 wide.
        g.drawLine(45, 0, 45, iHeight - 1);

        // Get the scale colors.
        Color cLight = getCanvas().getBackground();
        int iR = cLight.getRed();
        int iG = cLight.getGreen();
        int iB = cLight.getBlue();
        Color cDark = getModel().getColor();
        int iRD = cDark.getRed();
        int iGD = cDark.getGreen();
        int iBD = cDark.getBlue();

        // Draw the light shadow lines.
        for (int i = 1; i <= 10; i++) {
            // Ten columns on each side, x 22 down to 13 and x 35 up to 44, darken by 5 per channel
            // toward the walls, ending 50 below the background.
            g.setColor(new Color(iR - 5 * i, iG - 5 * i, iB - 5 * i));
            g.drawLine(23 - i, 0, 23 - i, iHeight - 1);
            g.drawLine(34 + i, 0, 34 + i, iHeight - 1);
        }

        // Pick the drawing based on the volume size.
        Solution model = getModel();
        double dHeight = model.getVolume();
        iOffset = new int[11];
        // Sets how far above the liquid top each shadow column i starts. The outer columns start
        // highest (6 pixels for i = 10), so the surface curves up at the walls.
        iOffset[0] = 1;
        iOffset[1] = 1;
        iOffset[2] = 1;
        iOffset[3] = 1;
        iOffset[4] = 2;
        iOffset[5] = 2;
        iOffset[6] = 2;
        iOffset[7] = 3;
        iOffset[8] = 3;
        iOffset[9] = 4;
        iOffset[10] = 6;
        int iTop;
        // Tip view, for volume below 0.00249: the liquid top moves with the volume inside the
        // lower 50 rows, and the scale stays fixed.
        if (dHeight < 0.00249) {
            // Fill the tube.
            double dScreen = dHeight - 0.00124;
            // Maps 0.00124 to 0 rows and 0.00249 to 50 rows; for 0.001865, 0.000625 / 0.00125 * 50
            // = 25, so the top sits at row 75 and the fill covers rows 75 to 100.
            dScreen = dScreen / 0.00125 * 50.0;
            iTop = (int) Math.round(100.0 - dScreen);
            g.setColor(new Color(iRD, iGD, iBD));
            g.fillRect(13, iTop, 31, (int) dScreen + 1);

            // Draw the dark shadow lines.
            int iRRed;
            int iGGreen;
            int iBBlue;
            for (int i = 0; i <= 10; i++) {
                // Get the dark shadow colors.
                iRRed = iRD - 5 * i;
                iGGreen = iGD - 5 * i;
                iBBlue = iBD - 5 * i;
                iRRed = ((iRRed < 0) ? 0 : iRRed);
                iGGreen = ((iGGreen < 0) ? 0 : iGGreen);
                iBBlue = ((iBBlue < 0) ? 0 : iBBlue);
                g.setColor(new Color(iRRed, iGGreen, iBBlue));
                int iEdge = iTop - iOffset[i];
                // A column is drawn only if it starts above row 100, the bottom of the fill.
                if (iEdge < 100) {
                    g.drawLine(23 - i, iEdge, 23 - i, 100);
                    g.drawLine(34 + i, iEdge, 34 + i, 100);
                }
            }

            // Set the font, color and -size.
            Font font = new Font("Arial", Font.PLAIN, 9);
            g.setColor(cScale);
            g.setFont(font);

            // Calculate and draw the meter values.
            for (int i = 0; i <= 4; i++) {
                // Calculate the text value.
                String xValue = Integer.toString(50 - i);

                // Draw the number.
                FontMetrics fm = g.getFontMetrics(font);
                int xWidth = fm.stringWidth(xValue);
                // Numbers 50 down to 46 are placed 40 pixels apart from y 98 upward; those for i =
                // 3 and 4 land above the view.
                g.drawString(xValue, 30 - xWidth, 98 - i * 40);

                // Draw the tick marks.
                for (int j = 0; j < 10; j++) {
                    // Each number gets ten ticks 4 pixels apart, all ending at x 44: j = 0 is
                    // longest (from x 13), j = 5 is medium (from x 29), and the rest are short
                    // (from x 36).
                    int x1 = ((j == 5) ? 29 : ((j == 0) ? 13 : 36));
                    iTop = 60 + j * 4 - i * 40;
                    g.drawLine(x1, iTop, 44, iTop);
                }
            }
        } else {
            // Middle view: the liquid top stays at row 50 (the fill covers rows 50 to 99), and the
            // scale scrolls past it instead.
            if (dHeight >= 0.00249 && dHeight <= 0.05053) {
                // Fill the tube.
                g.setColor(new Color(iRD, iGD, iBD));
                g.fillRect(13, 50, 31, 50);

                // Draw the dark shadow lines.
                int iRRed;
                int iGGreen;
                int iBBlue;
                for (int i = 0; i <= 10; i++) {
                    // Get the dark shadow colors.
                    iRRed = iRD - 5 * i;
                    iGGreen = iGD - 5 * i;
                    iBBlue = iBD - 5 * i;
                    iRRed = ((iRRed < 0) ? 0 : iRRed);
                    iGGreen = ((iGGreen < 0) ? 0 : iGGreen);
                    iBBlue = ((iBBlue < 0) ? 0 : iBBlue);
                    g.setColor(new Color(iRRed, iGGreen, iBBlue));
                    g.drawLine(23 - i, 50 - iOffset[i], 23 - i, 100);
                    g.drawLine(34 + i, 50 - iOffset[i], 34 + i, 100);
                }

                // Draw the numbers and tick marks.
                dHeight = (dHeight - 0.00124) * 1000.0;
                // dHeight is now (volume - 0.00124) * 1000; its whole part picks the numbers and
                // its fraction the scroll. For volume 0.01749, dHeight is 16.25, and the fraction
                // 0.25 gives (0.25 - 0.125) * 40 - 5 = 0, so iN is 0.
                double dFraction = dHeight % 1;
                dFraction = (dFraction - 0.125) * 40.0;
                int iN = (int) Math.round(dFraction) - 5;
                g.setColor(cScale);

                // Set the font, color and -size.
                Font font = new Font("Arial", Font.PLAIN, 9);
                g.setFont(font);

                int x1;
                for (int i = 0; i < 5; i++) {
                    // Calculate the text value.
                    String xValue = Integer.toString(52 - i - (int) dHeight);

                    // Draw the number.
                    FontMetrics fm = g.getFontMetrics(font);
                    int xWidth = fm.stringWidth(xValue);
                    // In that example, numbers 36 down to 32 fall at y 138, 98, 58, 18 and -22, so
                    // 36 lies below the 100-row view.
                    int iY = 138 - i * 40 + iN;
                    // Numbers below 0 are skipped, and the loop stops once a number reaches 0 or
                    // less, before that number's ticks are drawn.
                    if (52 - i - (int) dHeight > -1) {
                        g.drawString(xValue, 30 - xWidth, iY);
                    }
                    if (52 - i - (int) dHeight < 1) {
                        break;
                    }

                    // Draw the tick marks.
                    for (int j = 0; j < 10; j++) {
                        boolean bOK = true;
                        iY = 100 + j * 4 - i * 40 + iN;
                        x1 = ((j == 5) ? 29 : ((j == 0) ? 13 : 36));
                        // Only ticks at or above row 100, the bottom of the view, are drawn.
                        bOK = iY <= 100;
                        if (bOK == true) {
                            g.drawLine(x1, iY, 44, iY);
                        }
                    }
                }
            } else {
                // Fill the tube.
                dHeight = dHeight - 0.05053;
                double dMax = getModel().getSolventCapacity();
                // Top view, above 0.05053: the top rises from row 50 at 0.05053 to row 0 at
                // capacity, and the fill always runs down to row 100.
                dHeight = dHeight / (dMax - 0.05053) * 50.0;
                iTop = (int) Math.round(50.0 - dHeight);
                g.setColor(new Color(iRD, iGD, iBD));
                g.fillRect(13, iTop, 31, (int) dHeight + 51);

                // Draw the dark shadow lines.
                int iRRed;
                int iGGreen;
                int iBBlue;
                for (int i = 0; i <= 10; i++) {
                    // Get the dark shadow colors.
                    iRRed = iRD - 5 * i;
                    iGGreen = iGD - 5 * i;
                    iBBlue = iBD - 5 * i;
                    iRRed = ((iRRed < 0) ? 0 : iRRed);
                    iGGreen = ((iGGreen < 0) ? 0 : iGGreen);
                    iBBlue = ((iBBlue < 0) ? 0 : iBBlue);
                    g.setColor(new Color(iRRed, iGGreen, iBBlue));
                    g.drawLine(23 - i, iTop - iOffset[i], 23 - i, 100);
                    g.drawLine(34 + i, iTop - iOffset[i], 34 + i, 100);
                }

                // Draw the numbers and tick marks.
                int x1;
                g.setColor(cScale);

                // Set the font, color and -size.
                Font font = new Font("Arial", Font.PLAIN, 9);
                g.setFont(font);

                // Numbers 2, 1 and 0 go at y 98, 58 and 18; ticks are drawn for 2 and 1, and the
                // loop breaks at 0.
                for (int i = 0; i < 3; i++) {
                    // Draw the number.
                    String xValue = Integer.toString(2 - i);
                    FontMetrics fm = g.getFontMetrics(font);
                    int xWidth = fm.stringWidth(xValue);
                    g.drawString(xValue, 30 - xWidth, 98 - i * 40);

                    // Draw the tick marks.
                    if (i != 2) {
                        for (int j = 0; j < 10; j++) {
                            int iY = 60 + j * 4 - i * 40;
                            x1 = ((j == 5) ? 29 : ((j == 0) ? 13 : 36));
                            g.drawLine(x1, iY, 44, iY);
                        }
                    } else {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Draws the liquid in the color paintBody set from the solution, after clamping the volume to
     * capacity, in three parts: the tip, the narrowed section, then the column.
     */
    public final void drawLevel(Graphics g) {
        Solution model = getModel();
        double dVolume = model.getVolume();
        double dCapacity = model.getSolventCapacity();
        dVolume = ((dVolume > dCapacity) ? dCapacity : dVolume);
        if (dVolume > 0.0) {
            // The tip fills two columns up to 6 rows above row 219, one row per 0.000177 below
            // 0.00124. So 0.000532 gives 6 + (-4) = 2 rows (217 to 219), and 0.00124 or more gives
            // all 6.
            int iLevel = 6 + (int) Math.round((dVolume - 0.00124) / 0.000177);
            iLevel = ((iLevel > 6) ? 6 : iLevel);
            g.drawLine(6, 219 - iLevel, 6, 219);
            g.drawLine(7, 219 - iLevel, 7, 219);
        }
        if (dVolume >= 0.00124) {
            // From 0.00124 up, narrowed rows 207 to 212 are filled except 210 and 211, which
            // drawFrame later paints with its band.
            g.drawLine(5, 212, 8, 212);
            g.drawLine(5, 209, 8, 209);
            g.drawLine(4, 208, 9, 208);
            g.drawLine(4, 207, 9, 207);
        }
        if (dVolume > 0.00124 && dVolume < 0.05179) {
            // Scales the volume above 0.00124 onto 202 rows, so the top sits where getPosition
            // reports. The fill runs down to row 207, and single pixels at x 4 and 9 mark the
            // edges one row above it.
            dVolume = (dVolume - 0.00124) / (dCapacity - 0.00124) * 202.0;
            g.fillRect(4, (int) Math.round(207.0 - dVolume), 7, (int) dVolume + 1);
            g.drawLine(4, (int) Math.round(206.0 - dVolume), 4, (int) Math.round(206.0 - dVolume));
            g.drawLine(9, (int) Math.round(206.0 - dVolume), 9, (int) Math.round(206.0 - dVolume));
        }
    }

    public final void drawTicks(Graphics g) {
        // Draws 51 two-pixel ticks at x 8 to 9, every 4 rows from y 207 up to y 7, across the same
        // 202-row span that drawLevel and getPosition use.
        for (int i = 4; i <= 204; i += 4) {
            g.drawLine(8, 211 - i, 9, 211 - i);
        }
    }

    /**
     * The outline, in the frame color, has walls at x 3 and 10 for rows 5 to 208, narrowing
     * through x 4 and 9, 5 and 8, then 6 and 7 to the tip at row 223, with a flared top and a cap
     * at row 0. The fixed colors then paint the band across rows 210 and 211 over the liquid, plus
     * an orange line at x 12.
     */
    public final void drawFrame(Graphics g) {
        g.drawLine(2, 1, 2, 4);
        g.drawLine(3, 5, 3, 208);
        g.drawLine(4, 209, 4, 212);
        g.drawLine(5, 213, 5, 219);
        g.drawLine(6, 220, 6, 223);
        g.drawLine(7, 220, 7, 223);
        g.drawLine(8, 213, 8, 219);
        g.drawLine(9, 209, 9, 212);
        g.drawLine(10, 5, 10, 208);
        g.drawLine(11, 1, 11, 4);
        g.drawLine(3, 0, 10, 0);
        g.setColor(ORANGE_HIGHLIGHT);
        g.drawLine(12, 207, 12, 214);
        g.setColor(LIGHT_GREY);
        g.drawLine(11, 210, 3, 210);
        g.drawLine(11, 211, 3, 211);
        g.setColor(BLUE_GREY);
        g.drawLine(4, 210, 4, 211);
        g.drawLine(9, 210, 9, 211);
        g.setColor(MID_GREY);
        g.drawLine(5, 210, 8, 210);
        g.setColor(DARK_GREY);
        g.drawLine(5, 211, 8, 211);
    }

    /**
     * Opposite of FlaskBase.getStyle: bottom-centered only in mode 4, top-centered in every other
     * mode, mode 1 included.
     */
    public final Anchor getStyle() {
        return ((getMode() == 4) ? Anchor.BOTTOM_CENTER : Anchor.TOP_CENTER);
    }
}
