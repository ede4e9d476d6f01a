/*
 * Presents a weighing scale made of two child components: a painted display and a clickable tare
 * button. The item resting on the scale is held in `connected`. Its `getDefaultValue()` is copied
 * into `weight`, and if it is a flask the scale also listens to that flask's solution so
 * `solutionChanged` can refresh the reading. The display paints `weight - tareOffset`, read
 * through the static accessors. `tare()` stores the current weight as the offset. Connecting or
 * disconnecting a flask, and taring, each produce a trace event.
 */
package syrodor.workbench.tools;

import syrodor.chemistry.event.ChemistryEvent;
import syrodor.chemistry.event.ChemistryListener;
import syrodor.chemistry.Solution;
import syrodor.tracing.TraceEvent;
import syrodor.tracing.TraceLogger;
import syrodor.util.TextFormat;
import syrodor.widgets.RectRegion;
import syrodor.widgets.desktop.Anchor;
import syrodor.widgets.desktop.DesktopComponent;
import syrodor.widgets.desktop.LinkRecord;
import syrodor.workbench.AbstractWorkbenchItem;
import syrodor.workbench.event.ConnectionListener;
import syrodor.workbench.event.ModelEvent;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.Connection;
import syrodor.international.Translator;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JPanel;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * a scale tool
 */
