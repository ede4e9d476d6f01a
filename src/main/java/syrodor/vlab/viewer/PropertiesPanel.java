/*
 * Shows a solution's name and volume in mL as two label-value rows. setSolution fills both values
 * and sizes the name field to the panel width. By default it rounds the volume to three decimals.
 * When honorSignificantFigures is set through applyProperties, it rounds to the scale of the
 * solvent's capacity and adds a tilde. updateUI recomputes the preferred size of both value fields
 * for the new look and feel.
 */
package syrodor.vlab.viewer;

import syrodor.chemistry.Solution;
import syrodor.international.Translator;
import syrodor.widgets.ThemedLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class PropertiesPanel extends ViewerPanel {

    private ThemedLabel nameLabel = new ThemedLabel(Translator.translate("Name:"));

    private ThemedLabel volumeLabel = new ThemedLabel(Translator.translate("Volume:"));

    private ThemedLabel nameValue = new ThemedLabel("");

    private ThemedLabel volumeValue = new ThemedLabel("");

    /**
     * Set from the honorSignificantFigures property; any value other than a case-insensitive
     * "true" turns it off.
     */
    private boolean honorSignificantFigures = false;

    public PropertiesPanel() {
        Color  fore               = Color.black;

        Dimension nonStretchSize   = new Dimension(0, 0);
        Dimension stretchSize      = new Dimension(32767, 32767);

        nameLabel.setForeground( fore );
        volumeLabel.setForeground( fore );

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        Insets   labelIns         = new Insets(0,0,0,4);
        Insets   compIns          = new Insets(0,0,0,0);

        setLayout( gb );

        // Labels sit at the left of column 0 with a 4-pixel gap before their value, and column 1
        // takes all extra width.
        gbc.anchor = gbc.WEST;
        gbc.fill = gbc.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = labelIns;
        gb.setConstraints( nameLabel, gbc );
        this.add( nameLabel );

        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.insets = compIns;
        gb.setConstraints( nameValue, gbc );
        this.add( nameValue );

        gbc.gridy = 1;
        gbc.gridx = 0;
        gbc.weightx = 0.0;
        gbc.insets = labelIns;
        gb.setConstraints( volumeLabel, gbc );
        this.add( volumeLabel );

        gbc.gridx = 1;
        // weighty 1 on the last row pushes both rows to the top when the panel is taller than
        // needed.
        gbc.weighty = 1.0;
        gbc.insets = compIns;
        gb.setConstraints( volumeValue, gbc );
        this.add( volumeValue );

        this.setBorder(BorderFactory.createEmptyBorder(0,1,0,1));
        int prefHeight = this.getPreferredSize().height;
        // The height is capped at the preferred height, so vertical layouts do not stretch the
        // panel.
        setMaximumSize(new Dimension(Integer.MAX_VALUE, prefHeight));
    }

    public final void applyProperties(Properties pProps) {
        super.applyProperties(pProps);
        // An absent key leaves the current setting unchanged.
        if (pProps.get("honorSignificantFigures") != null) {
            honorSignificantFigures = Boolean.valueOf((String)pProps.get("honorSignificantFigures")).booleanValue();
        }
    }

    public final void setSolution(Solution solution) {
        super.setSolution(solution);
        if ((solution != null) && (isEnabled())) {
            Dimension size = this.getSize();

            int volumeLabelWidth = volumeLabel.getPreferredSize().width;
            // The name field width is the panel width minus the volume label, the insets and a
            // 4-pixel gap; before the panel is laid out its size is zero, so this comes out
            // negative.
            int nameFieldWidth = size.width - volumeLabelWidth - (this.getInsets().left + this.getInsets().right);
            nameFieldWidth -= 4;
            nameValue.setText(solution.getName());
            nameValue.setPreferredSize(new Dimension(nameFieldWidth, nameValue.getPreferredSize().height));

            double volumeMl = solution.getVolume() * 1000;

            if (honorSignificantFigures) {

                double solventMl = solution.getSolvent().getCapacity() * 1000;
                double x = Math.log(solventMl) / Math.log(10);
                // log is the power of ten at or just above the solvent capacity in mL; for
                // example, 250 mL gives 2.398 and then 3, while 100 mL gives exactly 2.
                double log = Math.ceil(x);

                // For capacities above 0.1 mL (log at least 0), the volume is rounded to a
                // multiple of 10^log: with capacity 100 mL, a 73 mL volume gives 0.73, which
                // rounds to 1 and shows as ~100 mL.
                if (log > -1) {

                    double y = volumeMl / Math.pow(10, log);
                    double approxVolumeMl = Math.round(y);
                    approxVolumeMl = approxVolumeMl * Math.pow(10, log);
                    volumeValue.setText("" + "~" + Integer.toString((int)approxVolumeMl) + " mL");
                    return;
                }
                else {
                    // Smaller capacities keep |log| decimals: capacity 0.09 mL gives log -1, so
                    // 0.08 mL rounds to 0.1.
                    double decimals = Math.abs(log);
                    double scaled = volumeMl * Math.pow(10, decimals);
                    double rounded = Math.round(scaled);
                    double roundedVolume = rounded / Math.pow(10, decimals);
                    String volStr = Double.toString(roundedVolume);

                    // Pads trailing zeros until the text has at least that many decimals; for
                    // example, 0.1 with two decimals becomes 0.10.
                    int numDecimalPlaces = volStr.length() - volStr.indexOf(".") - 1;
                    while (numDecimalPlaces < decimals) {
                        volStr = volStr + "0";
                        numDecimalPlaces++;
                    }

                    volumeValue.setText("" + "~" + volStr + " mL");
                    return;
                }
            }
            else {
                // Rounds to three decimals of a mL with rint, so 12.34567 becomes 12.346 before
                // Double.toString prints it.
                double dVolumeMilliLiter = Math.rint((volumeMl * 1000)) / 1000;
                volumeValue.setText("" + Double.toString(dVolumeMilliLiter) + " mL");
            }
        }
        else {
            // A null solution or a disabled panel blanks both values.
            nameValue.setText("");
            volumeValue.setText("");
        }
    }

    public final void updateUI() {
        // nameValue is null if this runs before field initializers, such as from a superclass
        // constructor; then only the parent's updateUI runs.
        if (nameValue != null) {

            // The width is read before super.updateUI. The volume label's text width in the
            // control text font is subtracted afterwards, and both value fields get that width and
            // one line of that font's height.
            Dimension size = this.getSize();
            int nameFieldWidth = size.width - (this.getInsets().left + this.getInsets().right);
            nameFieldWidth -= 4;

            super.updateUI();

            FontMetrics fm = this.getFontMetrics(MetalLookAndFeel.getControlTextFont());
            nameFieldWidth = nameFieldWidth - fm.stringWidth(volumeLabel.getText());

            int nameHeight = fm.getHeight();
            nameValue.setPreferredSize(new Dimension(nameFieldWidth, nameHeight));
            volumeValue.setPreferredSize(new Dimension(nameFieldWidth, nameHeight));
        }
        else {
            super.updateUI();
        }
    }
}
