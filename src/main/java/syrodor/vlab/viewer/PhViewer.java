/*
 * Draws a pH meter: a shared gauge image with a needle and a numeric readout, beside an 18-pixel
 * strip holding the rotated title. setSolution computes pH from the concentration of the species
 * with id 1 and calls updateNeedle. updateNeedle turns the pH into needle end points, which
 * paintComponent draws. createLabelImage builds the title image, again on each updateUI, and
 * lazily while painting if it could not be made earlier.
 */
package syrodor.vlab.viewer;

import syrodor.chemistry.Component;
import syrodor.chemistry.Solution;
import syrodor.international.Translator;
import syrodor.util.ImageRotator;
import syrodor.widgets.ImageLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;

import javax.swing.BorderFactory;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class PhViewer extends ViewerPanel {

    private static final String title = Translator.translate("PH Meter");

    /**
     * Loaded once and shared by every instance; the first constructor waits on a MediaTracker
     * until it is ready, so its size can be read.
     */
    private static Image gaugeImage;

    private Image labelImage = null;

    private int labelHeight = 0;

    private int labelWidth = 0;

    /**
     * The last computed pH, 7 when there is nothing to measure.
     */
    private double pH = 7;

    private int needleLength = 55;

    private int tailLength = 10;

    private int xCenter = 81+13;

    private int yCenter = 75;

    /**
     * Needle end points, written by updateNeedle and read only by paintComponent.
     */
    private int xTop = 0;

    private int yTop = 0;

    private int xTail = 0;

    private int yTail = 0;

    public PhViewer() {
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(MetalLookAndFeel.getControlShadow()), BorderFactory.createEmptyBorder(3, 3, 3, 3)));
        setBackground(Color.white);
        if (gaugeImage == null) {
            gaugeImage = ImageLoader.loadImage("images/phMeter.jpg");
            MediaTracker mt = new MediaTracker(this);
            mt.addImage(gaugeImage, 0);
            try {
                mt.waitForID(0);
            }
            catch (InterruptedException e) {
                return;
            }
        }
        updateNeedle();
        Insets insets = getInsets();
        // The 18 extra pixels make room for the title strip to the left of the gauge.
        int w = gaugeImage.getWidth(this) + insets.left + insets.right + 18;
        int h = gaugeImage.getHeight(this) + insets.top + insets.bottom;
        Dimension dim = new Dimension(w, h);
        setMinimumSize(dim);
        setPreferredSize(dim);
    }

    public final void setSolution(Solution pSolution) {
        // Falls back to a neutral 7 when the solution is null or empty, has no volume, or the
        // viewer is disabled, or when species 1 is missing or has zero concentration.
        pH = 7.0;
        if ((pSolution != null) && (pSolution.getSpeciesCount() > 0)
            && (pSolution.getVolume() > 0) && (isEnabled()))
            {
                for (int i = 0; i < pSolution.getSpeciesCount(); i++) {
                    Component comp = pSolution.getSpecies(i);
                    if (comp.getSpecies().getId() == 1) {
                        double concentration = comp.getConcentration();
                        if (concentration != 0.0) {
                            // pH is minus the base-10 log of the concentration; for example,
                            // 2.5e-4 gives 3.60206.
                            pH = -1.0 * (Math.log(concentration) / Math.log(10));
                        }
                    }
                }
                // Truncates toward zero to two decimals: 3.60206 becomes 360.206, then 360, then
                // 3.6.
                pH = (int)(pH * 100);
                pH = pH / 100;
            }

        updateNeedle();
        super.setSolution(pSolution);
    }

    public final void paintComponent(Graphics g) {
        super.paintComponent(g); // paints background

        Insets insets = getInsets();
        int w = getWidth();
        int h = getHeight();
        int clientW = w - insets.left - insets.right;
        int clientH = h - insets.top - insets.bottom;

        if (gaugeImage != null) {
            g.drawImage(gaugeImage, insets.left + 18 + 1, insets.top + 1, this);
        }

        // The readout box is 36 by 15 pixels, centered over the needle pivot 32 pixels above it,
        // and the text baseline sits 20 pixels above the pivot.
        int labelYTop = yCenter - 32;

        g.setColor(MetalLookAndFeel.getControl());
        g.fillRect(xCenter - 18, labelYTop, 36, 15);

        g.setColor(MetalLookAndFeel.getControlShadow());
        g.drawRect(xCenter - 18 - 1, labelYTop-1, 37, 16);

        // A disabled meter shows an empty readout box and no needle.
        if (isEnabled()) {

            g.setColor(MetalLookAndFeel.getSystemTextColor());
            String label = Double.toString(pH);
            FontMetrics fontMetrics = g.getFontMetrics();
            int strWidth = fontMetrics.stringWidth(label);
            g.drawString(label, xCenter - (strWidth / 2 ), yCenter - 20 );

            g.setColor(Color.black);
            // The line runs from the tip to a point tailLength along the same direction, so the
            // pivot itself stays under the hub.
            g.drawLine(xTop, yTop, xTail, yTail);
        }

        g.setColor(MetalLookAndFeel.getPrimaryControlShadow());
        // A half-disc hub of radius tailLength + 2 over the pivot, drawn for the upper half only.
        g.fillArc(xCenter - tailLength - 2, yCenter - tailLength - 1, (tailLength + 2) * 2, (tailLength + 2) * 2, 0, 180);

        g.drawRect(insets.left, insets.top, clientW - 1, clientH - 1);
        g.drawLine(insets.left + 18, insets.top, insets.left + 18, h - insets.bottom - 1);

        g.setColor(MetalLookAndFeel.getControl());
        // Fills the title strip over whatever the gauge or background left there.
        g.fillRect(insets.left + 1, insets.top + 1, 17, clientH - 2);

        // createImage can return null while the component is not displayable, so creation is
        // retried on each paint until it succeeds.
        if (labelImage == null) {
            createLabelImage();
        }

        if (labelImage != null) {
            // The rotated image is labelHeight wide and labelWidth tall, so it is centered with
            // the sizes swapped: across the 18-pixel strip and along the client height.
            int x = ((18 - labelHeight - 2) / 2);
            int y = ((clientH - labelWidth - 2) / 2);
            g.drawImage(labelImage, insets.left + x, insets.top + y, this);
        }
    }

    @Override
    public final void updateUI() {
        super.updateUI();
        createLabelImage();
    }

    protected final void createLabelImage() {
        // The image is as wide as the title and as tall as the font ascent, with the baseline on
        // its bottom edge.
        FontUIResource labelFont = MetalLookAndFeel.getSystemTextFont();
        FontMetrics fontMetrics = getFontMetrics(labelFont);
        int width = fontMetrics.stringWidth(title);
        int height = fontMetrics.getAscent();
        labelImage = createImage(width, height);
        if (labelImage == null) {
            return;
        }
        Graphics g = labelImage.getGraphics();
        g.setColor(MetalLookAndFeel.getControl());
        g.fillRect(0, 0, width, height);
        g.setFont(labelFont);
        g.setColor(MetalLookAndFeel.getControlDarkShadow());
        g.drawString(title, 0, height);
        g.dispose();
        // Rotated so the title reads vertically; labelHeight and labelWidth keep the unrotated
        // sizes for placement in paintComponent.
        labelImage = ImageRotator.rotate(labelImage, width, height);
        labelHeight = height;
        labelWidth = width;
    }

    protected final void updateNeedle() {
        double lpH;
        lpH = pH;
        if (lpH < 0.0) {
            lpH = 0.0;                       // between 0 and 14!
        }
        else if (lpH > 14.0) {
            lpH = 14.0;
        }
        // pH 0 to 14 maps to 0 to pi. Since x subtracts the cosine and y subtracts the sine, 0
        // points the needle left, 7 straight up and 14 right.
        double angle = lpH * ((2 * Math.PI) / 28);
        xTop = xCenter - (int)(needleLength * Math.cos(angle));
        yTop = yCenter - (int)(needleLength * Math.sin(angle));

        xTail = xCenter - (int)(tailLength * Math.cos(angle));
        yTail = yCenter - (int)(tailLength * Math.sin(angle));
    }
}
