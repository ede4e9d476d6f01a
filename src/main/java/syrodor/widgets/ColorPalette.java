package syrodor.widgets;

import java.awt.Color;

/**
 * This class sets up a constant color palette for use by the Themed components.
 *
 */

public final class ColorPalette {


    /*** MAPPING *********************************************************************************/

    /**
     * Returns a color within the palette with the provided index.  The passed
     * parameter will be mapped in a cyclic fashion to a palette slot.
     *
     * @param i The index of the color within the palette.
     * @return  One of this palette's color values.
     */

    public static final Color colorFor(final int i) {
        Color retVal = null;
        // Indexes wrap every seven, so 9 maps to slot 2. A negative index gives a negative
        // remainder in Java, which matches no case, so null is returned.
        switch (i % 7) { // This value must equal the real number of cases.
        case 0:
            retVal = new Color(0, 36, 74);
            break;
        case 1:
            retVal = new Color(0, 76, 74);
            break;
        case 2:
            retVal = new Color(106, 0, 8);
            break;
        case 3:
            retVal = new Color(00, 64, 123);
            break;
        case 4:
            retVal = new Color(156, 105, 0);
            break;
        case 5:
            retVal = new Color(106, 106, 156);
            break;
        case 6:
            retVal = new Color(49, 40, 41);
            break;
        }
        return retVal;
    }


}
