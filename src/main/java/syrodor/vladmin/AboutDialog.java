package syrodor.vladmin;

import syrodor.widgets.ImageLoader;
import syrodor.widgets.ManagedInternalFrame;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * AboutDialog.java
 * About box shown as an internal frame.
 */
public final class AboutDialog extends ManagedInternalFrame {

    /**
     * Static, so the image is loaded once when the class loads and every instance shares it.
     */
    private static ImageIcon aboutIcon  = ImageLoader.loadImageIcon(
                                            "images/about.gif" );

    private JButton        okButton;

    /**
     * Constructor, sets up the dialog
     */
    public AboutDialog() {
        super("About");

        // Set up frame look
        setInactiveIcon(ImageLoader.loadImageIcon("images/about16.gif"));
        setActiveIcon(ImageLoader.loadImageIcon("images/about16.gif"));


        JLabel aboutIconLabel = new JLabel( aboutIcon );

		// Version string of this program, shown after "Version: "
        FontUIResource programFont = MetalLookAndFeel.getWindowTitleFont();
        JLabel versionValue = new JLabel( VLAdmin.getVersion() );
        versionValue.setForeground( Color.black );
        versionValue.setFont( programFont );

        JLabel version = new JLabel( "Version: " );
        version.setFont( programFont );

        Font controlTextFont = MetalLookAndFeel.getControlTextFont();
        // Keeps the control font's style bits, adds italic and drops one point; for example, 12pt
        // plain becomes 11pt italic.
        Font smallItalic = new Font( controlTextFont.getName(),
                                   controlTextFont.getStyle() | Font.ITALIC,
                                   controlTextFont.getSize() - 1 );

        JLabel copyright;
        copyright = new JLabel( "Copyright 2002-2005, Jordan Example" );
        copyright.setFont( smallItalic );
        copyright.setForeground( Color.black );

        JLabel developers;
        developers = new JLabel( "Jordan Example, Casey Sample, Morgan Placeholder" );
        developers.setForeground( Color.black );

        JLabel collaborator;
        collaborator = new JLabel( "Riley Demo, Taylor Specimen, Quinn Mockup" );
        collaborator.setForeground( Color.black );

        okButton = new JButton( "Ok" );
        // As the root pane's default button, Ok can also be fired by Enter through Swing's
        // default-button handling.
        getRootPane().setDefaultButton( okButton );

        //listener on the OK button
        okButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    close();
                }
            }
        );

        //listener on the OK button (for keys)
        okButton.addKeyListener(
            new KeyAdapter(){
                // This only acts while Ok has keyboard focus; Enter and Escape both end in
                // close().
                public void keyPressed(KeyEvent keyEvt){
                    if( keyEvt.getKeyCode()==KeyEvent.VK_ENTER )
                        close();
                    else if( keyEvt.getKeyCode()==KeyEvent.VK_ESCAPE )
                        close();
                }
            }
        );

        JPanel panel = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();

        panel.setLayout( gridbag );

        // Row 0: gridwidth REMAINDER lets the icon span the whole row, with a 5 pixel gap below
        // it.
        constraints.gridy = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER; //end row
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets( 0, 0, 5, 0 );
        gridbag.setConstraints( aboutIconLabel, constraints );
        panel.add( aboutIconLabel );

        // add fields
        constraints.gridy = 1;
        // Reset to 1 so the version label and its value share row 1 as two cells.
        constraints.gridwidth = 1;
        constraints.insets = new Insets( 0, 12, 0, 0 );
        gridbag.setConstraints( version, constraints );
        panel.add( version );

        // Only the value cell gets weight, so any extra width goes to the value's column.
        constraints.weightx = 1.0;  //can expand to absorb extra space
        constraints.insets = new Insets( 0, 0, 0, 12 );
        gridbag.setConstraints( versionValue, constraints );
        panel.add( versionValue );

        constraints.gridy = 2;
        // Reset to 0 so later rows don't inherit the extra width; REMAINDER makes each following
        // line fill its own row.
        constraints.weightx = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER; //end row
        constraints.insets = new Insets( 0, 12, 3, 0 );
        gridbag.setConstraints( copyright, constraints );
        panel.add( copyright );

        constraints.gridy = 3;
        constraints.insets = new Insets( 0, 12, -3, 0 );
        gridbag.setConstraints( developers, constraints );
        panel.add( developers );

        constraints.gridy = 4;
        gridbag.setConstraints( collaborator, constraints );
        panel.add( collaborator );

        // Finish up dialog
        constraints.gridy = 8;
        // Rows 5 to 7 hold nothing, and empty GridBag rows take no space, so the button sits right
        // below the credits; it also inherits gridwidth REMAINDER.
        constraints.insets = new Insets( 12, 0, 11, 11 );
        constraints.anchor = GridBagConstraints.EAST;
        // With anchor EAST and fill NONE, the button keeps its natural size at the right edge
        // instead of stretching.
        constraints.fill = GridBagConstraints.NONE;
        gridbag.setConstraints( okButton, constraints );
        panel.add( okButton );

        // Pointing the next focus at itself keeps Tab from moving focus off Ok.
        okButton.setNextFocusableComponent(okButton);

        setContentPane(panel);
        // This must come after setContentPane, because the preferred size is computed from the
        // finished layout.
        setSize(getPreferredSize());

		// Give the OK button focus the first time the frame is activated
		addInternalFrameListener(new InternalFrameAdapter(){
			public void internalFrameActivated(InternalFrameEvent e){
				okButton.requestFocus();
				// The listener removes itself, so focus is only forced on the first activation;
				// later activations leave focus where it is.
				AboutDialog.this.removeInternalFrameListener(this);
			}
		});
    }

    /**
     *  Closes the dialog
     */
    private void close() {
        // The click handler and the key handler both close the frame through this method.
        setClosed( true );
    }

};
