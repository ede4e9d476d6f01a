package syrodor.vlab.transfer;

import syrodor.chemistry.Solution;
import syrodor.international.Translator;
import syrodor.widgets.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * This is a panel used for transferring solvent in the simulator, where the 
 * amount of solvent to be transferred  is specified by typing a value into a 
 * text field. The panel includes two buttons labelled "Pour" and "Withdraw": 
 * pressing them starts the transfer of the specified amount of solvent.
 */
public class PreciseTransferModel extends TransferPanel {
   
   /**
    * The container panel for the pour and withdraw buttons.
    */
   protected JPanel buttonPanel;
   
   /**
    * The label identifying the text field for entry of an amount of solvent 
    * to be transferred.
    */
   protected JLabel amountLabel;
   
   /**
    * The text field for entering an amount of solvent to be transferred.
    */
   protected JTextField amountField;
   
   /**
    * The button that initiates pouring the amount of solvent specified in 
    * the text field.
    */
   protected JButton pourButton;
   
   /**
    * The button that initiates withdrawing the amount of solvent specified 
    * in the text field.
    */
   protected JButton withdrawButton;
   
   /**
    * The listener that enables or disables the pour and withdraw buttons 
    * depending on whether or not text has been entered into the amount field.
    */
   protected DocumentListener amountListener = new DocumentListener() {
      // Only text insertions and removals change the buttons; attribute changes to a plain text
      // document arrive here and are ignored.
      public final void changedUpdate(DocumentEvent ev) { /* do nothing */ }

      // The buttons are disabled only once the field is completely empty, so deleting some
      // characters of a longer entry leaves them enabled.
      public final void removeUpdate(DocumentEvent ev) {
         if (amountField.getText().length() == 0) {
            pourButton.setEnabled(false);
            withdrawButton.setEnabled(false);
         }
      }

      // Any insertion enables both buttons; the check skips the calls when they are already
      // enabled.
      public final void insertUpdate(DocumentEvent ev) {
         if (!pourButton.isEnabled()) {
            pourButton.setEnabled(true);
            withdrawButton.setEnabled(true);
         }
      }
   };
   
   /**
    * The solution from which the solution transferred by the panel is 
    * being taken.
    */
   protected Solution source; 
   
   /**
    * The solution into which the solution transferred by the panel is 
    * poured.
    */
   protected Solution target;
   
   /**
    * The flag that indicates whether the amount label currently asks for 
    * grams instead of millilitres.
    */
   private boolean gramsMode = false;
   
