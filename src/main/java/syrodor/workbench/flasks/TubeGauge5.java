/*
 * Draws a narrow 12x109 tube gauge and a magnified overlay labelled "5", built like the larger
 * tube gauge but with its own volume thresholds and a narrower bulge. The constructor fills the
 * enabled modes' sizes and anchors and stores one rectangle covering the tube in state. drawLevel
 * places the capped volume in the bottom tube, the bulge (rows 64 to 72) or the neck; drawOverlay
 * maps volume above 0.00472 onto a 78-row column. Both read the model at paint time, and drawFrame
 * draws the fixed outline and shaded top.
 */
package syrodor.workbench.flasks;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import syrodor.chemistry.Solution;
import syrodor.widgets.desktop.Anchor;

public final class TubeGauge5 extends FlaskBase{
  /**
   * Fixed greys used only by drawFrame for the shaded top of the tube.
   */
  private static final Color frameDark = new Color(114, 114, 114);
  private static final Color frameMid = new Color(125, 125, 125);
  private static final Color frameShadow = new Color(103, 103, 103);
  private static final Color frameLight = new Color(191, 191, 191);
  private static final Color tickMid = new Color(120, 120, 120);
  private static final Color tickDark = new Color(100, 100, 100);

  public TubeGauge5(Solution model){
    super(model);
    // Modes 2 and 4 are disabled, so only modes 0, 1 and 3 receive the 12x109 size. setSize
    // must come after the loop.
    enabledBits.clear(4); enabledBits.clear(2);
    Dimension tubeDim = new Dimension(12, 109);
    for(int i = 0; i < 5; i++) if(enabledBits.get(i)) modeSizes[i]= tubeDim;
    setSize(modeSizes[0]);
    modeStyles[3] = Anchor.BOTTOM_CENTER;
    modeStyles[1] = Anchor.BOTTOM_CENTER;
    modeAdjusts[3] = -3;
    modeAdjusts[1] = -3;
    modeOffsets[1] = -1;
    setPreferredSize(new Dimension(15, 20));
    setSize2(new Dimension(60, 80));
    setScaleHeight(40);
    // A single rectangle covers the whole tube; no setMode override rebuilds it.
    state.add(new Rectangle(0, 0, 12, 109));
    }

  public final boolean isSelectable(){return true;}

  /**
   * Returns 51, the same row as the single tick drawn by drawTicks.
   */
  public final int getPosition(){return 51;}

  public final void drawOverlay(Graphics g2){
    Color bg, outline, fill;
    // The outline colour is chosen by state: shadow when enabled, border when only visible,
    // otherwise foreground.
    if(isEnabled()) outline = getShadowColor();
    else if(isVisible()) outline = getBorderColor();
    else outline = getForegroundColor();
   
    bg = getCanvas().getBackground(); // only interested in int values
    int bgR = bg.getRed(), bgG = bg.getGreen(), bgB = bg.getBlue();
            
    fill = getModel().getColor();
    int R = fill.getRed(), G = fill.getGreen(), B = fill.getBlue();

    g2.setColor(outline);
    g2.drawLine(21, 0, 21, 77);
    g2.drawLine(36, 0, 36, 77);
    // Six column pairs, each 5 darker than the background per step; each background component must
    // be at least 30 or the Color constructor throws IllegalArgumentException.
    for(int i = 1; i <= 6; i++){
      g2.setColor(new Color(bgR-(i*5), bgG-(i*5), bgB-(i*5)));
      g2.drawLine((28-i), 0, (28-i), 77);
      g2.drawLine((29+i), 0, (29+i), 77);
    }
    g2.setColor(new Color(R,G,B));
    // Volume above 0.00472 is scaled so that 0.00061 more fills 78 rows; volume 0.00503 gives
    // about 39.6 pixels, so fluidLeft is 38 and rows 38 to 77 are filled.
    double fluidAmt = getModel().getVolume()-0.00472, fluidPix = fluidAmt/0.0006099999999999994*78;
    int fluidLeft = (int)Math.round(78-fluidPix);
    // Outer shading columns start higher than the fill, by up to 4 rows for index 5.
    int[] decr = {0,0,1,1,2,4};
    g2.fillRect(22, fluidLeft, 14, 1+(int)fluidPix);
    for(String index:new String[]{"0","1","2","3","4","5"}){
      int i, shadeR, shadeG, shadeB;
      // Shades are 5 per step darker than the fluid colour, clamped at 0.
      i = R-(5*(1+Integer.parseInt(index)));
      shadeR = i<0?0:i;
      i = G-(5*(1+Integer.parseInt(index)));
      shadeG = i<0?0:i;
      i = B-(5*(1+Integer.parseInt(index)));
      shadeB = i<0?0:i;
      g2.setColor(new Color(shadeR,shadeG,shadeB));
      i = fluidLeft-decr[Integer.parseInt(index)];
      // When the shifted top row is 78 or lower, the column is skipped.
      if(i < 78){
        g2.drawLine(27-Integer.parseInt(index), fluidLeft-decr[Integer.parseInt(index)], 27-Integer.parseInt(index), 78);
        g2.drawLine(30+Integer.parseInt(index), fluidLeft-decr[Integer.parseInt(index)], 30+Integer.parseInt(index), 78);
      }
    }
    g2.setColor(outline);
    g2.setFont(new Font("Arial", Font.PLAIN, 9));
    // The "5" label and a line under it at row 42 mark the scale.
    g2.drawString("5", 27, 40);
    g2.drawLine(22, 42, 36, 42);
  } 
   
