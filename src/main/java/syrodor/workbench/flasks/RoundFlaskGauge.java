/*
 * Draws a small round-bottomed vessel gauge in two layouts: mode 1 uses a 34x34 slanted outline,
 * and the other modes use a 21x36 upright outline. The constructor fills the per-mode size,
 * anchor, offset and adjust tables held by FlaskBase. setMode rebuilds the rectangle region kept
 * in state for the new layout, while hitTest tests the same bands directly as coordinate ranges.
 * drawFrame and drawLevel branch on getMode() the same way, so the outline and the fluid fill
 * always follow the current layout.
 */
package syrodor.workbench.flasks;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import syrodor.chemistry.Solution;
import syrodor.widgets.RectRegion;
import syrodor.widgets.desktop.Anchor;

public final class RoundFlaskGauge extends FlaskBase{

  public RoundFlaskGauge(Solution model){
    super(model);
    // Bit 3 is cleared, and the lines below set no size or anchor for index 3.
    enabledBits.clear(3);
    // One Dimension instance is shared by slots 0, 2 and 4, so resizing it in place would change
    // all three modes at once.
    Dimension rnd = new Dimension(21, 36);
    Dimension sqrnd = new Dimension(34, 34);
    modeSizes[0] = rnd;
    modeSizes[2] = rnd;
    modeSizes[4] = rnd;
    modeSizes[1] = sqrnd;
    // The component starts at mode 0's size, the upright 21x36 outline.
    setSize(modeSizes[0]);
    modeStyles[4] = Anchor.TOP_CENTER;
    modeStyles[2] = Anchor.TOP_CENTER;
    modeStyles[1] = Anchor.TOP_LEFT;
    // Offset and adjust values are set only for mode 1, the only layout with a different
    // footprint.
    modeOffsets[1] = -2;
    modeAdjusts[1] = 13;
    }

  /**
   * Always false, so this gauge cannot be selected whatever its mode.
   */
  public final boolean isSelectable(){return false;}

/* The outline is tested against a set of rectangular bands
 * rather than an exact shape. */
  public final boolean hitTest(int x, int y){
    // Each condition is a half-open band equal to one rectangle built in setMode, before that
    // rectangle is offset; for example x > 3 && x < 8 && y >= 0 && y < 1 is Rectangle(4, 0, 4, 1),
    // so a change to one shape must be copied to the other.
    boolean ok = false;
    if(getMode() == 1){
      if((x > 3 && x < 8 && y < 1 && y >=0) ||
         (x > 2 && x < 8 && y > 0 && y < 4) ||
         (x > 9 && x < 16 && y > 0 && y < 4) ||
         (x < 23 && x >=0 && y > 3 && y < 8) ||
         (x > 0 && x < 30 && y > 7 && y < 16) ||
         (x > 1 && x < 34 && y > 15 && y < 24) ||
         (x > 9 && x < 32 && y > 23 && y < 34))
        ok = true;} 
    else if((x > 5 && x < 17 && y >= 0 && y < 6) ||
            (x > 2 && x < 20 && y > 5 && y < 8) ||
            (x > 0 && x < 22 && y > 7 && y < 35) ||
            (x > 2 && x < 20 && y > 34 && y < 37))  
      ok = true;
    return ok;}
    
