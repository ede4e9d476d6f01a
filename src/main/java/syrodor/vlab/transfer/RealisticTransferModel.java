package syrodor.vlab.transfer;

import syrodor.chemistry.Contents;
import syrodor.chemistry.Solution;
import syrodor.international.Translator;
import syrodor.widgets.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * A panel used for transferring solvent in the simulator using a simulated 
 * set of buttons labelled "Pour" and "Withdraw": pressing them simulates 
 * opening and closing of the cylinder's stopcock, resulting in the quantity 
 * of solvent dependent on the duration of pressing.
 */
public class RealisticTransferModel extends TransferPanel {
   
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
    * The lowest mass or volume of solvent on the scale, in mL.
    */
   protected double minValue = 0.0;
   
   /** 
    * The highest mass or volume of solvent on the scale, in mL. 
    */
   protected double maxValue = 250.0;
   
   /**
    * The highest value labelled on the scale, rounded down from the 
    * highest value.
    */
   protected double scaleEnd = 250.0;
   
   /**
    * This is the pixel width of the amount fill section, if the instrument 
    * has a fractional scale: needs to be computed within the paint method, 
    * which has to be done to account for the instrument's variable width.
    */
   protected int fillWidth = 0;
   
   /**
    * This is the pixel width of the non-filled, scale portion of the 
    * instrument: needs to be computed within the paint method, which has 
    * to be done to account for the instrument's variable width.
    */
   protected int barWidth;
   
   /**
    * The fraction of the bar width that is shown as already filled.
    */
   protected double fillFraction;

   /**
    * The amount transferred when the hold is released before the fill time 
    * has elapsed, in mL.
    */
   protected double thresholdAmount = 0.0;
   
   /**
    * Whether the scale is labelled at every increment, rather than only at 
    * both of its ends.
    */
   protected boolean logScale = true;
   
   /**
    * Whether part of the bar is shown as already filled.
    */
   protected boolean fractional = false;
   
   /**
    * Base for the logarithmic scale.
    */
   protected double logBase = 1.000000001;
   
   /**
    * The time when the current transfer has started.
    */
   protected Date startTime;
   
   /**
    * The duration of the realistic transfer, in milliseconds.
    */
   protected int durationMs;
   
   /**
    * The timer used to update the state of the panel.
    */
   protected Timer timer;

   /**
    * The flag that indicates whether the panel is performing a withdrawal.
    */
   protected boolean withdrawing = false;
   
   /**
    * The delay, in milliseconds, subtracted from the time the button or 
    * key has been held.
    */
   protected static double delayMs = 30;
   
   /**
    * The container panel for the pour and withdraw buttons.
    */
   protected JPanel buttonPanel;
   
   /**
    * The button that pours an amount of solution which depends on how long 
    * the button has been pressed.
    */
   protected JButton pourButton;
   
   /**
    * The button that withdraws an amount of solution which depends on how 
    * long the button has been pressed.
    */
   protected JButton withdrawButton;
   
   /**
    * The panel that paints the transfer scale and the progress of the 
    * current hold.
    */
   protected JPanel barPanel;