  public final void drawLevel(Graphics g2){
    double watervol = getModel().getVolume();
    double solvCap = getModel().getSolventCapacity();
    if( watervol > solvCap) watervol = solvCap;
    if( watervol < 0.00135){
      // Bottom section: 32 rows up from row 105; volume 0.000675 gives 16, so rows 89 to 105 are
      // filled.
      double pixhgt = (watervol/0.00135)*32;
      g2.fillRect(4, (int)Math.round(105-pixhgt), 2, 1+(int)pixhgt);
    }  
    else if(watervol >= 0.00135 && watervol < 0.00455){
      g2.fillRect(4, 73, 2, 32);
      // The divisor 0.0032 is the bulge span from 0.00135 to 0.00455, mapped onto 9 rows above row
      // 73.
      double pixhgt = ((watervol-0.00135)/0.0032)*9;
      g2.fillRect(3, (int)Math.round(73-pixhgt), 4, 1+(int)pixhgt);
      // Corner pixels one row above the bulge fill are drawn at every bulge level.
      g2.drawLine(3, (int)Math.round(73-pixhgt)-1, 3, (int)Math.round(73-pixhgt)-1);
      g2.drawLine(6, (int)Math.round(73-pixhgt)-1, 6, (int)Math.round(73-pixhgt)-1);
    }
    else {
      g2.fillRect(4, 73, 2, 32);
      g2.fillRect(3, 64, 4, 9);
      // Neck section: the rest of capacity above 0.00455 maps to 32 rows above row 64.
      double pixhgt = ((watervol-0.00455)/(solvCap-0.00455))*32;
      g2.fillRect(4, (int)Math.round(64-pixhgt), 2, 1+(int)pixhgt);
    }  
  }

  public final void drawTicks(Graphics g2){
    g2.drawLine(4, 51, 5, 51);
  }

  public final void drawFrame(Graphics g2){
    // The outline widens to x 2 and 7 over rows 64 to 72, matching the bulge fill in drawLevel.
    g2.drawLine(3, 32, 3, 63);
    g2.drawLine(2, 64, 2, 72);
    g2.drawLine(3, 73, 3, 104);
    g2.drawLine(4, 105, 4, 108);
    g2.drawLine(5, 105, 5, 108);
    g2.drawLine(6, 104, 6, 73);
    g2.drawLine(7, 72, 7, 64);
    g2.drawLine(6, 63, 6, 32);

    g2.setColor(frameDark);
    g2.drawLine(0, 1, 0, 15);
    g2.drawLine(9, 1, 9, 15);
    g2.fillRect(1, 0, 8, 16);
    g2.setColor(frameMid);
    g2.drawLine(2, 2, 2, 13);
    g2.drawLine(5, 2, 5, 13);
    g2.drawLine(8, 2, 8, 13);
    g2.setColor(frameShadow);
    g2.drawLine(1, 2, 1, 13);
    g2.drawLine(4, 2, 4, 13);
    g2.drawLine(7, 2, 7, 13);
    g2.setColor(frameLight);
    g2.drawLine(4, 16, 4, 19);
    g2.drawLine(5, 16, 5, 19);
    g2.drawLine(4, 26, 4, 31);
    g2.drawLine(5, 26, 5, 31);
    g2.setColor(tickMid);
    g2.drawLine(4, 22, 4, 23);
    g2.drawLine(5, 22, 5, 23);
    g2.setColor(tickDark);
    g2.drawLine(4, 20, 4, 21);
    g2.drawLine(5, 20, 5, 21);
    g2.drawLine(4, 24, 4, 25);
    g2.drawLine(5, 24, 5, 25);
    
    // Four grey columns on each side, 5 darker per step and ending at rows 31, 31, 29 and 27.
    for(String index:new String[]{"0","1","2","3"}){
      g2.setColor(new Color(191-(5*(1+Integer.parseInt(index))), 191-(5*(1+Integer.parseInt(index))), 191-(5*(1+Integer.parseInt(index)))));
      g2.drawLine(3-Integer.parseInt(index), 16, 3-Integer.parseInt(index), 31-(new int[]{0,0,2,4}[Integer.parseInt(index)]));
      g2.drawLine(6+Integer.parseInt(index), 16, 6+Integer.parseInt(index), 31-(new int[]{0,0,2,4}[Integer.parseInt(index)]));
    }  
  }

  /**
   * Always TOP_CENTER, whatever modeStyles holds for modes 1 and 3.
   */
  public final Anchor getStyle(){return Anchor.TOP_CENTER;}  
}
