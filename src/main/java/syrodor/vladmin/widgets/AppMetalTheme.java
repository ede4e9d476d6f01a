/*
 * Metal theme that keeps DefaultMetalTheme's palette but maps each text colour onto a palette slot
 * and replaces the fonts with plain Arial. Control and menu text share controlFont at 11 points,
 * system and user text each have their own 11-point font, sub-text is 10 points, and window titles
 * derive from controlFont.
 */
package syrodor.vladmin.widgets;

import java.awt.Font;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 *  public final class AppMetalTheme
 *
 *  Controls the general look of the application by managing the screen fonts
 *  for the application. This theme is for Metal Look and Feel
 */

public final class AppMetalTheme extends DefaultMetalTheme {
    
    public final String getName() {
        return "Metal";
    }
    
    public final ColorUIResource getSystemTextColor() {
        return getPrimary1();
    }
    
    public final ColorUIResource getControlTextColor() {
        return getControlInfo();
    }
    
    public final ColorUIResource getInactiveControlTextColor() {
        return getControlDisabled();
    }
    
    public final ColorUIResource getInactiveSystemTextColor() {
        return getSecondary2();
    }
    
    public final ColorUIResource getUserTextColor() {
        return getBlack();
    }
    
    public final ColorUIResource getTextHighlightColor() {
        return getPrimary3();
    }
    
    /**
     * Resolves through getControlTextColor to getControlInfo, so highlighted text matches control
     * text.
     */
    public final ColorUIResource getHighlightedTextColor() {
        return getControlTextColor();
    }
    
    public final FontUIResource getControlTextFont() {
        return controlFont;
    }
    
    public final FontUIResource getSystemTextFont() {
        return systemFont;
    }
    
    public final FontUIResource getUserTextFont() {
        return userFont;
    }
    
    public final FontUIResource getMenuTextFont() {
        return controlFont;
    }
    
    /**
     * A new font is built on each call from controlFont, bold and one point larger, so Arial 11
     * gives a bold 12-point title.
     */
    public final FontUIResource getWindowTitleFont() {
        return new FontUIResource(controlFont.getName(), Font.BOLD, controlFont.getSize() + 1);
    }
    
    public final FontUIResource getSubTextFont() {
        return subFont;
    }
    
    /**
     * The fonts are fixed per instance with no setters; changing a size means editing these
     * fields.
     */
    private FontUIResource controlFont = new FontUIResource("Arial", Font.PLAIN, 11);
    private FontUIResource systemFont = new FontUIResource("Arial", Font.PLAIN, 11);
    private FontUIResource userFont = new FontUIResource("Arial", Font.PLAIN, 11);
    private FontUIResource subFont = new FontUIResource("Arial", Font.PLAIN, 10);
    
}
