package syrodor.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A simple panel capable of displaying a progress bar with a label above it.
 *
 */

public class ProgressPanel extends JPanel {


    /**
     * The progress bar associated with this panel.  There is exactly one.
     */
    private JProgressBar progressBar;

    /**
     * The default increment for the internal progressBar object.
     */
    private int increment = 1;

    /**
     * The label for this progress bar object.
     */
    private JLabel label;

    /**
     * A spacer component between the label and the progress bar.
     */
    private Component spacer = null;


    /**
     * Construct with a label of "Operation Status...".
     */
    public ProgressPanel() {
        this("Operation Status...");
    }


    /**
     * Construct with the given label, 5 pixels of padding, and default progress-bar
     * stepping.
     */

    public ProgressPanel(final String label) {
        // 5 pixels of space between the label and the bar.
        this(label, 5);
    }


    /**
     * Construct with the ability to specify the label and vertical spacing
     */

    public ProgressPanel(final String label, final int dim) {
        progressBar = new JProgressBar();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(null);
        // Only the bar is given left alignment. BoxLayout lines up components by their X
        // alignment, so the label keeps its own.
        progressBar.setAlignmentX(Component.LEFT_ALIGNMENT);

        this.label = new JLabel(label);
        // A rigid area of height dim fixes the gap between the label and the bar.
        spacer = Box.createRigidArea(new Dimension(0, dim));

        // Incorporate all of the various pieces into the panel.
        add(this.label);
        add(spacer);
        add(progressBar);
    }


    /**
     * Configures the background of the panel and the progress bar to use the provided color.
     */

    public final void setBackground(final Color bg) {
        super.setBackground(bg);
        // The JPanel constructor can set the background before the bar exists, so the bar may
        // still be null here.
        if (progressBar != null) {
            progressBar.setBackground(bg);
        }
    }


    /**
     * Configures the label to show the provided string.
     */

    public void setText(final String text) {
        this.label.setText(text);
    }


    /**
     * Configures the label color of the progress bar to use the provided color.
     */

    public final void setLabelColor(final Color labelColor) {
        label.setForeground(labelColor);
    }


    /**
     * Configures the label font of the progress bar to use the provided font.
     */

    public final void setLabelFont(final Font labelFont) {
        label.setFont(labelFont);
    }


    /**
     * Configures the progress bar color of the progress bar to use the provided color.
     */

    public final void setBarColor(final Color barColor) {
        progressBar.setForeground(barColor);
    }


    /**
     * Step the progress bar by >increment< amount.
     */

    public void step() {
        // The bar's model keeps the value within its range, so stepping past the maximum stays at
        // the maximum. The default range is 0 to 100.
        progressBar.setValue(progressBar.getValue() + increment);
    }


    /**
     * Step the progress bar by >amt< amount.
     */

    public void stepBy(final int amt) {
        // A negative amount moves the bar back. The value still stays within range.
        progressBar.setValue(progressBar.getValue() + amt);
    }


    /**
     * Manually complete the progress; this will fill the bar up.
     */

    public final void complete() {
        progressBar.setValue(progressBar.getMaximum());
    }


    /**
     * Set the maximum on this progress monitor manually
     */

    public final void setMaximum(final int max) {
        // If the new maximum is below the current value, the model lowers the value to fit.
        progressBar.setMaximum(max);
    }


}
