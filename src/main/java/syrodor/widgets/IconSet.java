/*
 * Bundles three icons for a control's normal, pressed and disabled looks; they are set once in the
 * constructor and only read afterward.
 */
package syrodor.widgets;

import javax.swing.ImageIcon;

public final class IconSet {
    /**
     * No null checks: any icon may be null and is returned exactly as given.
     */
    private ImageIcon normalIcon,pressedIcon,disabledIcon;

    public IconSet(ImageIcon normalIcon,ImageIcon pressedIcon,ImageIcon disabledIcon) {
        this.normalIcon = normalIcon;
        this.pressedIcon = pressedIcon;
        this.disabledIcon = disabledIcon;
    }

    public final ImageIcon getNormalIcon() {
        return normalIcon;
    }

    public final ImageIcon getPressedIcon() {
        return pressedIcon;
    }

    public final ImageIcon getDisabledIcon() {
        return disabledIcon;
    }
}