  public final void setMode(int mode){
    // The superclass call comes first so that getMode() below already returns the new mode.
    super.setMode(mode);
    // A fresh region replaces the old one, so the rectangles of the previous layout are not kept.
    state = new RectRegion();
    if(getMode() == 1){
      state.add(new Rectangle(4, 0, 4, 1));
      state.add(new Rectangle(3, 1, 5, 3));
      state.add(new Rectangle(10, 1, 6, 3));
      state.add(new Rectangle(0, 4, 23, 4));
      state.add(new Rectangle(1, 8, 29, 8));
      state.add(new Rectangle(2, 16, 32, 8));
      state.add(new Rectangle(10, 24, 22, 10));}
    else{
      state.add(new Rectangle(6, 0, 11, 6));
      state.add(new Rectangle(3, 6, 17, 2));
      state.add(new Rectangle(1, 8, 21, 27));
      state.add(new Rectangle(3, 35, 17, 2));
      }
    // The region is moved to the component's position at the time of this call.
    state.setOffset(getX(), getY());
    }

/* The cases fall through, so each level also draws
 * every line below it. */
  public final void drawLevel(Graphics g2){
    // Volume is scaled by 10; mode 1 then rounds volInTube*100 to an integer level, e.g. volume
    // 0.05 gives 0.5 and level 50.
    double volInTube = getModel().getVolume()*10;
    if(getMode() == 1){
      int level = (int)Math.round(volInTube*100);
      // Levels above 102 are clamped; zero or negative levels match no case, so nothing is drawn.
      // Level 50 enters at case 52 and falls through to draw rows 18 to 32.
      switch(level > 102 ? 102 : level){
        case 102: g2.drawLine(1, 6, 19, 6);
        case 101: case 100: case 99: g2.drawLine(3, 7, 20, 7);
        case 98: case 97: case 96: g2.drawLine(4, 8, 21, 8);
        case 95: case 94: case 93: g2.drawLine(4, 9, 22, 9);
        case 92: case 91: case 90: g2.drawLine(3, 10, 23, 10);
        case 89: case 88: case 87: case 86: g2.drawLine(3, 11, 24, 11);
        case 85: case 84: case 83: case 82: g2.drawLine(2, 12, 25, 12);
        case 81: case 80: case 79: case 78: case 77: g2.drawLine(2, 13, 26, 13);
        case 76: case 75: case 74: case 73: case 72: g2.drawLine(2, 14, 27, 14);
        case 71: case 70: case 69: case 68: case 67: case 66: g2.drawLine(2, 15, 28, 15);
        case 65: case 64: case 63: case 62: case 61: case 60: case 59: g2.drawLine(3, 16, 29, 16);
        case 58: case 57: case 56: case 55: case 54: case 53: g2.drawLine(4, 17, 30, 17);
        case 52: case 51: case 50: case 49: case 48: case 47: g2.drawLine(5, 18, 31, 18);
        case 46: case 45: case 44: case 43: case 42: case 41: case 40: g2.drawLine(6, 19, 32, 19);
        case 39: case 38: case 37: case 36: case 35: case 34: g2.drawLine(7, 20, 32, 20);
        case 33: case 32: case 31: case 30: case 29: case 28:g2.drawLine(8, 21, 32, 21);
        case 27: case 26: case 25: case 24: case 23: g2.drawLine(9, 22, 32, 22);
        case 22: case 21: case 20: case 19: case 18: g2.drawLine(10, 23, 31, 23);
        case 17: case 16: case 15: case 14: case 13: g2.drawLine(11, 24, 30, 24);
        case 12: case 11: case 10: g2.drawLine(12, 25, 29, 25);
        case 9: case 8: case 7: g2.drawLine(13, 26, 28, 26);
        case 6: case 5: g2.drawLine(14, 27, 27, 27);
        case 4: case 3: g2.drawLine(15, 28, 26, 28);
        case 2: g2.drawLine(16, 29, 25, 29);
        // Level 1 and every higher level end with these three bottom rows, then break.
        case 1: g2.drawLine(17, 30, 24, 30); 
            g2.drawLine(18, 31, 23, 31); 
            g2.drawLine(19, 32, 22, 32); break;
      }
      }
    else{  
      // Rows 34 and 33 are drawn as separate thresholds before the straight body is filled.
      if(volInTube >= 0.002) g2.drawLine(3, 34, 17, 34);
      if(volInTube >= 0.045) g2.drawLine(2, 33, 18, 33);
      // Body height is the fraction of 0.875 above 0.045, capped at 1; volInTube 0.5 gives 0.52,
      // so graphHgt is 13 and rows 20 to 32 are filled. Below 0.045 the fraction is negative and
      // the loop does not run.
      double hgt = (volInTube-0.045)/0.875;
      if(hgt > 1) hgt = 1;
      int graphHgt = (int)(hgt*25);
      // Each pass fills from the same top row, one row taller each time, so the last pass covers
      // the whole band ending at row 32.
      for(int i = 0; i < graphHgt; i++) g2.fillRect(1, 33-graphHgt, 20, i+1);
      // The neck rows 7, 6 and 5 appear one by one as volInTube reaches 0.97, 0.995 and 1.015.
      if(volInTube >= 0.97) g2.drawLine(2, 7, 18, 7);
      if(volInTube >= 0.995) g2.drawLine(4, 6, 16, 6);
      if(volInTube >= 1.015) g2.drawLine(6, 5, 14, 5);
      }
    }
    
  /**
   * Draws nothing; this gauge has no scale marks.
   */
  public final void drawTicks(Graphics g2){}

  /**
   * Uses the same mode test as drawLevel, so the outline matches the layout the fill is drawn in.
   */
  public final void drawFrame(Graphics g2){
    if(getMode() == 1){
      g2.drawLine(6, 0, 7, 0);
      g2.drawLine(0, 5, 5, 0);
      g2.drawLine(0, 6, 0, 7);
      g2.drawLine(1, 7, 2, 7);
      g2.drawLine(7, 1, 7, 2);  
      g2.drawLine(3, 8, 3, 9);
      g2.drawLine(8, 3, 9, 3);
      g2.drawLine(2, 10, 2, 11);
      g2.drawLine(10, 2, 11, 2);
      g2.drawLine(1, 12, 1, 15);
      g2.drawLine(12, 1, 15, 1);
      g2.drawLine(2, 16, 19, 33);
      g2.drawLine(16, 2, 33, 19);
      g2.drawLine(20, 33, 22, 33);
      g2.drawLine(33, 20, 33, 22);
      g2.drawLine(23, 32, 32, 23);
      }
    else{
    //top neck thickness
      g2.drawLine(6, 0, 14, 0);
      g2.drawLine(5, 1, 5, 2);
      g2.drawLine(15, 1, 15, 2);
      g2.drawLine(6, 3, 6, 4);
      g2.drawLine(14, 3, 14, 4);
      g2.drawLine(4, 5, 5, 5);
      g2.drawLine(16, 5, 15, 5);
      g2.drawLine(2, 6, 3, 6);
      g2.drawLine(18, 6, 17, 6);
      g2.drawLine(1, 7, 1, 7);
      g2.drawLine(19, 7, 19, 7);
    //left side
      g2.drawLine(0, 8, 0, 32);
    //right side
      g2.drawLine(20, 8, 20, 32);
    //bottom left and right
      g2.drawLine(1, 33, 1, 33);
      g2.drawLine(19, 33, 19, 33);
      g2.drawLine(2, 34, 2, 34);
      g2.drawLine(18, 34, 18, 34);
    //bottom edge
      g2.drawLine(3, 35, 17, 35);
      }
    }  
  }
