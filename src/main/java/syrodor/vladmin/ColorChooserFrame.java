/*
 * Lets the user pick a color for a ColorEditor and writes it into that editor's color model as
 * hue, saturation and value. The constructor starts the chooser at the owner panel's background
 * color, wires Ok to applyColor and Cancel to cancel, and makes Ok the default button. applyColor
 * saves the model's current three values, writes the new ones, closes the frame and records a
 * ColorSelectionAction. That action reads the new values back from the model, so the model has to
 * be updated before the action is created.
 */
package syrodor.vladmin;

import syrodor.widgets.EditorRegistry;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

final class ColorChooserFrame extends DocumentFrame
{
   private JColorChooser colorChooser;
   private final ColorEditor owner;

   ColorChooserFrame(ColorEditor owner)
   {
      super(owner.admin, owner.document);
      this.owner = owner;
      setTitle("Color chooser");

      JPanel mainPanel         = new JPanel();
      GridBagLayout layout     = new GridBagLayout();
      GridBagConstraints gbc   = new GridBagConstraints();
      mainPanel.setLayout(layout);
      gbc.gridy                = 0;
      gbc.fill                 = GridBagConstraints.BOTH;
      gbc.gridwidth            = GridBagConstraints.REMAINDER;
      gbc.weightx              = 1;
      gbc.weighty              = 1;
      gbc.insets               = new Insets(10, 10, 0, 10);
      // The chooser starts at the owner panel's current background, so opening and confirming
      // without changes keeps that color (subject to the rounding in applyColor).
      colorChooser             =
                               new JColorChooser(ColorEditor.getOwnerPanel(owner)
                               .getBackground());
      // An empty panel in place of the default preview leaves only the selection controls visible.
      colorChooser.setPreviewPanel(new JPanel());
      layout.setConstraints(colorChooser, gbc);
      mainPanel.add(colorChooser);
      JButton cancelButton = new JButton("Cancel");
      cancelButton.addActionListener(
                                    new ActionListener()
                                    {
			       public final void actionPerformed(ActionEvent evt)
			       {
			          cancel();
			       }
                                    });
      JButton okButton     = new JButton("Ok");
      // Copying Cancel's three sizes onto Ok gives both buttons the same width regardless of their
      // labels.
      okButton.setMinimumSize(cancelButton.getMinimumSize());
      okButton.setPreferredSize(cancelButton.getPreferredSize());
      okButton.setMaximumSize(cancelButton.getMaximumSize());
      okButton.addActionListener(
                                new ActionListener()
                                {
			       public final void actionPerformed(ActionEvent evt)
			       {
			          applyColor();
			       }
                                });
      // Ok gets weightx 1 with an EAST anchor, so it takes the row's spare width and pushes itself
      // against Cancel; Cancel has weight 0, so the pair sits at the right edge.
      gbc.gridy                = 1;
      gbc.gridwidth            = 1;
      gbc.fill                 = GridBagConstraints.NONE;
      gbc.weightx              = 1;
      gbc.weighty              = 0;
      gbc.anchor               = GridBagConstraints.EAST;
      gbc.insets               = new Insets(0, 10, 9, 5);
      layout.setConstraints(okButton, gbc);
      mainPanel.add(okButton);
      gbc.weightx              = 0;
      gbc.insets               = new Insets(0, 0, 9, 9);
      layout.setConstraints(cancelButton, gbc);
      mainPanel.add(cancelButton);
      setContentPane(mainPanel);
      // Pressing Enter anywhere in the frame acts as Ok.
      getRootPane().setDefaultButton(okButton);

      // Pack the frame.
      pack();
      addInternalFrameListener(new FrameCloseListener(this));
   }


   // Applies the information in the color chooser to the 
   // color model in owning ColorEditor.
   final void applyColor()
   {
      // Index order is hue, saturation, value, which ColorSelectionAction uses for both its old
      // and new arrays.
      Integer oldValues[] = new Integer[3];

      oldValues[0] = ColorEditor.getColorModel(owner).getHue();
      oldValues[1] = ColorEditor.getColorModel(owner).getSaturation();
      oldValues[2] = ColorEditor.getColorModel(owner).getValue();

      Color selectedColor = colorChooser.getColor();
      // RGBtoHSB returns fractions from 0 to 1. Casting truncates them into degrees and
      // percentages: blue (0, 0, 255) gives hue 0.6666667 * 360 = 240.00001, stored as 240, and
      // saturation and brightness 1.0, stored as 100.
      float rgb[]         = Color.RGBtoHSB(selectedColor.getRed(),
                                           selectedColor.getGreen(),
                                           selectedColor.getBlue(),
                                           null);
      ColorEditor.getColorModel(owner).setHue(new Integer((int)(rgb[0] * 360f)));
      ColorEditor.getColorModel(owner).setSaturation(new Integer((int)(rgb[1] * 100f)));
      ColorEditor.getColorModel(owner).setValue(new Integer((int)(rgb[2] * 100f)));

      // The history entry is added only after the three setters. Its constructor reads the new
      // values from the model, so adding it earlier would record the old values as the new ones.
      setClosed(true);
      EditorRegistry.getHistory()
      .add(new ColorSelectionAction(owner, oldValues));
   }


   // Code invoked when user chooser the cancel button.
   final void cancel()
   {
      setClosed(true);
   }


   /**
    * Always reports no unsaved changes, because edits go straight into the owner's model when Ok
    * is pressed.
    */
   public final boolean isModified()
   {
      return false;
   }

   static final ColorEditor getOwner(ColorChooserFrame frame)
   {
      return frame.owner;
   }
}
