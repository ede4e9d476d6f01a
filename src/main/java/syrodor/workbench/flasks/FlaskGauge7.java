/*
 * Draws and hit-tests a flask-shaped gauge for a Solution, showing the liquid level and the
 * dissolved-solute load as filled pixel rows. There is one outline for mode 1 and a narrow-necked,
 * wide-bottomed outline for every other mode. The constructor fills the inherited per-mode size,
 * anchor and offset tables. setMode rebuilds the rectangle region for the current mode, and
 * hitTest checks the same bands as inclusive ranges. drawLevel turns volume and solute mass into
 * percent levels and passes them to paintFill, which fills solid rows from a level down to the
 * bottom, and to paintFillRow, which adds single rows above that fill.
 */
package syrodor.workbench.flasks;

import syrodor.chemistry.Component;
import syrodor.chemistry.Solution;
import syrodor.widgets.RectRegion;
import syrodor.widgets.desktop.Anchor;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Geometry is fixed per mode, and every method tests getMode() == 1 the same way. A change to
 * either shape has to be made in hitTest, setMode, paintFill, paintFillRow, drawTicks and
 * drawFrame together.
 */
public final class FlaskGauge7 extends FlaskBase {
  /**
   * Fills the inherited tables before any mode switch; it clears bit 3 of enabledBits and never
   * assigns slot 3 of modeSizes.
   */
  public FlaskGauge7(Solution solution) {
    super(solution);
    enabledBits.clear(3);
    // Modes 0, 2 and 4 share one Dimension object, so changing modeSizes[0] in place would also
    // change slots 2 and 4.
    Dimension small = new Dimension(51, 69);
    Dimension big = new Dimension(70, 70);
    modeSizes[0] = small;
    modeSizes[2] = small;
    modeSizes[4] = small;
    modeSizes[1] = big;
    // The starting size is the mode 0 box, 51 by 69, which fits the default outline: its widest
    // row spans x 0 to 50 and its bottom row sits at y 68.
    setSize(modeSizes[0]);
    // Anchors and offsets are given only for modes 1, 2 and 4, and only mode 1 gets a value in
    // modeAdjusts.
    modeStyles[4] = Anchor.TOP_CENTER;
    modeStyles[2] = Anchor.TOP_CENTER;
    modeStyles[1] = Anchor.TOP_LEFT;
    modeOffsets[1] = -2;
    modeAdjusts[1] = 17;
    modeOffsets[4] = -2;
  }

  /**
   * Tests a point against the same bands that setMode adds to the region, written here as
   * inclusive ranges: Rectangle(8, 0, 7, 5) there equals x 8..14, y 0..4 here. For example, in the
   * default shape (16, 2) is inside the top band, while (17, 10) lies left of the neck band x
   * 18..32 and gives false. No position offset is applied to x and y.
   */
  public final boolean hitTest(int x, int y) {
    return (getMode() == 1)
        ? ((x >= (8) && x <= (14) && y >=  0 && y <=  4)
        || (x >= (3) && x <= (19) && y >=  5 && y <=  9)
        || (x >= (0) && x <= (27) && y >= 10 && y <= 14)
        || (x >= (5) && x <= (38) && y >= 15 && y <= 19)
        || (x >= (10) && x <= (49) && y >= 20 && y <= 23)
        || (x >= (13) && x <= (61) && y >= 24 && y <= 27)
        || (x >= (15) && x <= (66) && y >= 28 && y <= 31)
        || (x >= (17) && x <= (69) && y >= 32 && y <= 39)
        || (x >= (20) && x <= (68) && y >= 40 && y <= 46)
        || (x >= (23) && x <= (61) && y >= 47 && y <= 55)
        || (x >= (26) && x <= (52) && y >= 56 && y <= 61)
        || (x >= (28) && x <= (46) && y >= 62 && y <= 66)
        || (x >= (32) && x <= (41) && y >= 67 && y <= 69))
        : ((x >= (16) && x <= (34) && y >= 0 && y <= 4)
        || (x >= (18) && x <= (32) && y >= 5 && y <= 15)
        || (x >= (16) && x <= (34) && y >= 16 && y <= 22)
        || (x >= (14) && x <= (36) && y >= 23 && y <= 28)
        || (x >= (11) && x <= (39) && y >= 29 && y <= 34)
        || (x >= (8) && x <= (42) && y >= 35 && y <= 40)
        || (x >= (5) && x <= (45) && y >= 41 && y <= 46)
        || (x >= (2) && x <= (48) && y >= 47 && y <= 52)
        || (x >= (0) && x <= (50) && y >= 53 && y <= 63)
        || (x >= (1) && x <= (49) && y >= 64 && y <= 68))
    ;
  }

