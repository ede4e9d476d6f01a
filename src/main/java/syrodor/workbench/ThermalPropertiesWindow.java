/*
 * Shows a solution's name and current temperature in Celsius in an internal dialog, and lets the
 * user type a new Celsius temperature and toggle insulation. The constructor registers the window
 * as a listener on the solution so solutionChanged keeps the label current, and a close listener
 * removes that registration. Enter or Ok runs applySettings, which adds CELSIUS_OFFSET back,
 * clamps the value between the computed freezing and boiling points, applies it, logs a trace
 * event and closes. Escape or Cancel only closes. Both paths then refresh the canvas of the
 * desktop component held as the solution's user data.
 */
package syrodor.workbench;

import syrodor.chemistry.PhysicalConstants;
import syrodor.chemistry.Solution;
import syrodor.chemistry.event.ChemistryEvent;
import syrodor.chemistry.event.ChemistryListener;
import syrodor.chemistry.solutionmodeler.BoilingPointModel;
import syrodor.chemistry.solutionmodeler.FreezingPointModel;
import syrodor.international.Translator;
import syrodor.tracing.TraceEvent;
import syrodor.tracing.TraceLogger;
import syrodor.util.TextFormat;
import syrodor.widgets.ImageLoader;
import syrodor.widgets.ManagedInternalFrame;
import syrodor.widgets.ThemedLabel;
import syrodor.widgets.desktop.DesktopComponent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Allows the temperature, etc. of a solution to be configured.
 */

