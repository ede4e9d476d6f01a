package syrodor.widgets;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * This class has nothing but static methods.  It is simply a centralized location for
 * easy access to border-related functionality.
 *
 */

public final class Borders {


    /**
     * Return a line border using the default 1-pixel shadow color from the current
     * Metal theme.
     *
     * @return  A line border using the default 1-pixel shadow color from the current
     * Metal theme.
     */

    public static final Border createDefaultShadowBorder() {
        // Same as createShadowBorder(1).
        return Borders.createShadowBorder(1);
    }



    /**
     * Return a line border using the specified-pixel shadow color from the current
     * Metal theme.
     *
     * @param   pixels  The size of the border line, in pixels.
     * @return  A line border using the specified-pixel shadow color from the current
     * Metal theme.
     */

    public static final Border createShadowBorder(int pixels) {
        // The color is read from the Metal theme when the border is created. A border made before
        // a theme change keeps the old color.
        Color borderColor = MetalLookAndFeel.getControlShadow();
        return createLineBorderWithWidth(borderColor, pixels);
    }



    /**
     * Return a line border of the given color with a default width of 1.
     */

    public static final Border createLineBorder(final Color borderColor) {
        // BorderFactory gives this border a thickness of one pixel.
        return BorderFactory.createLineBorder(borderColor);
    }


    /**
     * Return a line border of the given color and width
     */

    public static final Border createLineBorderWithWidth(Color borderColor, final int pixels) {
        return BorderFactory.createLineBorder(borderColor, pixels);
    }



    /**
     * Return a single-etched border for the current Metal theme.
     */

    public static final Border createEtchedBorder() {
        return BorderFactory.createEtchedBorder();
    }


    /**
     * Return a no-border border
     */
    public static final Border createEmptyBorder() {
        return BorderFactory.createEmptyBorder();
    }

    /**
     * Return a uniform padding border of the given size
     */

    public static final Border createPaddedBorder(int dim) {
        // Empty border with equal insets. A dim of 4 gives 4 pixels of padding on all four sides.
        return BorderFactory.createEmptyBorder(dim, dim, dim, dim);
    }

    /**
     * Return an inset border with the provided sizing info
     */

    public static final Border createInsetBorder(int top, int left, int bottom, int right) {
        // The argument order is top, left, bottom, right, as in BorderFactory.createEmptyBorder,
        // not clockwise from the top.
        return BorderFactory.createEmptyBorder(top, left, bottom, right);
    }



    /**
     * Returns a new compound border containing the combination of the given two.
     * The second parameter is the inside edge, while the first is outside.
     *
     * @param outside The border to be drawn just outside the inner border.
     * @param inside  The border to be drawn just inside the outer border.
     * @return  A new compound border containing the combination of the given two.
     */

    public static final CompoundBorder createCompoundBorder(final Border outside,
            final Border inside) {
        // Order matters: the first argument is drawn on the outside and the second inside it.
        return BorderFactory.createCompoundBorder(outside, inside);
    }


}