  /**
   * Calls the base class first and then branches on getMode(), not on the argument. It replaces
   * state with a new region rather than adding to the old one, so no rectangles from the previous
   * mode remain.
   */
  public final void setMode(int mode) {
    super.setMode(mode);
    state = new RectRegion();
    if (getMode() == 1) {
      // Thirteen bands step out from a 7-pixel top at x 8 to a 53-pixel-wide middle at y 32..39,
      // then narrow to x 32..41 at the bottom. Each width is the hitTest right edge minus the left
      // edge plus one.
      state.add(new Rectangle( 8, 0, 7, 5));
      state.add(new Rectangle( 3, 5, 17, 5));
      state.add(new Rectangle( 0, 10, 28, 5));
      state.add(new Rectangle( 5, 15, 34, 5));
      state.add(new Rectangle( 10, 20, 40, 4));
      state.add(new Rectangle( 13, 24, 49, 4));
      state.add(new Rectangle( 15, 28, 52, 4));
      state.add(new Rectangle( 17, 32, 53, 8));
      state.add(new Rectangle( 20, 40, 49, 7));
      state.add(new Rectangle( 23, 47, 39, 9));
      state.add(new Rectangle( 26, 56, 27, 6));
      state.add(new Rectangle( 28, 62, 19, 5));
      state.add(new Rectangle( 32, 67, 10, 3));
    } else {
      // Default bands: the neck is x 18..32 for y 5..15 and the widest part is x 0..50 for y
      // 53..63.
      state.add(new Rectangle(16, 0, 19, 5));
      state.add(new Rectangle(18, 5, 15, 11));
      state.add(new Rectangle(16, 16, 19, 7));
      state.add(new Rectangle(14, 23, 23, 6));
      state.add(new Rectangle(11, 29, 29, 6));
      state.add(new Rectangle( 8, 35, 35, 6));
      state.add(new Rectangle( 5, 41, 41, 6));
      state.add(new Rectangle( 2, 47, 47, 6));
      state.add(new Rectangle( 0, 53, 51, 11));
      state.add(new Rectangle( 1, 64, 49, 5));
    }
    // setOffset receives getX() and getY() as they are when the mode changes, while the rectangles
    // above are all given from 0,0.
    state.setOffset(getX(), getY());
  }

  public final boolean isSelectable() {
    return false;
  }

  /**
   * Draws the liquid first, in whatever color dc holds on entry. It then draws the solute load on
   * top in the model's apparent color and restores dc's color at the end.
   */
  public final void drawLevel(Graphics dc) {
    // This small threshold skips the liquid fill when there is effectively no solvent.
    if (getModel().getSolventVolume() > 0.0002d) {
      // The level is total volume as a rounded percent of solvent capacity: 250 of 500 gives 50.
      // It can go above 100, which is capped at the paintFill call.
      int lsv = (int) Math.round(getModel().getVolume() * 100.0d / getModel().getSolventCapacity());
      if (getMode() == 1) { // draw extra mark in mode 1
        // This is the same y 68 row that level 1 ends with in paintFill, so the mode 1 bottom
        // shows even when the level rounds to 0.
        dc.drawLine(35, 68, 39, 68);
      } else if (lsv < 3) {
        lsv = 3;
      }
      // Levels above 100 are capped here; negative levels match no case in paintFill and draw
      // nothing.
      paintFill(dc, (lsv > 100) ? 100 : lsv);
    }
    // determine solutes' total amounts and masses
    double tsa = 0d, msm = 0d;
    // Loops by index up to countSolutes(). The summed amounts decide whether the solute load is
    // drawn at all, and the summed masses decide how high it reaches.
    for (int i = 0; i < getModel().countSolutes(); i++) {
      Component solute = getModel().getSolute(i);
      tsa += solute.getAmount();
      msm += solute.getMass();
    }
    // If the total amount is 0, no solute load is drawn, even when the masses add up to more than
    // zero.
    if (tsa > 0d) {
      Color origClr = dc.getColor();
      Color ffill = getModel().getApparentColor();
      dc.setColor(ffill);
      // Solute mass becomes a rounded percent of solvent capacity, capped at 100: a mass of 35
      // with a capacity of 500 gives 7.
      int lss = (int) Math.round(100.0d * msm / getModel().getSolventCapacity());
      if (lss > 100) lss = 100;
      // scale is how far the solid fill starts below the top of the solute heap, and shift is how
      // much the level drops for each extra row. The default shape uses 7 and 2 instead of 4 and
      // 1.
      int scale = 4;
      int shift = 1;
      if (getMode() != 1) {
        scale = 7;
        shift = 2;
      }
      // Trace for the default shape with lss 20: it becomes 23 and paintFill(16) fills y 63 to 67.
      // The loop then draws levels 23, 21, 19 and 17 at y 61, 62, 62 and 63, spanning x 19..31,
      // 13..37, 7..43 and 2..48. The result is a heap that widens downward.
      if (lss > 0) lss += scale/2;
      // When lss is 0 the argument is negative and paintFill draws nothing; the loop below then
      // stops at once.
      paintFill(dc, lss-scale);
      // Draws at most four rows with ln 1 to 4, lowering lss by shift each time and stopping early
      // once it reaches 0. A larger ln widens its row, so the lower rows are wider.
      for (int lv = 1; lss > 0 && lv < 5; lss -= shift, lv++) paintFillRow(dc, lss, lv);
      // Puts back the caller's color so that later drawing with dc is not in the solute color.
      dc.setColor(origClr);
    }
  }

