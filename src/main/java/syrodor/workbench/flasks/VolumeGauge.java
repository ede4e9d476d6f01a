/*
 * Draws a narrow, fixed 6-by-52 pixel gauge for a solution, made of a fill bar scaled from its
 * volume, an outline and a coloured cap. It draws no tick marks, cannot be selected, and its
 * getStyle always answers TOP_CENTER.
 */
package syrodor.workbench.flasks;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import syrodor.chemistry.Solution;
import syrodor.widgets.desktop.Anchor;

/** A volume gauge */
 public final class VolumeGauge extends FlaskBase {
   private static final Color highlightColor=new Color(0xDC,0xD8,0x00);

   public VolumeGauge(Solution flask) {
     super(flask);
     // Mode restrictions.
     enabledBits.clear(4);
     // Modes 4 and 2 are cleared first, so the loop below gives the shared size only to the modes
     // still enabled.
     enabledBits.clear(2);
     {
       // Unify the size information.  For this type there are
       // no options.
       Dimension size = new Dimension(6,52);
       for (int i=0; i<5; i++) {
         if (enabledBits.get(i)) { modeSizes[i] = size; }
       }
       setSize(modeSizes[0]);
     }
     modeStyles[3] = Anchor.BOTTOM_CENTER;
     modeStyles[1] = Anchor.BOTTOM_CENTER;
     modeAdjusts[3] = -3;
     modeAdjusts[1] = -3;
     state.setBounds(new Rectangle(0,0,6,52));
   }

   /** Not selectable.  Returns false.
    */
   public final boolean isSelectable() {
     return false;
   }

   public final void drawLevel(Graphics gr) {
     double maxVolume = 0.0018;
     double volume = getModel().getVolume();
     double maxAmount = getModel().getSolventCapacity();
     double height;
     if (volume > maxAmount) { volume = maxAmount; }
     // The volume is capped at the solvent capacity. Then 0.0018 maps to 34 pixels: for example,
     // 0.0009 gives a height of 17, so the bar starts at y=31 and is 18 pixels tall.
     height = 34*(volume/maxVolume);
     gr.fillRect(2,(int) Math.round(48-height),2,((int) height)+1);
   }

   public final void drawTicks(Graphics gr) { }

   public final void drawFrame(Graphics gr) {
     gr.drawLine(1,14,1,47);
     gr.drawLine(2,48,2,51);
     gr.drawLine(3,51,3,48);
     gr.drawLine(4,47,4,14);
     // The lines drawn after this colour change paint the cap in rows 0 to 13, above the outline's
     // walls.
     gr.setColor(highlightColor);
     gr.drawLine(0,1,0,4);
     gr.drawLine(1,0,1,9);
     gr.drawLine(2,0,2,12);
     gr.drawLine(3,0,3,12);
     gr.drawLine(4,0,4,9);
     gr.drawLine(5,1,5,4);
     gr.drawLine(0,13,5,13);
   }

   public final Anchor getStyle() {
     return Anchor.TOP_CENTER;
   }
 }