   /**
    * Constructor of a panel that adds a widget to the simulator giving 
    * visual feedback of the amount of solvent being transferred.
    */
   public RealisticTransferModel() {
      BorderLayout layout = new BorderLayout();
      layout.setHgap(4);
      
      setLayout(layout);
      setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 0));
      
      ImageIcon icon = ImageLoader.loadImageIcon("images/pour.gif");
      
      pourButton = new JButton(Translator.translate("Pour"), icon);
      pourButton.setHorizontalTextPosition(SwingConstants.LEFT);
      pourButton.setEnabled(false);
      pourButton.setMargin(new Insets(-1, 4, 0, 4));
      // Pressing resets withdrawing even when no hold starts. Only a left press on an enabled
      // panel starts one. Release always calls releaseHold, which transfers nothing when no hold
      // is running.
      pourButton.addMouseListener(new MouseAdapter() {
         public final void mousePressed(MouseEvent ev) {
            withdrawing = false;
            
            if (isEnabled() && SwingUtilities.isLeftMouseButton(ev)) {
               startHold();
            }
         }
      
         public final void mouseReleased(MouseEvent ev) {
            releaseHold();
         }
      });
      
      // Holding the space bar auto-repeats keyPressed; the pressed flag lets only the first event
      // start a hold, so startTime is not reset.
      pourButton.addKeyListener(new KeyAdapter() {
         private boolean pressed = false;
         
         public final void keyPressed(KeyEvent ev) {
            if ((ev.getKeyCode() == KeyEvent.VK_SPACE) && !pressed) {
               withdrawing = false;
               pressed = true;
               startHold();
            }
         }
         
         public final void keyReleased(KeyEvent ev) {
            if (ev.getKeyCode() == KeyEvent.VK_SPACE) {
               releaseHold();
               pressed = false;
            }
         }
      });
      
      icon = ImageLoader.loadImageIcon("images/withdraw.gif");
      
      withdrawButton = new JButton(Translator.translate("Withdraw"), icon);
      withdrawButton.setEnabled(false);
      withdrawButton.setMargin(new Insets(-1, 4, 0, 4));
      withdrawButton.addMouseListener(new MouseAdapter() {
         public final void mousePressed(MouseEvent ev) {
            withdrawing = true;
            
            if (isEnabled() && SwingUtilities.isLeftMouseButton(ev)) {
               startHold();
            }
         }

         public final void mouseReleased(MouseEvent ev) {
            releaseHold();
         }
      });
      
      withdrawButton.addKeyListener(new KeyAdapter() {
         private boolean pressed = false;
         
         public final void keyPressed(KeyEvent ev) {
            if ((ev.getKeyCode() == KeyEvent.VK_SPACE) && !pressed) {
               withdrawing = true;
               pressed = true;
               startHold();
            }
         }
         
         public final void keyReleased(KeyEvent ev) {
            if (ev.getKeyCode() == KeyEvent.VK_SPACE) {
               releaseHold();
               pressed = false;
            }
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
      
      // With only pour shown, focus alternates between the two buttons; updateEnabled resets this
      // chain.
      pourButton.setNextFocusableComponent(withdrawButton);
      withdrawButton.setNextFocusableComponent(pourButton);

      // At first only the pour button is shown; updateEnabled adds the withdraw button when either
      // solvent is mass based.
      buttonPanel = new JPanel();
      buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
      buttonPanel.add(Box.createHorizontalGlue());
      buttonPanel.add(pourButton);
      buttonPanel.add(Box.createHorizontalGlue());
      add(buttonPanel, BorderLayout.EAST);

      // Allocates the panel that paints the scale and the progress of the 
      // current hold.
      
      barPanel = new JPanel() {
         // The outline spans rows 1 to 5, marks start at row 2, and labels sit on the bottom inset
         // edge.
         public final void paintComponent(Graphics g) {
            Insets insets = getInsets();
            int width = getWidth() - insets.left - insets.right;
            int height = getHeight() - insets.top - insets.bottom;
            int lo = insets.left;
            int hi = lo + width;
            int scale = 0;
            int y = insets.top + height;

            Font font = MetalLookAndFeel.getSystemTextFont();
            
            font = new Font(font.getName(), Font.PLAIN, 9);
            g.setFont(font);
            
            FontMetrics metrics = g.getFontMetrics(g.getFont());
            
            g.setColor(MetalLookAndFeel.getControlDisabled());
            // barWidth is recomputed on every paint. When fractional, the scale covers only the
            // width left after the filled part.
            barWidth = width;
        
            // If part of the bar is shown as filled, the scale only takes 
            // the remaining width.

            if (fractional) {
               fillWidth = (int)Math.round(fillFraction * width);
               barWidth = width - fillWidth;
            }
            
            // The scale has five increments: a scaleEnd of 250 gives marks at 0, 50, 100, 150, 200
            // and 250.
            double inc = scaleEnd / 5.0;
            
            // Fine marks appear only for a log scale with base 8 or more, at tenths of the first
            // increment. An increment of 50 gives marks at 5, 10 and so on up to 45.
            if (logBase >= 8 && logScale) {
               double value;
               
               // Paints fine marks up to the first increment.
               
               double subinc = inc / 10.0;
               
               for (value = minValue + subinc; 
                    value < inc; 
                    value += subinc) {
                  // Here f is 1 at minValue and 0 at maxValue, and x reduces to hi-1 -
                  // (b^f-1)/(b-1)*(barWidth-1). minValue sits at hi-barWidth and maxValue at hi-1.
                  // With b=10, the midpoint value lands 76% of the way along.
                  double fraction = 1.0 - (value - minValue) / 
                     (maxValue - minValue);
                  double location = Math.pow(logBase, fraction);
                  double x = (location - 1.0) * 
                     (logBase / (logBase - 1.0));
                  
                  x = Math.round(hi - 1 - x / logBase * (barWidth - 1));
                  
                  g.drawLine((int)x, 2, (int)x, 5);
               }
            }
            
            // When the panel is disabled, marks and labels keep the disabled control colour.
            if (RealisticTransferModel.this.isEnabled()) {
               g.setColor(MetalLookAndFeel.getControlDarkShadow());
            }

            // Paints a labelled mark at each increment, or only at both 
            // ends of the scale.

            double value = minValue;
            
            while (value <= scaleEnd) {
               double fraction = 1.0 - (value - minValue) / 
                  (maxValue - minValue);
               double location = Math.pow(logBase, fraction);
               double x = (location - 1.0) * 
                  (logBase / (logBase - 1.0));

               x = Math.round(hi - 1 - x / logBase * (barWidth - 1));

               g.drawLine((int)x, 2, (int)x, 8);
               
               double rounder;
               String text;
               
               // Values are truncated rather than rounded: the minimum to two decimals, the others
               // to one. A trailing ".0" is dropped, so 50.0 shows "50" and 12.345 shows "12.3".
               if (value == minValue) {
                  rounder = value * 100;
                  rounder = (int)rounder;
                  rounder /= 100.0;
                  text = Double.toString(rounder);
               } else {
                  rounder = value * 10;
                  rounder = (int)rounder;
                  rounder /= 10.0;
                  text = Double.toString(rounder);
               }
                  
               if (text.endsWith(".0")) {
                  text = text.substring(0, text.indexOf(".0"));
               }
                  
               int stringWidth = metrics.stringWidth(text);
                  
               // Each label is centred on its mark, then clamped so it stays between lo and hi.
               int xString = (int)x - stringWidth / 2;
                  
               if (xString < lo) xString = lo;
                  
               if (xString + stringWidth > hi) {
                  xString = hi - stringWidth;
               }
                  
               g.drawString(text, xString, y - 1);
               
               // A log scale steps from the truncated value by inc. Otherwise the loop jumps from
               // the minimum straight to scaleEnd and stops after labelling it.
               if (logScale) {
                  value = rounder + inc;
               } else if (rounder == scaleEnd) {
                  break;
               } else {
                  value = scaleEnd;
               }
            }
            
            g.drawLine(lo, 1, hi, 1);
            g.drawLine(lo, 1, lo, 5);
            g.drawLine(lo, 5, hi, 5);
            g.drawLine(hi - 1, 1, hi - 1, 5);

            if (fractional) { // fills the fractional part of the instrument
               int xa = 0;
               int xb = 0;
               int xc = 0;
               
               g.setColor(new Color(153, 153, 153));
               g.fillRect(lo + 1, 2, fillWidth, 3);
            }
            
            // The progress bar is the elapsed time less delayMs, clamped at 0 and capped at
            // width-2. With durationMs 2000 and width 202, 1030 ms held gives 100 pixels.
            if (startTime != null) {
               Date now = new Date();
               double progress = now.getTime() - 
                  startTime.getTime() - delayMs;
               
               if (progress < 0) progress = 0;
               
               progress = Math.round(progress / durationMs * (width - 2));
               
               int amount = (int)progress;
               
               if (amount > width - 2) amount = width - 2;
               
               g.setColor(MetalLookAndFeel.getSystemTextColor());
               g.fillRect(lo + 1, 2, amount, 3);
            }
         }
      };
      
      add(barPanel, BorderLayout.CENTER);
   }

   /**
    * Enables or disables the panel. Overridden to enable or disable 
    * the pour and withdraw buttons.
    * 
    * @param flag <code>true</code> to enable the panel, <code>false</code> to 
    * disable it
    */
   public final void setEnabled(boolean flag) {
      super.setEnabled(flag);
      
      flag = flag && !isDisabled();
      
      pourButton.setEnabled(flag);
      withdrawButton.setEnabled(flag);
   }
   
   /**
    * Sets the source and target solutions of the transfer. Overridden to 
    * set up the scale and rearrange the pour and withdraw buttons.
    * 
    * @param source the solution from which the solution transferred 
    * by the panel is being taken
    * @param target the solution into which the solution transferred 
    * by the panel is poured
    */
   public final void updateEnabled(Solution source, Solution target) {
      super.updateEnabled(source, target);

      this.source = source;
      this.target = target;

      // When either solution is null, only the stored source and target change; the scale and
      // buttons keep their previous settings.
      if (source != null && target != null) {
         // Takes the scale settings from the target's solvent if it is mass 
         // based, from the source's otherwise.

         Contents contents = source.getSolvent();
         
         if (target.getSolvent().isMassBased()) {
            contents = target.getSolvent();
         }
         
         if (contents.isFractional()) {
            fractional = true;
            // A fill amount of 500 with a duration of 2000 pre-fills a quarter of the bar.
            // minValue, like maxValue, is the contents value times 1000.
            fillFraction = contents.getFillAmount() / contents.getDuration();
            minValue = contents.getMinValue() * 1000;
         } else {
            fractional = false;
            minValue = 0;
         }
         
         if (contents.getType() == 16) maxValue = 51.78;
         else maxValue = contents.getMaxValue() * 1000;
         
         scaleEnd = maxValue;
        
         // scaleEnd is rounded down to a multiple of base^(round(log_base(maxValue))-1). With base
         // 5, 250 stays 250 (step 25) and 51.78 becomes 50 (step 5). The exponent is never
         // negative.
         int base = 5;
            
         if (contents.getType() == 2) {
            base = 10;
         }
            
         double exp = Math.log(scaleEnd) / Math.log(base);
            
         exp = Math.round(exp) - 1;
            
         if (exp < 0) exp = 0;
            
         scaleEnd /= Math.pow(base, exp);
            
         scaleEnd = (int)scaleEnd;
         
         scaleEnd *= Math.pow(base, exp);
        
         logBase = contents.getLogBase();
         logScale = contents.isLogScale();
         
         // Replaces a zero base with one just above 1.
         
         if (logBase == 0) logBase = 1.000000001; 
            
         // durationMs also sets the timer rate in startHold and the scaling of the progress bar.
         durationMs = contents.getDuration();

         // Adds a "Withdraw" button if either the source or the target is 
         // mass based.
         
         buttonPanel.removeAll();
         buttonPanel.add(Box.createHorizontalGlue());
         // Without a withdraw button, Tab keeps focus on pour.
         pourButton.setNextFocusableComponent(pourButton);
         
         if (source.getSolvent().isMassBased() || 
             target.getSolvent().isMassBased()) {
            buttonPanel.add(withdrawButton);
            buttonPanel.add(Box.createHorizontalStrut(4));
            pourButton.setNextFocusableComponent(withdrawButton);
            withdrawButton.setNextFocusableComponent(pourButton);
         }
         
         buttonPanel.add(pourButton);
         buttonPanel.add(Box.createHorizontalGlue());
         
         // The focus request is deferred until the current event has been handled, so it applies
         // to the rebuilt button panel.
         SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
               pourButton.requestFocus();
            }
         });
      }
   }

   /**
    * Starts timing a hold of the pour or withdraw button, until the user 
    * releases the mouse button or key.
    */
   protected final void startHold() {
      startTime = new Date();
      
      Insets insets = barPanel.getInsets();
      int width = barPanel.getWidth() - insets.left - insets.right - 2;
      // delta is milliseconds per pixel of bar, using integer division, and the timer ticks twice
      // per pixel. Over 2000 ms and 200 pixels, that is a 5 ms timer.
      int delta = durationMs / width;

      // An earlier timer, such as the one left by releaseHold, is stopped so only one drives
      // repaints.
      if (timer != null) {
         timer.stop();
         timer = null;
      }
      
      // The timer stops itself once the elapsed time passes durationMs or the hold has ended.
      timer = new Timer(delta / 2, new ActionListener() {
         public final void actionPerformed(ActionEvent ev) {
            repaint();

            if (startTime != null) {
               long start = startTime.getTime();
               long now = new Date().getTime();
               int time = (int)(now - start - delayMs);
               
               if (time < 0) {
                  time = 0;
               }
               
               if (time > durationMs) {
                  timer.stop();
                  timer = null;
               }
            } else {
               timer.stop();
               timer = null;
            }
         }
      });
      
      timer.start();
   }
   
   /**
    * Ends the current hold and transfers an amount of solution that 
    * depends on how long it lasted.
    */
   protected final void releaseHold() {
      if (timer != null) {
         timer.stop();
         timer = null;
      }

      if (startTime != null) {
         long now = new Date().getTime();
         
         double value = now - 
            startTime.getTime() - delayMs;

         if (value < 0) value = 20.0;

         Insets insets = barPanel.getInsets();
         Dimension size = barPanel.getSize();
         int xOffset = 0;

         Contents contents = target.getSolvent().isMassBased() ?
            target.getSolvent() : source.getSolvent();
         double fillAmount = contents.getFillAmount();
         
         thresholdAmount = contents.getMinValue() * 1000;

         // The fraction of the duration past fillAmount runs through the inverse of the paint
         // mapping, so the amount matches the scale value under the progress bar. Holds shorter
         // than fillAmount give thresholdAmount. With b=10, half the time gives about 26% of the
         // range.
         double amount = 
            (value - fillAmount) / (durationMs - fillAmount);
         
         if (amount < 0) {
            amount = thresholdAmount;
         } else {
            // Holding past the duration is capped at maxValue.
            if (amount > 1) amount = 1;
            
            amount = 1 - amount;
            amount *= logBase - 1;
            amount += 1;
            amount = Math.log(amount);
            amount /= Math.log(logBase);
            amount = 1 - amount;
            amount = amount * (maxValue - minValue) + minValue;
         }
           
         // Amounts below the source volume times 1000 get up to ±10% random variation, so 20
         // becomes something from 18 to 22.
         if (amount < (source.getVolume() * 1000)) {
            amount += amount * 0.1 *
               (2.0 * Math.random() - 1.0);
         }

         // This uses the same sign rule as the precise panel: a mass-based target flips it and a
         // withdrawal flips it again.
         int sign = 1;
            
         if (target.getSolvent().isMassBased()) {
            sign = -1;
         }
           
         if (withdrawing) {
            sign *= -1;
         }

         /* Nothing is transferred when withdrawing a solvent of type 16 
         while the target already holds solvent. */
            
         if (source.getSolvent().getType() == 16 && 
             target.getSolventVolume() > 0 && withdrawing) {
            // do nothing
         } else {
            owner.transfer(amount * sign); // pours the measured-out solution
         }

         // startTime is cleared before the new timer starts, so its single tick at 500 ms repaints
         // without progress, which clears the bar, and then stops it.
         withdrawing = false;
         startTime = null;

         timer = new Timer(500, new ActionListener() {
            public final void actionPerformed(ActionEvent ev) {
               repaint();

               if (startTime != null) {
                  long start = startTime.getTime();
                  long now = new Date().getTime();
                  int time = (int)(now - start - delayMs);
            
                  if (time < 0) {
                     time = 0;
                  }
            
                  if (time > durationMs) {
                     timer.stop();
                     timer = null;
                  }
               } else {
                  timer.stop();
                  timer = null;
               }
            }
         });
            
         timer.start();
      }
   }   

   /**
    * The mouse listener that manages the starting and stopping of the transfer. 
    */
   public static final class HoldMouseListener extends MouseAdapter {
      private boolean withdraw;

      /**
       * The one-argument form builds a pour listener. withdrawing is set on every press, but a hold
       * starts only for a left press on an enabled panel.
       */
      HoldMouseListener(RealisticTransferModel owner) {
      	this(owner, false);
      }

      HoldMouseListener(RealisticTransferModel owner, boolean withdraw) {
         this.owner = owner;

      	this.withdraw = withdraw;
      }

      public final void mousePressed(MouseEvent ev) { 
      	owner.withdrawing = withdraw;

      	if (owner.isEnabled() && SwingUtilities.isLeftMouseButton(ev)) {
      		owner.startHold();
      	}
      }

      public final void mouseReleased(MouseEvent ev) {
      	owner.releaseHold();
      }

      private final RealisticTransferModel owner;
   }

   /**
    * The key listener that manages the starting and stopping of the transfer 
    * with the space bar. 
    */
   public static final class HoldKeyListener extends KeyAdapter {
      /**
       * pressed ignores the space bar's auto-repeated keyPressed events, so a held key starts exactly
       * one hold. The release always ends it through releaseHold.
       */
      private boolean pressed, withdraw;

      HoldKeyListener(RealisticTransferModel owner) {
      	this(owner, false);
      }

      HoldKeyListener(RealisticTransferModel owner, boolean withdraw) {
         this.owner = owner;

         pressed = false;

      	this.withdraw = withdraw;
      }

      public final void keyPressed(KeyEvent ev) {
      	if (ev.getKeyCode() == KeyEvent.VK_SPACE && !pressed) {
      		owner.withdrawing = withdraw;
      		pressed = true;
      		owner.startHold();
      	}
      }

      public final void keyReleased(KeyEvent ev) {
      	if (ev.getKeyCode() == KeyEvent.VK_SPACE) {
      		owner.releaseHold();
      		pressed = false;
      	}
      }

      private final RealisticTransferModel owner;
   }
}