  /**
   * Fills every row from the row for level lv down to the bottom by using switch fall-through:
   * entering at a case draws its rows and then those of every lower case. Some case labels share
   * one row, so one row can stand for several percent values. Example, default shape at 50: rows y
   * 53 through 67, fifteen lines. Values with no case draw nothing: 0, negatives, anything above
   * 100, and 1 or 2 in the default shape.
   */
  public final void paintFill(Graphics dc, int lv) {
    // Mode 1 rows run from y 18 at 100 to y 68 at 1. Only levels 3, 2 and 1 draw more than one row
    // of their own.
    if (getMode() == 1) {
      switch (lv) {
        case 100: dc.drawLine(9,18,33,18);
        case 99:  dc.drawLine(10,19,35,19);
        case 98:  dc.drawLine(11,20,38,20);
        case 97:  dc.drawLine(12,21,40,21);
        case 96:  dc.drawLine(13,22,46,22);
        case 95:
        case 94:  dc.drawLine(13,23,46,23);
        case 93:
        case 92:  dc.drawLine(14,24, 49,24);
        case 91:
        case 90:  dc.drawLine(14,25, 52,25);
        case 89:
        case 88:  dc.drawLine(15,26, 55,26);
        case 87:
        case 86:  dc.drawLine(15,27, 58,27);
        case 85:
        case 84:
        case 83:  dc.drawLine(16,28, 61,28);
        case 82:
        case 81:
        case 80:
        case 79:  dc.drawLine(16,29, 63,29);
        case 78:
        case 77:
        case 76:  dc.drawLine(17,30, 64,30);
        case 75:
        case 74:
        case 73:
        case 72:  dc.drawLine(17,31, 65,31);
        case 71:
        case 70:
        case 69:  dc.drawLine(18,32, 67,32);
        case 68:
        case 67:
        case 66:
        case 65:  dc.drawLine(18,33, 67,33);
        case 64:
        case 63:
        case 62:
        case 61:  dc.drawLine(19,34, 67,34);
        case 60:
        case 59:
        case 58:  dc.drawLine(19,35, 68,35);
        case 57:
        case 56:
        case 55:
        case 54:  dc.drawLine(20,36, 68,36);
        case 53:
        case 52:
        case 51:
        case 50:  dc.drawLine(20,37, 68,37);
        case 49:
        case 48:
        case 47:  dc.drawLine(20,38, 68,38);
        case 46:
        case 45:
        case 44:
        case 43:  dc.drawLine(21,39, 68,39);
        case 42:
        case 41:
        case 40:  dc.drawLine(21,40, 67,40);
        case 39:
        case 38:
        case 37:
        case 36:  dc.drawLine(22,41, 66,41);
        case 35:
        case 34:
        case 33:  dc.drawLine(22,42, 65,42);
        case 32:
        case 31:
        case 30:  dc.drawLine(22,43, 64,43);
        case 29:
        case 28:
        case 27:  dc.drawLine(23,44, 63,44);
        case 26:
        case 25:  dc.drawLine(23,45, 62,45);
        case 24:
        case 23:
        case 22:  dc.drawLine(23,46, 61,46);
        case 21:
        case 20:  dc.drawLine(24,47, 60,47);
        case 19:
        case 18:  dc.drawLine(24,48, 59,48);
        case 17:
        case 16:  dc.drawLine(24,49, 58,49);
        case 15:
        case 14:  dc.drawLine(25,50, 57,50);
        case 13:  dc.drawLine(25,51, 56,51);
        case 12:
        case 11:  dc.drawLine(25,52, 55,52);
        case 10:  dc.drawLine(26,53, 54,53);
        case  9:
        case  8:  dc.drawLine(26,54, 53,54);
        case  7:  dc.drawLine(26,55, 52,55);
        case  6:  dc.drawLine(27,56, 51,56);
        case  5:  dc.drawLine(27,57, 50,57);
        case  4:  dc.drawLine(27,58, 49,58);
        case  3:  dc.drawLine(28,59, 48,59); dc.drawLine(28,60, 47,60);
        case  2:  dc.drawLine(28,61, 46,61); dc.drawLine(29,62, 45,62);
        case  1:  dc.drawLine(29,63, 44,63); dc.drawLine(30,64, 43,64); dc.drawLine(31,65, 42,65);
                  dc.drawLine(32,66, 41,66); dc.drawLine(33,67, 40,67); dc.drawLine(35,68, 39,68);
      }
    } else {
      // Default rows run from y 5 at 100 to y 67 at 3. Levels 100 to 93 each draw two to four rows
      // in the neck and upper body, while each case from 92 down draws a single row.
      switch (lv) {
        case 100: dc.drawLine(19,5,31,5); dc.drawLine(19,6,31,6);
        case 99:  dc.drawLine(19,7,31,7); dc.drawLine(19,8,31,8); dc.drawLine(19,9,31,9);
                  dc.drawLine(19,10,31,10);
        case 98:  dc.drawLine(19,11,31,11); dc.drawLine(19,12,31,12); dc.drawLine(19,13,31,13);
                  dc.drawLine(19,14,31,14);
        case 97:  dc.drawLine(19,15,31,15); dc.drawLine(19,16,31,16); dc.drawLine(18,17,32,17);
                  dc.drawLine(18,18,32,18);
        case 96:  dc.drawLine(18,19,32,19); dc.drawLine(18,20,32,20); dc.drawLine(17,21,33,21);
        case 95:  dc.drawLine(17,22,33,22); dc.drawLine(17,23,33,23);
        case 94:  dc.drawLine(16,24,34,24); dc.drawLine(16,25,34,25);
        case 93:  dc.drawLine(16,26,34,26); dc.drawLine(15,27,35,27);
        case 92:  dc.drawLine(15,28,35,28);
        case 91:  dc.drawLine(15,29,35,29); dc.drawLine(14,30,36,30);
        case 90:  dc.drawLine(14,31,36,31);
        case 89:  dc.drawLine(13,32,37,32);
        case 88:  dc.drawLine(13,33,37,33);
        case 87:  dc.drawLine(12,34,38,34);
        case 86:  dc.drawLine(12,35,38,35);
        case 85:  dc.drawLine(11,36,39,36);
        case 84:  dc.drawLine(11,37,39,37);
        case 83:
        case 82:  dc.drawLine(10,38,40,38);
        case 81:  dc.drawLine(10,39,40,39);
        case 80:
        case 79:  dc.drawLine(9,40,41,40);
        case 78:  dc.drawLine(9,41,41,41);
        case 77:
        case 76:  dc.drawLine(8,42,42,42);
        case 75:
        case 74:  dc.drawLine(8,43,42,43);
        case 73:
        case 72:  dc.drawLine(7,44,43,44);
        case 71:
        case 70:  dc.drawLine(7,45,43,45);
        case 69:
        case 68:  dc.drawLine(6,46,44,46);
        case 67:
        case 66:  dc.drawLine(6,47,44,47);
        case 65:
        case 64:  dc.drawLine(5,48,45,48);
        case 63:
        case 62:
        case 61:  dc.drawLine(5,49,45,49);
        case 60:
        case 59:  dc.drawLine(4,50,46,50);
        case 58:
        case 57:
        case 56:  dc.drawLine(4,51,46,51);
        case 55:
        case 54:
        case 53:  dc.drawLine(3,52,47,52);
        case 52:
        case 51:
        case 50:  dc.drawLine(3,53,47,53);
        case 49:
        case 48:
        case 47:  dc.drawLine(2,54,48,54);
        case 46:
        case 45:
        case 44:  dc.drawLine(2,55,48,55);
        case 43:
        case 42:
        case 41:
        case 40:  dc.drawLine(2,56,48,56);
        case 39:
        case 38:
        case 37:  dc.drawLine(1,57,49,57);
        case 36:
        case 35:
        case 34:
        case 33:  dc.drawLine(1,58,49,58);
        case 32:
        case 31:
        case 30:  dc.drawLine(1,59,49,59);
        case 29:
        case 28:
        case 27:
        case 26:  dc.drawLine(1,60,49,60);
        case 25:
        case 24:
        case 23:
        case 22:  dc.drawLine(1,61,49,61);
        case 21:
        case 20:
        case 19:  dc.drawLine(1,62,49,62);
        case 18:
        case 17:
        case 16:
        case 15:  dc.drawLine(2,63,48,63);
        case 14:
        case 13:
        case 12:  dc.drawLine(2,64,48,64);
        case 11:
        case 10:
        case 9:
        case 8:   dc.drawLine(3,65,47,65);
        case 7:
        case 6:
        case 5:   dc.drawLine(4,66,46,66);
        case 4:
        case 3:   dc.drawLine(5,67,45,67);
      }
    }
  }

