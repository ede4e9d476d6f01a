package syrodor.widgets;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

/**
 * Close Button has a singleton layout and appearance.
 */
public final class CloseButton
    extends ActionButton
{

    /**
     * Close normal state.
     */
    private static ImageIcon closeIcon = ImageLoader.loadImageIcon("images/closeMinor.gif");

    /**
     * Close pressed state.
     */
    private static ImageIcon closePressedIcon = ImageLoader.loadImageIcon("images/closeMinorPressed.gif");

    /**
     * Create a close button.
     */
    public CloseButton()
    {

        // The icons are static fields loaded once when the class loads and shared by every close
        // button.
        super(closeIcon);

        // add behavior class
        addMouseListener(new MouseAdapter() {

            private final CloseButton owner = CloseButton.this;

            /**
             * Show the pressed icon.
             */
            public final void mousePressed(MouseEvent e) {

                handlePress(owner);
            }

            /**
             * Restore the normal icon.
             */
            public final void mouseReleased(MouseEvent e) {

                handleRelease(owner);
            }
        });
    }

    /**
     * Use a commmon look.
     */
    public final void updateUI()
    {

        final Color color;
        
        // The background is saved and put back so that a look-and-feel change does not reset it.
        color = getBackground();
        super.updateUI();
        setBackground(color);
            
        setBorder(Borders.createEmptyBorder());
    }

    private void showPressedIcon() {

        // A disabled button never shows the pressed icon.
        if (this.isEnabled())
            this.setIcon(closePressedIcon);
    }

    private void showNormalIcon() {

        this.setIcon(closeIcon);
    }

    /**
     * Handle press events.
     */
    final static void handlePress(CloseButton b) {

        b.showPressedIcon();
    }

    /**
     * Handle release events.
     */
    final static void handleRelease(CloseButton b) {

        // Release always restores the normal icon, enabled or not.
        b.showNormalIcon();
    }
}
