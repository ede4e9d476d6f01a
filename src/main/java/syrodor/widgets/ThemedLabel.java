package syrodor.widgets;

import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
* ScriptLabel UI with an updateUI() method that uses the theme.
*/
public class ThemedLabel
    extends JLabel {

    /**
     * Create empty label. 
     */
    public ThemedLabel() {
        super();
    }

    /**
     * Create label with icon.
     */
    public ThemedLabel(Icon image) {
        super(image);
    }

    /**
     * Create label with text.
     */
    public ThemedLabel(String text) {
        super(text);
    }

    /**
     * Paint the label.
     */
    public void paint(Graphics g) {

        super.paint(g);
    }
    
    /**
     * Use the custom label UI and the theme's control text font.
     */
    public final void updateUI() {

        // JLabel's constructor calls this method, so every label gets a new ScriptLabelUI and the
        // Metal control text font. The UIManager choice is ignored here.
        setUI(new ScriptLabelUI());
        setFont(MetalLookAndFeel.getControlTextFont());
    }
}