public final class ScaleWidget extends ToolBase
   implements ConnectionListener, ChemistryListener
{
   /*
    * the workbench item currently connected to (resting on)
    * this scale
    */
   private AbstractWorkbenchItem connected = null;
   /**
    * Text box inside the display's own coordinates. `paintBody` fills it white, clips to it and
    * right-aligns the reading at x = 63, which is one pixel inside its right edge at 6 + 58.
    */
   private Rectangle displayBounds = new Rectangle(6, 10, 58, 12);
   private DesktopComponent display = new DesktopComponent() {
      { setSize(103, 32); 
      /*
       * outline regions of the widget
       */
      state.add(new Rectangle(16, 0, 71, 4));
      // The four rectangles describe the outline: a narrow top strip, the main body, and two small
      // feet. `hitTest` repeats them with inclusive bounds.
      state.add(new Rectangle(0, 4, 103, 25));
      state.add(new Rectangle(6, 29, 11, 3));
      state.add(new Rectangle(86, 29, 11, 3));
      }
      // Holds the string built by the last paint; it is reset at the start of each `paintBody`.
      String text;
      // The bounds are the rectangles converted to inclusive limits. For example, the top strip at
      // x 16, width 71, gives x from 16 to 86 and rows 0 to 3.
      public final boolean hitTest(int x, int y)
      {
         if((x >= 16 && x <= 86 && y >= 0 && y <= 3) ||
            (x >= 0 && x <= 102 && y >= 4 && y <= 28) ||
            (x >= 6 && x <= 16 && y >= 29 && y <= 31) ||
            (x >= 86 && x <= 96 && y >= 29 && y <= 31))
            return true;
         else
            return false;
      }
      public final void paintBody(Graphics g)
      {
         /*
          * paint all of the "brushed aluminum" background
          */
         double startR, startG, startB;
         int bump = 0;
         // `bump` is 0 only when the display is both invisible and disabled; in every other case
         // every body shade is lifted by 15.
         if(!isVisible() && !isEnabled()) bump = 0;
         else bump = 15;

         startR = 184 + bump;
         startG = 177 + bump;
         startB = 151 + bump;

         double dR, dG, dB;
         // Each column adds 0.5644 to each channel, which is about 57 over 101 columns. Red, for
         // instance, goes from 199 (with bump 15) to about 256 and is capped at 255.
         dR = 0.5644;
         dG = 0.5644;
         dB = 0.5644;

         double red, green, blue;
         red = startR; green = startG; blue = startB;

         g.setColor(new Color((int)red, (int)green, (int)blue));
         // The first and last columns span only rows 5 to 26, while the inner columns span rows 4
         // to 27, which rounds the corners.
         g.drawLine(0, 5, 0, 26);
         for(int i = 1; i <= 101; i++)
         {
            red = red + dR;
            green = green + dG;
            blue = blue + dB;
            if(red > 255) red = 255;
            if(green > 255) green = 255;
            if(blue > 255) blue = 255;
            g.setColor(new Color((int)red, (int)green, (int)blue));
            g.drawLine(i, 4, i, 27);
         }
         g.drawLine(102, 5, 102, 26);

         /*
          * draw the "scale" portion of the widget
          */
         g.setColor(new Color(165 + bump, 165 + bump, 165 + bump));
         g.fillRect(3, 7, 97, 18);

         g.setColor(new Color((135 + bump), (135 + bump),
            (135 + bump)));
         // This frame covers x 5 to 64 and y 9 to 22, exactly one pixel outside the 6,10,58,12
         // text box that is filled next.
         g.drawRect(5, 9, 59, 13);

         g.setColor(new Color(255, 255, 255));
         g.fillRect(
            ScaleWidget.getDisplayBounds(ScaleWidget.this).x,
            ScaleWidget.getDisplayBounds(ScaleWidget.this).y,
            ScaleWidget.getDisplayBounds(ScaleWidget.this).width,
            ScaleWidget.getDisplayBounds(ScaleWidget.this).height);

         // The top strip ramps up 1.5 per column over x 16 to 84: 69 columns from 47, ending at 47
         // + 68 × 1.5 = 149.
         double current = 47.0;
         for(int i = 16; i <= 84; i++)
         {
            g.setColor(new Color((int)current, (int)current,
               (int)current));
            g.drawLine(i, 0, i, 3);
            current += 3/2.0;
         }
         g.setColor(new Color(139, 139, 139));
         g.drawLine(85, 0, 85, 3);
         g.drawLine(86, 0, 86, 3);

         // These strokes shade the two feet, matching the two small hit rectangles at the bottom.
         g.setColor(new Color(0 + bump, 0 + bump, 0 + bump));
         g.drawLine(8, 28, 13, 28);
         g.drawLine(7, 29, 9, 29);
         g.drawLine(6, 30, 7, 30);
         g.drawLine(88, 28, 93, 28);
         g.drawLine(87, 29, 89, 29);
         g.drawLine(86, 30, 87, 30);

         g.setColor(new Color(40 + bump, 40 + bump, 40 + bump));
         g.drawLine(14, 28, 14, 28);
         g.drawLine(10, 29, 11, 29);
         g.drawLine(8, 30, 10, 30);
         g.drawLine(94, 28, 94, 28);
         g.drawLine(90, 29, 91, 29);
         g.drawLine(88, 30, 90, 30);

         g.setColor(new Color(60 + bump, 60 + bump, 60 + bump));
         g.drawLine(12, 29, 15, 29);
         g.drawLine(11, 30, 12, 30);
         g.drawLine(92, 29, 95, 29);
         g.drawLine(91, 30, 92, 30);

         g.setColor(new Color(90 + bump, 90 + bump, 90 + bump));
         g.drawLine(13, 30, 16, 30);
         g.drawLine(93, 30, 96, 30);
         
         text = "";
         double netWeight =
            ScaleWidget.getWeight(ScaleWidget.this) -
            ScaleWidget.getTareOffset(ScaleWidget.this);
         // Readings of magnitude 1000 g or more show "-ERR-". Smaller readings get 4 decimals, or
         // 3 from 100 up. For example, 123.45678 becomes 123457 / 1000, shown as "123.457g" in the
         // default locale's format.
         if(Math.abs(netWeight) < 1000)
         {
            double decPower = 10000.0;
            int decPlaces = 4;
            if(Math.abs(netWeight) >= 100)
            {
               decPower = 1000.0;
               decPlaces = 3;
            }
            double toRound = netWeight * decPower;
            int intPart = (int)Math.round(toRound);
            double result = (double)intPart / decPower;

            NumberFormat format = NumberFormat.getInstance();
            format.setMinimumFractionDigits(decPlaces);
            format.setMaximumFractionDigits(decPlaces);
            text = format.format(result);
            text = text + "g";
         }
         else
         {
            text = "-ERR-";
         }

         g.setColor(new Color(0, 0, 0));
         g.setFont(MetalLookAndFeel.getControlTextFont());
         FontMetrics fm = g.getFontMetrics();

         int textWidth = fm.stringWidth(text);
         // The vertical offset centers the text in the 12-pixel box. With ascent 15, height is 12,
         // the offset is 0, and the baseline is y 22, the box bottom. The clip then keeps long
         // text inside the box.
         int height = fm.getAscent() - 3;
         int x = (12 - height) / 2;
         g.clipRect(
            ScaleWidget.getDisplayBounds(ScaleWidget.this).x,
            ScaleWidget.getDisplayBounds(ScaleWidget.this).y,
            ScaleWidget.getDisplayBounds(ScaleWidget.this).width,
            ScaleWidget.getDisplayBounds(ScaleWidget.this).height);
         g.drawString(text, 63 - textWidth, 22 - x);
      }
   };

   private DesktopComponent tareButton = new DesktopComponent() {
      { setSize(33, 14); }
      // Any click anywhere on the button, with any mouse button, tares the scale.
      public final void clickAt(int x, int y, int button)
      {
         tare();
      }
      public final void paintBody(Graphics g)
      {
         Color hi = MetalLookAndFeel.getHighlightedTextColor();
         Color lo = MetalLookAndFeel.getSystemTextColor();
         // When selected, red is forced to 255 while green and blue come from the look-and-feel
         // highlight color.
         if(this.isSelected())
         {
            g.setColor(new Color(255, hi.getGreen(),
               hi.getBlue()));
         }
         else
         {
            g.setColor(lo.darker());
         }
         // Font metrics for the control font are taken from a temporary panel, because they are
         // needed before the font is set on `g`.
         JPanel panel = new JPanel();
         FontUIResource fur = MetalLookAndFeel.getControlTextFont();
         FontMetrics fm = panel.getFontMetrics(fur);
         int textWidth = fm.stringWidth(Translator.translate("TARE"));
         int height = fm.getAscent() - 3;
         int buttonWidth = this.getWidth2();
         int buttonHeight = this.getHeight2();
         // Centers the label: x is half the spare width, and the baseline sits half the spare
         // height above the bottom. For example, height 14 and ascent 13 give a spare height of 4
         // and a baseline of 12.
         int renderX = buttonWidth - textWidth;
         int renderY = buttonHeight - height;

         g.setFont(fur);
         g.drawString(Translator.translate("TARE"),
            renderX / 2, buttonHeight - renderY / 2);
      }
   };

   /**
    * `weight` is the raw value last read from the connected item; `tareOffset` is the weight at
    * the last tare. Only the display subtracts one from the other.
    */
   private double weight = 0.0, tareOffset = 0.0;

   public ScaleWidget()
   {
      addChild(display);
      addChild(tareButton);

      // The layout links refer to both children, so they must be added first.
      buildLayout();

      setPivot(display, Anchor.LEFT_MIDDLE);
   }

   public final void connectionAdded(ModelEvent e){}
   /**
    * Reacts only when the removed connection has this scale at either end. `setConnected(null)`
    * leaves `weight` untouched, so it is zeroed here. `tareOffset` is kept, so a nonzero tare then
    * reads negative.
    */
   public final void connectionRemoved(ModelEvent e)
   {
      Connection c = e.getModel();
      AbstractWorkbenchItem source, sink;
      source = c.getSource();
      sink = c.getRecipient();
      if(source == this || sink == this)
      {
         setConnected(null);
         weight = 0.0;
      }
   }

   public final void solutionChanged(ChemistryEvent e)
   {
      // Repaints only when the connected item's value actually differs from the stored weight.
      if(this.connected == null) return;
      if(this.connected.getDefaultValue() != weight)
      {
         weight = this.connected.getDefaultValue();
         repaint2();
      }
   }

   protected final void buildLayout()
   {
      clearLinks();
      // Places the tare button's left-middle point at the display's right-middle point, shifted 37
      // pixels left.
      addLink(new LinkRecord(display, Anchor.RIGHT_MIDDLE,
         tareButton, Anchor.LEFT_MIDDLE, -37, 0)
      );
      layoutChildren();
   }

   public final boolean acceptsChild(DesktopComponent comp)
   {
      // Only flasks are accepted. A flask whose solvent is not standalone also needs a flask
      // already on the scale that accepts it; with no such flask the answer is false.
      if(comp instanceof GraphicalFlask)
      {
         GraphicalFlask flask = (GraphicalFlask)comp;

         GraphicalFlask above = null;
         if(this.getConnected() instanceof GraphicalFlask)
         {
            above = (GraphicalFlask)this.getConnected();
         }

         Solution solution = flask.getFlask();
         if(solution.getSolvent().isStandalone() == false)
         {
            if(above == null || above.acceptsChild(flask) == false)
            {
               return false;
            }
         }

         return true;
      }
      return false;
   }

   /**
    * Returns the display's outline shifted by the display's position, giving it in the scale's
    * coordinates. A clone is translated rather than the display's own region.
    */
   public final RectRegion getState()
   {
      int displayX, displayY;
      displayX = this.display.getX();
      displayY = this.display.getY();
      RectRegion state = this.display.getState();
      
      RectRegion offset = (RectRegion)state.clone();
      offset.translate(displayX, displayY);
      return offset;
   }

   public final void setConnected(AbstractWorkbenchItem connected)
   {
      // The previous item is kept so its solution can be unhooked and the disconnect can be logged
      // after `connected` changes.
      AbstractWorkbenchItem old = this.connected;
      if(connected != this.connected)
      {
         // Unhooking the old solution before switching means `solutionChanged` only ever reflects
         // the current flask.
         if(old instanceof GraphicalFlask
            && ((GraphicalFlask)old).getFlask() != null)
         {
            ((GraphicalFlask)old).getFlask().removeListener(this);
         }
         this.connected = connected;
         if(this.connected != null)
         {
            // The weight is read immediately, so the display is right without waiting for a
            // chemistry event.
            weight = this.connected.getDefaultValue();
            if(this.connected instanceof GraphicalFlask)
            {
               GraphicalFlask flask = (GraphicalFlask)this.connected;
               if(flask.getFlask() != null)
               {
                  flask.getFlask().addListener(this);
               }
            }
         }
      }
      repaint2();

      // This tests the parameter, not whether anything changed, so passing the same flask again
      // logs another connect event.
      if(connected instanceof GraphicalFlask)
      {
         Solution soln = ((GraphicalFlask)connected).getFlask();
         // Volume is multiplied by 1000 and labelled mL. The full format is scientific: for
         // example, 12.5 prints as 1.25E1.
         DecimalFormat volFormat = new DecimalFormat("#####.####");
         DecimalFormat tempFormat = new DecimalFormat("###.##");
         DecimalFormat fullFormat = new DecimalFormat("0.#####E0");
         String shortMessage =
            new StringBuffer(
               "The Scale (ID").append(this.getComponentId()).append(") is ").
            append("connected to the ").
            append(soln.getSolvent().getName()).
            append(" (ID").append(connected.getComponentId()).append("). ").
            append("The solution in the flask is: ").
            append(TextFormat.stripSubSup(soln.getName())).
            append(" (").
            append(soln.describeComposition()).
            append(
               "; V=").append(volFormat.format(soln.getVolume() * 1000)).
            append(" mL, T=").append(tempFormat.format(soln.getTemperature())).
            append("K).").
            toString()
         ;

         // The machine-readable part of the event carries the scale id, flask id and current time.
         String additionalInformation =
            new StringBuffer(
               "<scale_connect_flask_operation workbench='' scale_id='").
            append(this.getComponentId()).
            append("' flask_id='").append(connected.getComponentId()).
            append("' time_ms='").append(System.currentTimeMillis()).
            append("' />").
            toString()
         ;

         // The reading logged here is the net value, the stored weight minus the tare offset.
         String longMessage =
            new StringBuffer(shortMessage).
               append(" The scale reading is ").
               append(fullFormat.format(weight - tareOffset)).
               append(" g.").
               toString()
         ;

         TraceLogger.log(
            new TraceEvent("SCALE_CONNECT", longMessage,
               additionalInformation, "", System.currentTimeMillis())
         );
      }
      else if(this.connected == null && old instanceof GraphicalFlask)
      {
         // Logged only when the scale is cleared to null from a flask; switching directly to
         // another flask logs only the new connect. The reading here comes from old.getDefaultValue(), not
         // the stored weight.
         Solution soln = ((GraphicalFlask)old).getFlask();
         // These formats mirror the connect branch, so connect and disconnect messages read alike.
         DecimalFormat volFormat = new DecimalFormat("#####.####");
         DecimalFormat tempFormat = new DecimalFormat("###.##");
         DecimalFormat fullFormat = new DecimalFormat("0.#####E0");
         String shortMessage =
            new StringBuffer(
               "The Scale (ID").append(this.getComponentId()).append(") is ").
            append("disconnected from the ").
            append(soln.getSolvent().getName()).
            append(" (ID").append(old.getComponentId()).append("). ").
            append("The solution in the flask is: ").
            append(TextFormat.stripSubSup(soln.getName())).
            append(" (").
            append(soln.describeComposition()).
            append(
               "; V=").append(volFormat.format(soln.getVolume() * 1000)).
            append(" mL, T=").append(tempFormat.format(soln.getTemperature())).
            append("K).").
            toString()
         ;

         String additionalInformation =
            ""
         ;

         String longMessage =
            new StringBuffer(shortMessage).
               append(" The scale reading (before disconnection) was ").
               append(fullFormat.format(old.getDefaultValue() - tareOffset)).
               append(" g.").
               toString()
         ;

         TraceLogger.log(
            new TraceEvent("SCALE_DISCONNECT", longMessage,
               additionalInformation, "", System.currentTimeMillis())
         );
      }
   }

   public final AbstractWorkbenchItem getConnected()
   {
      return this.connected;
   }

   /**
    * After taring, the display reads zero until the weight changes. For example, tare at 50.2,
    * then a weight of 60.2 shows "10.0000g".
    */
   public final void tare()
   {
      this.tareOffset = weight;

      String shortMessage =
         new StringBuffer(
            "The Scale (ID").append(this.getComponentId()).append(") ").
         append("has been tared.").
         toString()
      ;

      String additionalInformation =
         new StringBuffer(
            "<scale_tare_operation scale_id='").append(this.getComponentId()).
         append("' time_ms='").append(System.currentTimeMillis()).
         append("' />").
         toString()
      ;

      TraceLogger.log(
         new TraceEvent("SCALE_TARE", shortMessage,
            additionalInformation, "", System.currentTimeMillis())
      );

      // The repaint makes the new zero show at once.
      repaint2();
   }

   public final DesktopComponent getDisplay()
   {
      return display;
   }

   /**
    * These static accessors are how the anonymous display reads the scale's state during painting.
    */
   public static final Rectangle getDisplayBounds(ScaleWidget s)
   {
      return s.displayBounds;
   }
   public static final double getWeight(ScaleWidget s)
   {
      return s.weight;
   }
   public static final double getTareOffset(ScaleWidget s)
   {
      return s.tareOffset;
   }
}

/* end of ScaleWidget.java */