  /**
   * Draws one row at the height that paintFill uses for level lv; default level 23, for example,
   * lands on y 61 in both methods. ln sets the width: the left edge moves left and the right edge
   * moves right by a fixed multiple of ln, so ln 1 is the narrowest. Unlike paintFill, every case
   * returns after its own lines. Levels with no case, including anything above 80, draw nothing.
   */
  private void paintFillRow(Graphics dc, int lv, int ln) {
    if (getMode() == 1) {
      // In mode 1, case 1 redraws the whole bottom cluster from y 63 to 68, with only the top
      // row's left edge moving with ln. The multiplier rises from 1 to 5 as the level goes up, and
      // some cases widen the right edge by 4 per ln instead of 5.
      switch (lv) {
        case  1:  dc.drawLine(33 - ln, 63, 44, 63);
                  dc.drawLine(30, 64, 43, 64);
                  dc.drawLine(31, 65, 42, 65);
                  dc.drawLine(32, 66, 41, 66);
                  dc.drawLine(33, 67, 40, 67);
                  dc.drawLine(35, 68, 39, 68);
                  return;
        case  2:  dc.drawLine(36 - ln*2, 61, 38 + ln*2, 61);
                  dc.drawLine(33 - ln, 62, 41 + ln, 62);
                  return;
        case  3:  dc.drawLine(40 - ln*3, 59, 36 + ln*3, 59);
                  dc.drawLine(36 - ln*2, 60, 39 + ln*2, 60);
                  return;
        case  4:  dc.drawLine(39 - ln*3, 58, 37 + ln*3, 58);
                  return;
        case  5:  dc.drawLine(39 - ln*3, 57, 38 + ln*3, 57);
                  return;
        case  6:  dc.drawLine(39 - ln*3, 56, 39 + ln*3, 56);
                  return;
        case  7:  dc.drawLine(38 - ln*3, 55, 40 + ln*3, 55);
                  return;
        case  9:
        case  8:  dc.drawLine(38 - ln*3, 54, 41 + ln*3, 54);
                  return;
        case 10:  dc.drawLine(38 - ln*3, 53, 42 + ln*3, 53);
                  return;
        case 12:
        case 11:  dc.drawLine(37 - ln*3, 52, 43 + ln*3, 52);
                  return;
        case 13:  dc.drawLine(37 - ln*3, 51, 44 + ln*3, 51);
                  return;
        case 15:
        case 14:  dc.drawLine(41 - ln*4, 50, 41 + ln*4, 50);
                  return;
        case 17:
        case 16:  dc.drawLine(40 - ln*4, 49, 42 + ln*4, 49);
                  return;
        case 19:
        case 18:  dc.drawLine(40 - ln*4, 48, 43 + ln*4, 48);
                  return;
        case 21:
        case 20:  dc.drawLine(40 - ln*4, 47, 44 + ln*4, 47);
                  return;
        case 24:
        case 23:
        case 22:  dc.drawLine(39 - ln*4, 46, 45 + ln*4, 46);
                  return;
        case 26:
        case 25:  dc.drawLine(39 - ln*4, 45, 46 + ln*4, 45);
                  return;
        case 29:
        case 28:
        case 27:  dc.drawLine(43 - ln*5, 44, 43 + ln*5, 44);
                  return;
        case 32:
        case 31:
        case 30:  dc.drawLine(43 - ln*5, 43, 43 + ln*5, 43);
                  return;
        case 35:
        case 34:
        case 33:  dc.drawLine(43 - ln*5, 42, 43 + ln*5, 42);
                  return;
        case 39:
        case 38:
        case 37:
        case 36:  dc.drawLine(42 - ln*5, 41, 42 + ln*4, 41);
                  return;
        case 42:
        case 41:
        case 40:  dc.drawLine(43 - ln*5, 40, 43 + ln*5, 40);
                  return;
        case 46:
        case 45:
        case 44:
        case 43:  dc.drawLine(42 - ln*5, 39, 42 + ln*4, 39);
                  return;
        case 49:
        case 48:
        case 47:  dc.drawLine(42 - ln*5, 38, 42 + ln*4, 38);
                  return;
        case 53:
        case 52:
        case 51:
        case 50:  dc.drawLine(42 - ln*5, 37, 42 + ln*4, 37);
                  return;
        case 57:
        case 56:
        case 55:
        case 54:  dc.drawLine(43 - ln*5, 36, 43 + ln*5, 36);
                  return;
        case 60:
        case 59:
        case 58:  dc.drawLine(43 - ln*5, 35, 43 + ln*5, 35);
                  return;
        case 64:
        case 63:
        case 62:
        case 61:  dc.drawLine(44 - ln*5, 34, 44 + ln*4, 34);
                  return;
        case 68:
        case 67:
        case 66:
        case 65:  dc.drawLine(43 - ln*5, 33, 43 + ln*5, 33);
                  return;
        case 71:
        case 70:
        case 69:  dc.drawLine(42 - ln*5, 32, 42 + ln*4, 32);
                  return;
        case 75:
        case 74:
        case 73:
        case 72:  dc.drawLine(43 - ln*5, 31, 43 + ln*5, 31);
                  return;
        case 78:
        case 77:
        case 76:  dc.drawLine(44 - ln*5, 30, 44 + ln*4, 30);
                  return;
        case 80:
        case 79:  dc.drawLine(43 - ln*5, 29, 43 + ln*5, 29);
                  return;
      }
    } else {
      // Rows center near x 25 with multipliers of 4, 5 or 6. Levels 19 to 39 use 25 ± 6·ln, so ln
      // 4 spans x 1..49.
      switch (lv) {
        case  3:
        case  4:  dc.drawLine(25 - ln*5, 67, 25 + ln*5, 67);
                  return;
        case  5:
        case  6:
        case  7:  dc.drawLine(24 - ln*5, 66, 26 + ln*5, 66);
                  return;
        case  8:
        case  9:
        case 10:
        case 11:  dc.drawLine(23 - ln*5, 65, 27 + ln*5, 65);
                  return;
        case 12:
        case 13:
        case 14:  dc.drawLine(22 - ln*5, 64, 28 + ln*5, 64);
                  return;
        case 15:
        case 16:
        case 17:
        case 18:  dc.drawLine(22 - ln*5, 63, 28 + ln*5, 63);
                  return;
        case 19:
        case 20:
        case 21:  dc.drawLine(25 - ln*6, 62, 25 + ln*6, 62);
                  return;
        case 22:
        case 23:
        case 24:
        case 25:  dc.drawLine(25 - ln*6, 61, 25 + ln*6, 61);
                  return;
        case 26:
        case 27:
        case 28:
        case 29:  dc.drawLine(25 - ln*6, 60, 25 + ln*6, 60);
                  return;
        case 30:
        case 31:
        case 32:  dc.drawLine(25 - ln*6, 59, 25 + ln*6, 59);
                  return;
        case 33:
        case 34:
        case 35:
        case 36:  dc.drawLine(25 - ln*6, 58, 25 + ln*6, 58);
                  return;
        case 37:
        case 38:
        case 39:  dc.drawLine(25 - ln*6, 57, 25 + ln*6, 57);
                  return;
        case 40:
        case 41:
        case 42:
        case 43:  dc.drawLine(22 - ln*5, 56, 28 + ln*5, 56);
                  return;
        case 44:
        case 45:
        case 46:  dc.drawLine(22 - ln*5, 55, 28 + ln*5, 55);
                  return;
        case 47:
        case 48:
        case 49:  dc.drawLine(22 - ln*5, 54, 28 + ln*5, 54);
                  return;
        case 50:
        case 51:
        case 52:  dc.drawLine(23 - ln*5, 53, 27 + ln*5, 53);
                  return;
        case 53:
        case 54:
        case 55:  dc.drawLine(23 - ln*5, 52, 27 + ln*5, 52);
                  return;
        case 56:
        case 57:
        case 58:  dc.drawLine(24 - ln*5, 51, 26 + ln*5, 51);
                  return;
        case 59:
        case 60:  dc.drawLine(24 - ln*5, 50, 26 + ln*5, 50);
                  return;
        case 61:
        case 62:
        case 63:  dc.drawLine(25 - ln*5, 49, 25 + ln*5, 49);
                  return;
        case 64:
        case 65:  dc.drawLine(25 - ln*5, 48, 25 + ln*5, 48);
                  return;
        case 66:
        case 67:  dc.drawLine(22 - ln*4, 47, 28 + ln*4, 47);
                  return;
        case 68:
        case 69:  dc.drawLine(22 - ln*4, 46, 28 + ln*4, 46);
                  return;
        case 70:
        case 71:  dc.drawLine(23 - ln*4, 45, 27 + ln*4, 45);
                  return;
        case 72:
        case 73:  dc.drawLine(23 - ln*4, 44, 27 + ln*4, 44);
                  return;
        case 74:
        case 75:  dc.drawLine(24 - ln*4, 43, 26 + ln*4, 43);
                  return;
        case 76:
        case 77:  dc.drawLine(24 - ln*4, 42, 26 + ln*4, 42);
                  return;
        case 78:  dc.drawLine(25 - ln*4, 41, 25 + ln*4, 41);
                  return;
        case 79:
        case 80:  dc.drawLine(25 - ln*4, 40, 25 + ln*4, 40);
                  return;
      }
    }
  }

