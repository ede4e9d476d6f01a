package syrodor.widgets;


import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * A caption strip with a coloured background.  The caption stands on the left; components added
 * to the strip line up on the right.
 */
public class StatusLabel extends JPanel {


    /**
     * The caption of the strip.
     */
    private JLabel caption = new JLabel();


    /**
     * Create a strip with an empty caption.
     */
    public StatusLabel() {
        this("");
    }



    /**
     * Create a strip with the given caption.
     *
     * @param title The caption.
     */
    public StatusLabel(final String title) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 2));
        caption.setText(title);
        add(caption);
        add(Box.createHorizontalGlue());
    }



    /**
     * Sets the caption.
     *
     * @param title The new caption.
     */

    public void setTitle(final String title) {
        caption.setText(title);
    }



    /**
     * Follows the theme: the strip takes the primary control colour.
     */

    public void updateUI() {
        super.updateUI();
        setBackground(MetalLookAndFeel.getPrimaryControl());
    }


}
