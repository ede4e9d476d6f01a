/*
 * Adjusts the default Metal theme by mapping several text and title colours onto its primary and
 * secondary palette entries, and by setting small plain Arial text fonts. The colour getters are
 * final, so subclasses recolour by overriding the primary palette getters and change type by
 * overriding the font getters. The mapped colours follow whatever palette a subclass returns.
 */
package syrodor.widgets.themes;

import syrodor.international.Translator;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class BaseTheme extends DefaultMetalTheme {

    /**
     * Style 0 is plain. Controls and menus share this font, and the window title font is derived
     * from it.
     */
    private FontUIResource controlFont = new FontUIResource("Arial", 0, 11);
    private FontUIResource systemFont = new FontUIResource("Arial", 0, 11);
    private FontUIResource userFont = new FontUIResource("Arial", 0, 11);
    private FontUIResource subFont = new FontUIResource("Arial", 0, 10);

    public String getName() {
        return Translator.translate("Metal");
    }

    public final ColorUIResource getWindowTitleForeground() {
        return getWhite();
    }

    public final ColorUIResource getWindowTitleBackground() {
        return getSecondary2();
    }

    public final ColorUIResource getPrimaryControl() {
        return getSecondary2();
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

    public final ColorUIResource getHighlightedTextColor() {
        // Highlighted text takes the same colour as control text by delegating to that getter.
        return getControlTextColor();
    }

    public FontUIResource getControlTextFont() {
        return controlFont;
    }

    public FontUIResource getSystemTextFont() {
        return systemFont;
    }

    public FontUIResource getUserTextFont() {
        return userFont;
    }

    public FontUIResource getMenuTextFont() {
        return controlFont;
    }

    public FontUIResource getWindowTitleFont() {
        // Built fresh on each call: style 1 is bold and one point larger than the control font, so
        // 12 with the 11-point default.
        return new FontUIResource(controlFont.getName(), 1, controlFont.getSize() + 1);
    }

    public FontUIResource getSubTextFont() {
        return subFont;
    }
}