  /**
   * Draws nine fixed scale marks for each shape. Mode 1 uses short diagonal strokes. The default
   * shape uses horizontal marks from y 19 down to y 62 that alternate between long ones starting
   * at x 22 and short ones starting at x 25, all ending at x 28.
   */
  public final void drawTicks(Graphics dc) {
    if (getMode() == 1) {
      dc.drawLine(18, 21, 22, 17);
      dc.drawLine(31, 29, 32, 28);
      dc.drawLine(33, 37, 37, 33);
      dc.drawLine(39, 38, 41, 36);
      dc.drawLine(40, 43, 44, 39);
      dc.drawLine(44, 43, 46, 41);
      dc.drawLine(44, 47, 48, 43);
      dc.drawLine(48, 48, 50, 46);
      dc.drawLine(48, 52, 52, 48);
    } else {
      dc.drawLine(22, 19, 28, 19);
      dc.drawLine(25, 34, 28, 34);
      dc.drawLine(22, 41, 28, 41);
      dc.drawLine(25, 46, 28, 46);
      dc.drawLine(22, 50, 28, 50);
      dc.drawLine(25, 53, 28, 53);
      dc.drawLine(22, 56, 28, 56);
      dc.drawLine(25, 59, 28, 59);
      dc.drawLine(22, 62, 28, 62);
      // The font stays set on dc after return, so any later text drawn with the same Graphics uses
      // 9-point plain Arial. The label is drawn only for the default shape, with its baseline at x
      // 3, y 64.
      dc.setFont(new Font("Arial", Font.PLAIN, 9));
      dc.drawString("500", 3, 64);
    }
  }