public final class ThermalPropertiesWindow 
    extends ManagedInternalFrame implements ChemistryListener {

    private JButton okButton;
    private JButton cancelButton;
    /**
     * Kept as a field because solutionChanged rewrites its text after construction.
     */
    private ThemedLabel temperatureLabel;
    /**
     * Read by applySettings; an empty field leaves the temperature unchanged.
     */
    private JTextField temperatureField;
    private ThemedLabel thermalImage;
    private JCheckBox insulatedCheckBox;

    /**
     * The flask whose properties are presently being displayed.
     */
    
    private Solution flask;

    /**
     * Creates a new ThermalPropertiesWindow which displays thermal information
     * about the specified flask.
     *
     * @param flk the flask to display information about.
     */

    public ThermalPropertiesWindow(Solution flk) {
        super(Translator.translate("Thermal Properties"));

        flask = flk;
        // Registers this window so solutionChanged can keep the temperature label current while
        // the dialog is open.
        flk.addListener(this);

        // zl has no gaps; ml adds a 5 pixel left gap between a caption and its value column.
        Insets zl = new Insets(0, 0, 0, 0);
        Insets ml = new Insets(0, 5, 0, 0);

        ThemedLabel solutionIntro = new ThemedLabel(Translator.translate("Solution:"));
        solutionIntro.setForeground(Color.black);

        ThemedLabel solutionName = new ThemedLabel(flask.getName());
        Dimension d = solutionName.getPreferredSize();
        // Only the width is fixed at 120, whatever the name's length; the preferred height is
        // kept.
        d.width = 120;
        solutionName.setPreferredSize(d);

        ThemedLabel temperatureIntro = 
            new ThemedLabel(Translator.translate("Temperature:"));
        temperatureIntro.setForeground(Color.black);


        // Subtracting CELSIUS_OFFSET gives Celsius for display, since applySettings adds the same
        // offset before storing.
        double temp = flask.getTemperature() - PhysicalConstants.CELSIUS_OFFSET;

        // The int cast truncates toward zero to two decimals: 25.678 becomes 2567.8, then 2567,
        // then 25.67; -3.456 becomes -3.45.
        double convTemp = (double)(int)(temp*100);
        convTemp = convTemp / 100;
        
        temperatureLabel = new ThemedLabel(
                                 Double.toString(convTemp)
                                 	+ ' '
                                    + TextFormat.degreeSymbol
                                    + 'C');

        ThemedLabel setIntro = 
            new ThemedLabel(Translator.translate("Set the temperature to:"));
        setIntro.setForeground(Color.black);

        temperatureField = new JTextField(7);
        temperatureField.setRequestFocusEnabled(true);
        // Enter applies the settings and Escape closes without applying.
        temperatureField.addKeyListener(new KeyAdapter() {
            public final void keyPressed(KeyEvent k) {
                if(k.getKeyCode() == KeyEvent.VK_ENTER)
                    applySettings();
                else if(k.getKeyCode() == KeyEvent.VK_ESCAPE)
                    closeDialog();
            }
        });

        // Builds the " °C" suffix shown to the right of the input field.
        char[] cs = new char[3];
        cs[0] = ' ';
        cs[1] = TextFormat.degreeSymbol;
        cs[2] = 'C';

        ThemedLabel degreeSign = new ThemedLabel(new String(cs));

        thermalImage = new ThemedLabel(ImageLoader.loadImageIcon("images/thermal.gif"));

        // The initial check state comes from isTemperatureLocked, while applySettings writes it
        // back through setTemperatureFixed.
        insulatedCheckBox = new JCheckBox(Translator.translate("Insulated from surroundings"),
                                          flask.isTemperatureLocked());

        cancelButton = new JButton(Translator.translate("Cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent a) {
                closeDialog();
            }
        });

        okButton = new JButton(Translator.translate("Ok"));
        // Ok copies Cancel's sizes so the two buttons match.
        okButton.setPreferredSize(cancelButton.getPreferredSize());
        okButton.setMaximumSize(cancelButton.getMaximumSize());
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent a) {
                applySettings();
            }
        });

        JPanel contentPane = new JPanel();
        contentPane.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));
        
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints zc = new GridBagConstraints();
        contentPane.setLayout(gb);

        // The image is placed first with gridheight 4, so it fills the left column of rows 0 to 3;
        // RELATIVE gridx puts each later component to the right of the previous one in its row.
        zc.gridy = 0;
        zc.gridx = GridBagConstraints.RELATIVE;
        zc.fill = GridBagConstraints.NONE;				
        zc.weightx = 0.0;
        zc.weighty = 0.0;
        zc.insets = new Insets(0, 0, 0, 10);
        zc.gridheight = 4;
        zc.anchor = GridBagConstraints.CENTER;

        gb.setConstraints(thermalImage, zc);
        contentPane.add(thermalImage);

        // Back to one row per component, left-aligned, for the caption and value cells.
        zc.gridheight = 1;
        zc.anchor = GridBagConstraints.WEST;
        zc.insets = zl;

        gb.setConstraints(solutionIntro, zc);
        contentPane.add(solutionIntro);

        // REMAINDER makes the name the last cell of row 0.
        zc.gridwidth = GridBagConstraints.REMAINDER;
        zc.insets = ml;
        gb.setConstraints(solutionName, zc);
        contentPane.add(solutionName);

        zc.gridy = 1;
        zc.gridwidth = 1;
        zc.insets = zl;
        gb.setConstraints(temperatureIntro, zc);
        contentPane.add(temperatureIntro);

        zc.gridwidth = GridBagConstraints.REMAINDER;
        zc.insets = ml;
        gb.setConstraints(temperatureLabel, zc);
        contentPane.add(temperatureLabel);

        zc.gridy = 2;
        // The prompt spans two columns, so the field and the degree suffix follow it in row 2.
        zc.gridwidth = 2;
        zc.insets = new Insets(5, 0, 0, 0);
        gb.setConstraints(setIntro, zc);
        contentPane.add(setIntro);

        zc.fill = GridBagConstraints.HORIZONTAL;
        // RELATIVE makes the field the next-to-last cell so the degree sign can take the
        // remainder.
        zc.gridwidth = GridBagConstraints.RELATIVE;
        zc.insets = new Insets(5, 5, 0, 0);
        gb.setConstraints(temperatureField, zc);
        contentPane.add(temperatureField);

        zc.gridy = 2;
        zc.gridwidth = GridBagConstraints.REMAINDER;
        zc.insets = zl;
        gb.setConstraints(degreeSign, zc);
        contentPane.add(degreeSign);

        // gridwidth is still REMAINDER from row 2, so the check box takes the rest of row 3.
        zc.gridy = 3;
        zc.fill = GridBagConstraints.NONE;
        zc.insets = zl;
        gb.setConstraints(insulatedCheckBox, zc);
        contentPane.add(insulatedCheckBox);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(cancelButton);

        // The button row is right-aligned, with a 17 pixel gap above it.
        zc.gridy = 4;
        zc.anchor = GridBagConstraints.EAST;
        zc.insets = new Insets(17, 0, 0, 0);
        gb.setConstraints(buttonPanel, zc);
        contentPane.add(buttonPanel);

        // Tab order cycles field, check box, Ok, Cancel, then back to the field.
        temperatureField.setNextFocusableComponent(insulatedCheckBox);
        insulatedCheckBox.setNextFocusableComponent(okButton);
        okButton.setNextFocusableComponent(cancelButton);
        cancelButton.setNextFocusableComponent(temperatureField);

        setContentPane(contentPane);

        setSize(getPreferredSize());
        // Focuses the field on the first activation only; removing itself stops later activations
        // from moving focus again.
        addInternalFrameListener(new InternalFrameAdapter() {
            public final void internalFrameActivated(InternalFrameEvent i) {
                temperatureField.requestFocus();
                removeInternalFrameListener(this);
            }
        });
        // Unregisters from the solution so events no longer reach a closed window.
        addInternalFrameListener(new InternalFrameAdapter() {
            public final void internalFrameClosed(InternalFrameEvent i) {
                flask.removeListener(ThermalPropertiesWindow.this);
            }
        });
    }

    /**
     * This method is invoked when a ChemistryEvent occurs.
     * In this case, the temperature label of the dialog is updated to 
     * reflect the current solution.
     *
     * @param chemistryEvent the event being dispatched.
     */
    
    public final void solutionChanged(ChemistryEvent chemistryEvent) {
        // Same Celsius conversion and two-decimal truncation as the constructor.
        double temp = flask.getTemperature() - PhysicalConstants.CELSIUS_OFFSET;
	
        double convTemp = (double)(int)(temp*100);
        convTemp=convTemp / 100;

        temperatureLabel.setText(Double.toString(convTemp) +' '
                                 + TextFormat.degreeSymbol + 'C');
    }

    /**
     * Applies the user's settings to the thermal properties of the Solution.
     */

    private void applySettings() {
        // Any exception, such as the NumberFormatException from Double.valueOf on non-numeric
        // text, is printed and beeped; the dialog then stays open.
        try {
            String s = temperatureField.getText();
            // Insulation is applied before the number is parsed, so it still takes effect when the
            // text is invalid.
            flask.setTemperatureFixed(insulatedCheckBox.isSelected());
            
            if(s.length() > 0) {
                double d = Double.valueOf(s).doubleValue();
                // The boiling clamp runs before the freezing clamp, so if the computed freezing
                // point is above the boiling point, the freezing point wins.
                d=d+PhysicalConstants.CELSIUS_OFFSET;
                double solution_boil = BoilingPointModel.computeBoilingPoint(flask);
                if(d > solution_boil)
                    d = solution_boil;

                double solution_freeze = FreezingPointModel.computeFreezingPoint(flask);
                if(d < solution_freeze)
                    d = solution_freeze;

                flask.setTemperatureAndEquilibrate(d);
            }

	    // The pattern shows at most two decimals; the message uses getTemperature directly,
	    // without subtracting CELSIUS_OFFSET.
	    DecimalFormat temperatureDf=new DecimalFormat("###.##");	

            // The component id comes from the DesktopComponent stored as the solution's user data.
            s="The "+flask.getSolvent().getName()+"(ID"+((DesktopComponent)flask.getUserData()).getComponentId()+") has been set to " + 
		" a temperature of "+ temperatureDf.format(flask.getTemperature())+". The flask is now ";

            if(flask.isTemperatureFixed())
		s+="insulated.";
	    else
		s+="not insulated";

	    // The XML form carries the full-precision temperature, insulation as true or false, and
	    // the time in milliseconds.
	    String xml="<solution_set_thermal_operation flask_id='"+((DesktopComponent)flask.getUserData()).getComponentId()+"' " +
		"temperature='"+Double.toString(flask.getTemperature())+"' " +
		"insulated='"+new Boolean(flask.isTemperatureFixed()).toString()+"' " +
		"time_ms='"+System.currentTimeMillis()+"' " +
		"/>";

	    
	    // The event gets the readable message, the XML and an empty fourth argument, stamped with
	    // the current time.
	    TraceLogger.log(new TraceEvent("SOLUTION_SET_THERMAL",s,xml,"",System.currentTimeMillis()));

            // Reached only when every step above succeeded.
            this.setClosed(true);
        }
        catch(Exception ex) {
            System.out.println(ex.toString());
            Toolkit.getDefaultToolkit().beep();
        }	

	
        ((DesktopComponent)flask.getUserData()).getCanvas().refresh();
    }

    /**
     * Used internally to close the dialog.
     */

    private void closeDialog() {
        // Closes without reading the field or the check box, then refreshes the canvas.
        setClosed(true);
	((DesktopComponent)flask.getUserData()).getCanvas().refresh();
    }
}
