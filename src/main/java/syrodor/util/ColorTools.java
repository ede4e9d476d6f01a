package syrodor.util;

import java.awt.Color;

/**
 * This class provides static methods for various color handling
 * services.
 */
public final class ColorTools {
    
    private ColorTools() {}

    /**
     * A helper method to adjust color shades in Java.  Pass in your
     * Color object and the saturation amount to add to it.  It may
     * be positive or negative for more or less saturation; the result
     * is clamped to the range 0 to 1.
     * @param color the color to adjust
     * @param satAmt the amount to adjust +/- the saturation
     * @return the adjusted Color object
     */
    public static final Color adjustSaturation(Color color, float satAmt) {
        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        hsb[1] += satAmt;
        hsb[1] = hsb[1] < (float) 0.0 ? (float) 0.0 : hsb[1];
        hsb[1] = hsb[1] > (float) 1.0 ? (float) 1.0 : hsb[1];
        return Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
    }
}