   /**
    * Constructor of a panel that allows precise transfer of a user-specified 
    * amount of a solution.
    */
   public PreciseTransferModel() {
      BorderLayout layout = new BorderLayout();
      layout.setHgap(2);
      
      setLayout(layout);
      setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 0));
      
      // Rebuilding the colour from its RGB parts gives a plain Color rather than a UI resource, so
      // reinstalling the look-and-feel defaults does not replace it.
      Color color = MetalLookAndFeel.getControlDarkShadow();
      color = new Color(color.getRed(), color.getGreen(), color.getBlue());
      
      amountLabel = new JLabel(Translator.translate("Transfer amount (mL): "));
      amountLabel.setForeground(color);
      add(amountLabel, BorderLayout.WEST);
      
      color = MetalLookAndFeel.getSystemTextColor();
      color = new Color(color.getRed(), color.getGreen(), color.getBlue());
      
      amountField = new JTextField();
      amountField.setForeground(color);
      amountField.getDocument().addDocumentListener(amountListener);
      // Pressing Enter in the field always pours and never withdraws.
      amountField.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent ev) {
            moveAmount(false);
         }
      });
      add(amountField, BorderLayout.CENTER);
      
      ImageIcon icon = ImageLoader.loadImageIcon("images/pour.gif");
      
      pourButton = new JButton(Translator.translate("Pour"), icon);
      pourButton.setHorizontalTextPosition(SwingConstants.LEFT);
      // The buttons start disabled because the field starts empty; the document listener enables
      // them.
      pourButton.setEnabled(false);
      pourButton.setMargin(new Insets(-1, 4, 0, 4));
      pourButton.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent ev) {
            moveAmount(false);
         }
      });
      
      icon = ImageLoader.loadImageIcon("images/withdraw.gif");
      
      withdrawButton = new JButton(Translator.translate("Withdraw"), icon);
      withdrawButton.setMargin(new Insets(-1, 4, 0, 4));
      withdrawButton.setEnabled(false);
      withdrawButton.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent ev) {
            moveAmount(true);
         }
      });
      
      // Gives both buttons the preferred size of the one with the wider 
      // label.
      
      FontMetrics metrics = getFontMetrics(getFont());
      double pourWidth = metrics.stringWidth(Translator.translate("Pour"));
      double withdrawWidth = metrics.stringWidth(Translator.translate(
         "Withdraw"));
      
      if (pourWidth < withdrawWidth) {
         pourButton.setPreferredSize(withdrawButton.getPreferredSize());
      } else {
         withdrawButton.setPreferredSize(pourButton.getPreferredSize());
      }
      
      // The focus order runs field, withdraw, pour and back to the field; updateEnabled resets it
      // whenever the withdraw button is left out.
      amountField.setNextFocusableComponent(withdrawButton);
      withdrawButton.setNextFocusableComponent(pourButton);
      pourButton.setNextFocusableComponent(amountField);
      
      // At first only the pour button is shown; updateEnabled rebuilds this panel and adds the
      // withdraw button when it applies.
      buttonPanel = new JPanel();
      buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
      buttonPanel.add(Box.createHorizontalGlue());
      buttonPanel.add(pourButton);
      buttonPanel.add(Box.createHorizontalGlue());
      add(buttonPanel, BorderLayout.EAST);
   }
   
   /**
    * Enables or disables the panel. Overridden to enable or disable the 
    * amount label and field.
    * 
    * @param flag <code>true</code> to enable the panel, <code>false</code> to 
    * disable it
    */
   public final void setEnabled(boolean flag) {
      super.setEnabled(flag);
      
      // The superclass's isDisabled() overrides an enable request. The buttons are not touched
      // here, because their state follows the field's text.
      boolean enableFlag = flag && !isDisabled();
      
      amountLabel.setEnabled(enableFlag);
      amountField.setEnabled(enableFlag);
      amountField.setEditable(enableFlag);
      
      if (enableFlag) {
         amountField.setBorder(UIManager.getBorder("TextField.border"));
      } else {
         Color color = MetalLookAndFeel.getControlDisabled();
         Border outsideBorder = BorderFactory.createEmptyBorder(0, 0, 1, 0);
         Border insideBorder = BorderFactory.createLineBorder(color);
         
         amountField.setBorder(BorderFactory.createCompoundBorder(outsideBorder, 
            insideBorder));
      }
   }
   
   /**
    * Sets the source and target solutions of the transfer. Overridden to 
    * update the amount label, clear the amount field and rearrange the 
    * buttons.
    * 
    * @param source the solution from which the solution transferred by 
    * the panel is being taken
    * @param target the solution into which the solution transferred by 
    * the panel is poured
    */
   public final void updateEnabled(Solution source, Solution target) {
      super.updateEnabled(source, target);
      
      // Source solvent types 16 and 21 switch the label to grams, and any other type switches it
      // back to millilitres. gramsMode keeps the text from being reset when the unit is unchanged.
      // A null source keeps the last unit.
      if (amountLabel != null && source != null) {
         if (source.getSolvent().getType() == 16 || 
             source.getSolvent().getType() == 21) {
            if (!gramsMode) {
               gramsMode = true;
               amountLabel.setText(Translator.translate("Transfer amount (g): "));
            }
         } else if (gramsMode) {
            gramsMode = false;
            amountLabel.setText(Translator.translate("Transfer amount (mL): "));
         }
      }
      
      this.source = source;
      this.target = target;
      
      // Every call clears the entry and disables both buttons, even when the source or target is
      // null.
      amountField.setText("");
      pourButton.setEnabled(false);
      withdrawButton.setEnabled(false);
      
      if (source == null || target == null) {
         // do nothing
      } else {
         // The rebuilt layout is glue, then the withdraw button and a 4-pixel strut if either
         // solvent is mass based, then pour and glue. The focus chain is reset to match.
         buttonPanel.removeAll();
         buttonPanel.add(Box.createHorizontalGlue());
         amountField.setNextFocusableComponent(pourButton);
         pourButton.setNextFocusableComponent(amountField);
         
         if (source.getSolvent().isMassBased() || 
             target.getSolvent().isMassBased()) {
            buttonPanel.add(withdrawButton);
            buttonPanel.add(Box.createHorizontalStrut(4));
            amountField.setNextFocusableComponent(withdrawButton);
            withdrawButton.setNextFocusableComponent(pourButton);
            pourButton.setNextFocusableComponent(amountField);
         }
         
         buttonPanel.add(pourButton);
         buttonPanel.add(Box.createHorizontalGlue());
         
         // The focus request is deferred until the current event has been handled, so it applies
         // to the rebuilt panel.
         SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
               amountField.requestFocus();
            }
         });
      }
   }
   
   /**
    * Initiates the pouring or withdrawing of the amount of solution specified 
    * in the text field.
    * 
    * @param withdraw <code>true</code> to withdraw solution, 
    * <code>false</code> to pour it out
    */
   protected void moveAmount(boolean withdraw) {
      // Input is lower-cased and trimmed, and one trailing "ml" is dropped: " 12.5 mL " becomes
      // 12.5. Any other suffix, such as "g", fails to parse and beeps. Empty text does nothing,
      // with no beep.
      boolean beepFlag = false;
      
      String text = amountField.getText().toLowerCase().trim();
      
      try {
         if (text.length() > 0) {
            if (text.endsWith("ml")) {
               text = text.substring(0, text.length() - 2);
               text = text.trim();
            }
            
            double value = Double.valueOf(text).doubleValue();
            
            // Zero, negative and NaN values beep and transfer nothing.
            if (value > 0.0) {
               int sign = 1;
               
               // The sign starts positive, flips for a mass-based target and flips again for a
               // withdrawal. Pouring 10 into a mass-based target calls transfer(-10); withdrawing
               // 10 from it calls transfer(10).
               if (target.getSolvent().isMassBased()) {
                  sign = -1;
               }
               
               if (withdraw) {
                  sign *= -1;
               }
               
               /* Nothing is transferred when withdrawing a solvent of type 
               16 while the target already holds solvent. */
               
               if (source.getSolvent().getType() == 16 && 
                   target.getSolventVolume() > 0 && withdraw) {
                  // do nothing
               } else {
                  owner.transfer(value * sign);
               }
            } else {
               beepFlag = true;
            }
         }
      } catch (NumberFormatException ex) {
         beepFlag = true;
      }
      
      if (beepFlag) {
         Toolkit.getDefaultToolkit().beep();
      }
   }
   
   /**
    * Updates the state of the panel following a modification to the system's 
    * user interface: updates the colors of the components used in the panel. 
    */
   public final void updateUI() {
      // The JPanel constructor calls updateUI before these fields are assigned, so both null
      // checks are required.
      super.updateUI();

      if (amountLabel != null) {
         Color color = MetalLookAndFeel.getControlDarkShadow();
         // A plain Color is used here for the same reason as in the constructor, so the
         // look-and-feel defaults do not override it.
         color = new Color(color.getRed(), color.getGreen(), color.getBlue());
         amountLabel.setForeground(color);
      }
      
      if (amountField != null) {
         Color color = MetalLookAndFeel.getSystemTextColor();
         color = new Color(color.getRed(), color.getGreen(), color.getBlue());
         amountField.setForeground(color);
      }
   }

   /**
    * The listener that starts the pouring or withdrawing of the amount of solution specified in the text field. 
    */
   public static final class MoveAmountListener implements ActionListener {
      private boolean withdraw;

      /**
       * The one-argument form builds a listener that pours; pass true to build one that withdraws
       * through moveAmount.
       */
      MoveAmountListener(PreciseTransferModel owner) {
      	this(owner, false);
      }

      MoveAmountListener(PreciseTransferModel owner, boolean withdraw) {
         this.owner = owner;

         this.withdraw = withdraw;
      }

      public final void actionPerformed(ActionEvent ev) {
      	owner.moveAmount(withdraw);
      }

      private final PreciseTransferModel owner;
   }
}