  /**
   * Outlines the shape in dc's current color without changing it, following the edge of the area
   * the hit bands cover; the default top rim, for example, matches the top band x 16..34 at y 0.
   */
  public final void drawFrame(Graphics dc) {
    // The mode 1 outline is one closed path in which each segment starts next to where the last
    // one ended. It runs clockwise from (1, 11), along the top edge to the right corner, down to
    // the bottom at y 69, and back up the left side to (0, 12).
    if (getMode() == 1) {
      dc.drawLine(1, 11, 11, 1);
      dc.drawLine(12, 0, 13, 0);
      dc.drawLine(14, 1, 14, 4);
      dc.drawLine(15, 5, 21, 11);
      dc.drawLine(22, 12, 23, 12);
      dc.drawLine(24, 13, 25, 13);
      dc.drawLine(26, 14, 27, 14);
      dc.drawLine(28, 15, 29, 15);
      dc.drawLine(30, 16, 31, 16);
      dc.drawLine(32, 17, 33, 17);
      dc.drawLine(34, 18, 35, 18);
      dc.drawLine(36, 19, 38, 19);
      dc.drawLine(39, 20, 40, 20);
      dc.drawLine(41, 21, 43, 21);
      dc.drawLine(44, 22, 46, 22);
      dc.drawLine(47, 23, 49, 23);
      dc.drawLine(50, 24, 52, 24);
      dc.drawLine(53, 25, 55, 25);
      dc.drawLine(56, 26, 58, 26);
      dc.drawLine(59, 27, 61, 27);
      dc.drawLine(62, 28, 63, 28);
      dc.drawLine(64, 29, 67, 32);
      dc.drawLine(68, 33, 68, 34);
      dc.drawLine(69, 35, 69, 39);
      dc.drawLine(68, 40, 40, 68);
      dc.drawLine(39, 69, 35, 69);
      dc.drawLine(34, 68, 33, 68);
      dc.drawLine(32, 67, 29, 64);
      dc.drawLine(28, 63, 28, 62);
      dc.drawLine(27, 61, 27, 59);
      dc.drawLine(26, 58, 26, 56);
      dc.drawLine(25, 55, 25, 53);
      dc.drawLine(24, 52, 24, 50);
      dc.drawLine(23, 49, 23, 47);
      dc.drawLine(22, 46, 22, 44);
      dc.drawLine(21, 43, 21, 41);
      dc.drawLine(20, 40, 20, 39);
      dc.drawLine(19, 38, 19, 36);
      dc.drawLine(18, 35, 18, 34);
      dc.drawLine(17, 33, 17, 32);
      dc.drawLine(16, 31, 16, 30);
      dc.drawLine(15, 29, 15, 28);
      dc.drawLine(14, 27, 14, 26);
      dc.drawLine(13, 25, 13, 24);
      dc.drawLine(12, 23, 12, 22);
      dc.drawLine(11, 21, 7, 15);
      dc.drawLine(6, 14, 1, 14);
      dc.drawLine(0, 13, 0, 12);
    } else {
      // The default outline draws the top rim, then both walls as pairs mirrored about x 25, left
      // then right, one step down the wall per pair. It closes with the bottom line at y 68.
      dc.drawLine(16, 0, 34, 0);
      dc.drawLine(16, 1, 16, 3);
      dc.drawLine(34, 1, 34, 3);
      dc.drawLine(17, 3, 17, 4);
      dc.drawLine(33, 3, 33, 4);
      dc.drawLine(18, 4, 18,16);
      dc.drawLine(32, 4, 32, 16);
      dc.drawLine(17, 16, 17, 20);
      dc.drawLine(33, 16, 33, 20);
      dc.drawLine(16, 20, 16, 23);
      dc.drawLine(34, 20, 34, 23);
      dc.drawLine(15, 23, 15, 26);
      dc.drawLine(35, 23, 35, 26);
      dc.drawLine(14, 26, 14, 29);
      dc.drawLine(36, 26, 36, 29);
      dc.drawLine(13, 29, 13, 31);
      dc.drawLine(37, 29, 37, 31);
      dc.drawLine(12, 31, 12, 33);
      dc.drawLine(38, 31, 38, 33);
      dc.drawLine(11, 33, 11, 35);
      dc.drawLine(39, 33, 39, 35);
      dc.drawLine(10, 35, 10, 37);
      dc.drawLine(40, 35, 40, 37);
      dc.drawLine(9, 37, 9, 39);
      dc.drawLine(41, 37, 41, 39);
      dc.drawLine(8, 39, 8, 41);
      dc.drawLine(42, 39, 42, 41);
      dc.drawLine(7, 41, 7, 43);
      dc.drawLine(43, 41, 43, 43);
      dc.drawLine(6, 43, 6, 45);
      dc.drawLine(44, 43, 44, 45);
      dc.drawLine(5, 45, 5, 47);
      dc.drawLine(45, 45, 45, 47);
      dc.drawLine(4, 47, 4, 49);
      dc.drawLine(46, 47, 46, 49);
      dc.drawLine(3, 49, 3, 51);
      dc.drawLine(47, 49, 47, 51);
      dc.drawLine(2, 51, 2, 53);
      dc.drawLine(48, 51, 48, 53);
      dc.drawLine(1, 53, 1, 56);
      dc.drawLine(49, 53, 49, 56);
      dc.drawLine(0, 56, 0, 63);
      dc.drawLine(50, 56, 50, 63);
      dc.drawLine(1, 63, 1, 65);
      dc.drawLine(49, 63, 49, 65);
      dc.drawLine(2, 65, 2, 66);
      dc.drawLine(48, 65, 48, 66);
      dc.drawLine(3, 66, 3, 67);
      dc.drawLine(47, 66, 47, 67);
      dc.drawLine(4, 67, 4, 68);
      dc.drawLine(46, 67, 46, 68);
      dc.drawLine(5, 68, 45, 68);
    }
  }  
}
