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
 * This class draws an erlenmeyer conical flask.
 *
 */
public final class FlaskView extends FlaskBase {
/**
 * Constructs a typical 250mL erlenmeyer conical flask.
 * 
 */
public FlaskView(Solution model) {
   super(model);
   enabledBits.clear(3);

   // Each size is one more than the highest coordinate drawn in that mode. Mode 1 reaches x 44 and
   // y 46, giving 45 by 47. The other modes reach x 37 and y 35, giving 38 by 36.
   Dimension smallSize = new Dimension(38, 36);  // smaller size, modes 0, 2 and 4
   Dimension largeSize = new Dimension(45, 47);  // larger size, mode 1
   modeSizes[0] = modeSizes[2] = 
   modeSizes[4] = smallSize;
   modeSizes[1] = largeSize;
   setSize(modeSizes[0]);

   modeStyles[4] = modeStyles[2] = Anchor.TOP_CENTER;
   modeStyles[1] = Anchor.LEFT_MIDDLE;

   modeAdjusts[1] = 11;
   modeOffsets[4] = -12;
}
/**
 * Tests whether a given coordinate falls within a well-defined part of the flask.
 *
 * @param x horizontal offset to the pointer.
 * @param y vertical offset to the pointer.
 * @return boolean a flag indicating whether this part was hit.
 */
public final boolean hitTest(int x, int y) {
   // A positive margin would widen every band by that many pixels on each side. The bands are
   // stacked rows that follow the outline. Mode 1 covers y 0 to 46 and the other modes cover y 0
   // to 35, matching the sizes set in the constructor.
   int margin = 0;  // zero:  be precise about hit-testing
   if (getMode() == 1)
      return (x >= 19-margin && x <= 23+margin && y >= 0-margin && y <= 3+margin) ||
             (x >= 13-margin && x <= 29+margin && y >= 4-margin && y <= 9+margin) ||
             (x >= 7-margin && x <= 35+margin && y >=10-margin && y <= 15+margin) ||
             (x >= 2-margin && x <= 41+margin && y >=16-margin && y <= 21+margin) ||
             (x >= 0-margin && x <= 44+margin && y >=22-margin && y <= 30+margin) ||
             (x >= 7-margin && x <= 41+margin && y >=31-margin && y <= 35+margin) ||
             (x >=13-margin && x <= 36+margin && y >=36-margin && y <= 41+margin) ||
             (x >=19-margin && x <= 30+margin && y >=42-margin && y <= 46+margin);
   else
      return (x >= 1-margin && x <= 37+margin && y >= 0-margin && y <= 3+margin) ||
             (x >= 0-margin && x <= 37+margin && y >= 4-margin && y <= 8+margin) ||
             (x >= 5-margin && x <= 35+margin && y >= 9-margin && y <= 33+margin) ||
             (x >= 6-margin && x <= 34+margin && y >=34-margin && y <= 35+margin);
}
/**
 * Specifies the creation of a drawing mode.  Rectangular hot-spots are created to sense
 * user movements as the flask is dragged around the desktop.
 *
 * @param mode drawing mode that will be associated with this view.
 */
public final void setMode(int mode) {
   super.setMode(mode);

   // A new region is built on every mode change, so rectangles from the previous mode never
   // remain. super.setMode runs first so that getMode already returns the new mode.
   state = new RectRegion();
   if (getMode() == 1) {
      state.add(new Rectangle(19,0,5,5));
      state.add(new Rectangle(13,4,17,6));
      state.add(new Rectangle(7,10,29,6));
      state.add(new Rectangle(1,16,40,6));
      state.add(new Rectangle(0,24,45,10));
      state.add(new Rectangle(9,30,32,7));
      state.add(new Rectangle(15,38,20,6));
      state.add(new Rectangle(21,43,18,4));
   }
   else {
      state.add(new Rectangle(1,0,37,4));
      state.add(new Rectangle(0,4,38,5));
      state.add(new Rectangle(5,8,31,25));
      state.add(new Rectangle(6,34,22,2));
   }

   state.setOffset(getX(), getY());
}
/**
 * Denies that the widget can be selected.
 */
public final boolean isSelectable() {
   return false;
}
/**
 * Draws the liquid level of the flask in the current colour,
 * and the cloudy level of the solutes in the apparent colour of the solution.
 */
public final void drawLevel(Graphics g) {
   // Liquid is drawn only above a small solvent threshold. The level is volume as a rounded
   // percent of solvent capacity, so volume 125 in capacity 250 gives 50. It is capped at 100
   // before painting.
   if (getModel().getSolventVolume() > 0.0002) {
      // Draw the level in liquid-colour
      int lev = (int)Math.round(getModel().getVolume() * 100 / getModel().getSolventCapacity());
      // In mode 1 the bottom pixel pair is always drawn. In other modes a level under 3 is raised
      // to 3, the lowest level paintFill draws there.
      if (getMode() == 1)
         g.drawLine(24,45,25,45);
      else if (lev < 3)
         lev = 3;  // keep a minimum visible level
      paintFill(g, (lev > 100) ? 100 : lev);
   }

   // Draw the cloudy level according to the solute mass
   double vol = 0, sedi = 0;
   Component sedCh;
   int countSedi = getModel().countSolutes();
   // vol only decides whether any solute has volume; the summed mass sets how high the cloud is
   // drawn.
   for (int i=0; i<countSedi; i++) {
      sedCh = getModel().getSolute(i);
      vol += sedCh.getVolume(); // check first if there's any precipitate
      sedi += sedCh.getMass();  // total up all the solids
   }
   // No cloud is drawn when the solutes have no volume, whatever their mass. fill is mass as a
   // rounded percent of solvent capacity, capped at 100, so mass 10 in capacity 250 gives 4.
   if (vol > 0) {
      // The caller's colour is saved and restored after the meniscus, so later drawing is
      // unaffected.
      Color keeper = g.getColor();
      g.setColor(getModel().getApparentColor());
      int fill = (int)Math.round(100 * sedi / getModel().getSolventCapacity());
      if (fill > 100)
         fill = 100;

      // Section sizes depend on the flask mode
      int sectionWidth = 4, sectionHeight = 1;
      // Modes other than 1 use taller and wider sections. This matches paintMeniscus, where rows
      // there step by about three levels and widen by 3 pixels per side per section.
      if (getMode() != 1) {
         sectionWidth = 10;
         sectionHeight = 3;
      }
      // A positive fill is pushed half a section deeper so the cloud starts inside a section. Zero
      // stays zero and draws nothing. Mode 0 example: fill 4 becomes 9.
      if (fill > 0)
         fill += (sectionWidth/2);  // start half a section deeper

      int lev = 0;
      // The solid body is drawn one section width below the shifted fill. The meniscus loop then
      // steps down by sectionHeight, for at most four sections, while fill stays positive. Mode 0
      // example: fill 9 paints the body at -1, which paintFill ignores. It then paints sections 1,
      // 2 and 3 at levels 9, 6 and 3, and stops when fill reaches 0.
      paintFill(g, fill - sectionWidth);
      // paint up to 4 meniscus sections
      for (int section = 1; fill > 0 && section < 5; fill -= sectionHeight, section++)
         paintMeniscus(g, fill, section);

      g.setColor(keeper);
   }
}
/**
 * Paints horizontal lines filling the flask up to the given level (in percent),
 * for both of the flask modes.
 */
public final void paintFill(Graphics g, final int y) {
   if (getMode() == 1) {
      // Cases fall through on purpose. Each level enters at its own top row and runs on through
      // every lower row, so the whole column below the level is filled. Levels 38 to 100 all stop
      // at row 30, the highest row this mode draws.
      switch(y) {
         // Level 1 draws none of the switch rows but still reaches the two bottom rows after the
         // switch.
         case   1:
            break;
         case 38:
         case 39:
         case 40:
         case 41:
         case 42:
         case 43:
         case 44:
         case 45:
         case 46:
         case 47:
         case 48:
         case 49:
         case 50:
         case 51:
         case 52:
         case 53:
         case 54:
         case 55:
         case 56:
         case 57:
         case 58:
         case 59:
         case 60:
         case 61:
         case 62:
         case 63:
         case 64:
         case 65:
         case 66:
         case 67:
         case 68:
         case 69:
         case 70:
         case 71:
         case 72:
         case 73:
         case 74:
         case 75:
         case 76:
         case 77:
         case 78:
         case 79:
         case 80:
         case 81:
         case 82:
         case 83:
         case 84:
         case 85:
         case 86:
         case 87:
         case 88:
         case 89:
         case 90:
         case 91:
         case 92:
         case 93:
         case 94:
         case 95:
         case 96:
         case 97:
         case 98:
         case 99:
         case 100:
            g.drawLine(7,30,41,30);
         case 34:
         case 35:
         case 36:
         case 37:  g.drawLine(9,31,40,31);
         case 30:
         case 31:
         case 32:
         case 33:  g.drawLine(10,32,39,32);
         case 26:
         case 27:
         case 28:
         case 29:  g.drawLine(11,33,38,33);
         case 22:
         case 23:
         case 24:
         case 25:  g.drawLine(12,34,37,34);
         case 19:
         case 20:
         case 21:  g.drawLine(13,35,36,35);
         case 16:
         case 17:
         case 18:  g.drawLine(14,36,35,36);
         case 14:
         case 15:  g.drawLine(15,37,34,37);
         case 11:
         case 12:
         case 13:  g.drawLine(16,38,33,38);
         case 9:
         case 10:  g.drawLine(17,39,32,39);
         case 7:
         case 8:   g.drawLine(18,40,31,40);
         case 5:
         case 6:   g.drawLine(19,41,30,41);
         case   4: g.drawLine(20,42,29,42);
         case   2:
         case   3: g.drawLine(21,43,28,43);
            break;
         // Any level outside 1 to 100, including zero and negatives, returns here before the two
         // bottom rows, so nothing at all is painted.
         default:
            return;
      }
      g.drawLine(22,44,27,44);
      g.drawLine(24,45,25,45);
   }
   else {
      // This uses the same fall-through layout, with one row for about every three or four
      // percent. Levels below 3 or above 100 match no case and draw nothing, which is why
      // drawLevel raises the level to 3 in this mode.
      switch (y) {
         case 100: g.drawLine(3,7,34,7);
         case  96:
         case  97:
         case  98:
         case  99: g.drawLine(5,8,34,8);
         case  92:
         case  93:
         case  94:
         case  95: g.drawLine(6,9,34,9);
         case  88:
         case  89:
         case  90:
         case  91: g.drawLine(6,10,34,10);
         case  85:
         case  86:
         case  87: g.drawLine(6,11,34,11);
         case  81:
         case  82:
         case  83:
         case  84: g.drawLine(6,12,34,12);
         case  77:
         case  78:
         case  79:
         case  80: g.drawLine(6,13,34,13);
         case  74:
         case  75:
         case  76: g.drawLine(6,14,34,14);
         case  70:
         case  71:
         case  72:
         case  73: g.drawLine(6,15,34,15);
         case  67:
         case  68:
         case  69: g.drawLine(6,16,34,16);
         case  63:
         case  64:
         case  65:
         case  66: g.drawLine(6,17,34,17);
         case  60:
         case  61:
         case  62: g.drawLine(6,18,34,18);
         case  56:
         case  57:
         case  58:
         case  59: g.drawLine(6,19,34,19);
         case  52:
         case  53:
         case  54:
         case  55: g.drawLine(6,20,34,20);
         case  49:
         case  50:
         case  51: g.drawLine(6,21,34,21);
         case  45:
         case  46:
         case  47:
         case  48: g.drawLine(6,22,34,22);
         case  42:
         case  43:
         case  44: g.drawLine(6,23,34,23);
         case  38:
         case  39:
         case  40:
         case  41: g.drawLine(6,24,34,24);
         case  34:
         case  35:
         case  36:
         case  37: g.drawLine(6,25,34,25);
         case  31:
         case  32:
         case  33: g.drawLine(6,26,34,26);
         case  27:
         case  28:
         case  29:
         case  30: g.drawLine(6,27,34,27);
         case  24:
         case  25:
         case  26: g.drawLine(6,28,34,28);
         case  20:
         case  21:
         case  22:
         case  23: g.drawLine(6,29,34,29);
         case  17:
         case  18:
         case  19: g.drawLine(6,30,34,30);
         case  13:
         case  14:
         case  15:
         case  16: g.drawLine(6,31,34,31);
         case  9:
         case  10:
         case  11:
         case  12: g.drawLine(6,32,34,32);
         case  6:
         case  7:
         case  8:  g.drawLine(7,33,33,33);
         case  3:
         case  4:
         case  5:  g.drawLine(8,34,32,34);
            break;
      }
   }
}
/**
 * Draws one horizontal section of the cloudy level at the row belonging to the given level.
 * The line is laid out around the horizontal centre of the flask, and suggestive of a meniscus.
 *
 * @param y  the fill level (in percent) that selects the row.
 * @param section  the section number, which widens the line.
 */
private void paintMeniscus(Graphics g, int y, int section) {
   // Rows here match the rows paintFill uses for the same level, so the meniscus sits on top of
   // the fill. Each section widens the line, mostly by 2 pixels per side in mode 1 and by 3 per
   // side elsewhere. For example, level 20 with section 2 spans x 14 to 26 on row 29 in mode 0.
   // Levels above 80 match no case and draw nothing.
   if (getMode() == 1)
      switch (y) {
         case   1: g.drawLine(22,44,28,44);
                   g.drawLine(24,45,25,45);
            break;
         case   2: g.drawLine(25-section,43,28,43);
            break;
         case   3:
         case   4: g.drawLine(24-section,42,25+section,42);
            break;
         case 5:
         case 6:   g.drawLine(27-2*section,41,22+2*section,41);
            break;
         case 7:
         case 8:   g.drawLine(26-2*section,40,23+2*section,40);
            break;
         case 9:
         case 10:  g.drawLine(25-2*section,39,24+2*section,39);
            break;
         case 11:
         case 12:
         case 13:  g.drawLine(24-2*section,38,25+2*section,38);
            break;
         case 14:
         case 15:  g.drawLine(23-2*section,37,26+2*section,37);
            break;
         case 16:
         case 17:
         case 18:  g.drawLine(22-2*section,36,27+2*section,36);
            break;
         case 19:
         case 20:
         case 21:  g.drawLine(22-2*section,35,28+2*section,35);
            break;
         case 22:
         case 23:
         case 24:
         case 25:  g.drawLine(23-2*section,34,29+2*section,34);
            break;
         case 26:
         case 27:
         case 28:
         case 29:  g.drawLine(23-2*section,33,29+2*section,33);
            break;
         case 30:
         case 31:
         case 32:
         case 33:  g.drawLine(22-2*section,32,28+2*section,32);
            break;
         case 34:
         case 35:
         case 36:
         case 37:  g.drawLine(21-2*section,31,27+2*section,31);
            break;
         case 38:
         case 39:
         case 40:
         case 41:
         case 42:
         case 43:
         case 44:
         case 45:
         case 46:
         case 47:
         case 48:
         case 49:
         case 50:
         case 51:
         case 52:
         case 53:
         case 54:
         case 55:
         case 56:
         case 57:
         case 58:
         case 59:
         case 60:
         case 61:
         case 62:
         case 63:
         case 64:
         case 65:
         case 66:
         case 67:
         case 68:
         case 69:
         case 70:
         case 71:
         case 72:
         case 73:
         case 74:
         case 75:
         case 76:
         case 77:
         case 78:
         case 79:
         case 80:
            g.drawLine(21-2*section,30,27+2*section,30);
            break;
      }
   else
      switch (y) {
         case   3:
         case   4:
         case   5: g.drawLine(20-3*section,34,20+3*section,34);
            break;
         case 6:
         case 7:
         case 8:   g.drawLine(21-3*section,33,21+3*section,33);
            break;
         case 9:
         case 10:
         case 11:
         case 12:  g.drawLine(21-3*section,32,21+3*section,32);
            break;
         case 13:
         case 14:
         case 15:
         case 16:  g.drawLine(20-3*section,31,20+3*section,31);
            break;
         case 17:
         case 18:
         case 19:  g.drawLine(20-3*section,30,20+3*section,30);
            break;
         case 20:
         case 21:
         case 22:
         case 23:  g.drawLine(20-3*section,29,20+3*section,29);
            break;
         case 24:
         case 25:
         case 26:  g.drawLine(19-3*section,28,19+3*section,28);
            break;
         case 27:
         case 28:
         case 29:
         case 30:  g.drawLine(19-3*section,27,19+3*section,27);
            break;
         case 31:
         case 32:
         case 33:  g.drawLine(20-3*section,26,20+3*section,26);
            break;
         case 34:
         case 35:
         case 36:
         case 37:  g.drawLine(20-3*section,25,20+3*section,25);
            break;
         case 38:
         case 39:
         case 40:
         case 41:  g.drawLine(19-3*section,24,19+3*section,24);
            break;
         case 42:
         case 43:
         case 44:  g.drawLine(20-3*section,23,20+3*section,23);
            break;
         case 45:
         case 46:
         case 47:
         case 48: g.drawLine(21-3*section,22,21+3*section,22);
            break;
         case 49:
         case 50:
         case 51: g.drawLine(21-3*section,21,21+3*section,21);
            break;
         case 52:
         case 53:
         case 54:
         case 55: g.drawLine(21-3*section,20,21+3*section,20);
            break;
         case 56:
         case 57:
         case 58:
         case 59: g.drawLine(20-3*section,19,20+3*section,19);
            break;
         case 60:
         case 61:
         case 62: g.drawLine(20-3*section,18,20+3*section,18);
            break;
         case 63:
         case 64:
         case 65:
         case 66: g.drawLine(21-3*section,17,21+3*section,17);
            break;
         case 67:
         case 68:
         case 69: g.drawLine(20-3*section,16,20+3*section,16);
            break;
         case 70:
         case 71:
         case 72:
         case 73: g.drawLine(19-3*section,15,19+3*section,15);
            break;
         case 74:
         case 75:
         case 76: g.drawLine(19-3*section,14,19+3*section,14);
            break;
         case 77:
         case 78:
         case 79:
         case 80: g.drawLine(19-3*section,13,19+3*section,13);
            break;
      }
}
/**
 * Draws the tick marks for the flask's volume scale.  Coordinates are hardcoded in, to achieve
 * the desired appearance for the two different modes.
 *
 * @param g pen settings for the many lines.
 */
public final void drawTicks(Graphics g) {
   if (getMode() == 1) {
      g.drawLine(38,30,39,29);
      g.drawLine(35,30,39,26);
      g.drawLine(34,27,36,25);
      g.drawLine(31,26,35,22);
      g.drawLine(30,23,32,21);
      g.drawLine(27,22,31,18);
      g.drawLine(26,19,28,17);
      g.drawLine(23,18,27,14);
   }
   else {
      // Short and long ticks alternate every three rows from row 32 up to row 12. The label
      // matches the 250mL capacity of this flask.
      g.drawLine(26,32,28,32);
      g.drawLine(24,30,30,30);
      g.drawLine(26,27,28,27);
      g.drawLine(24,24,30,24);
      g.drawLine(26,21,28,21);
      g.drawLine(24,18,30,18);
      g.drawLine(26,15,28,15);
      g.drawLine(24,12,30,12);
      // The font stays set on g after this call.
      g.setFont(new Font("Arial", Font.PLAIN, 9));
      g.drawString("250", 8, 24);
   }
}
/**
 * Draws the outline of the flask.
 *
 * @param g pen settings for the many drawing options.
 */
public final void drawFrame(Graphics g) {
   // Each segment starts one pixel from where the previous one ended, so the outline is traced as
   // a closed path inside the size set for the mode.
   if (getMode() == 1) {
      g.drawLine(0,30,0,24);
      g.drawLine(1,23,1,22);
      g.drawLine(2,21,2,20);
      g.drawLine(3,19,22,0);
      g.drawLine(23,1,23,3);
      g.drawLine(24,4,42,22);
      g.drawLine(43,23,43,24);
      g.drawLine(44,25,44,27);
      g.drawLine(43,28,43,29);
      g.drawLine(42,30,28,44);
      g.drawLine(27,45,26,45);
      g.drawLine(25,46,24,46);
      g.drawLine(23,45,22,45);
      g.drawLine(21,44,9,32);
      g.drawLine(8,31,7,31);
      g.drawLine(6,30,1,30);
   }
   else {
      g.drawLine(5,0,37,0);
      g.drawLine(37,1,35,3);
      g.drawLine(35,4,35,33);
      g.drawLine(34,33,34,34);
      g.drawLine(33,34,33,35);
      g.drawLine(32,35,7,35);
      g.drawLine(7,34,6,34);
      g.drawLine(6,33,5,33);
      g.drawLine(5,32,5,9);
      g.drawLine(4,8,3,8);
      g.drawLine(2,7,0,7);
      g.drawLine(0,6,0,5);
      g.drawLine(1,5,1,3);
      g.drawLine(2,3,2,2);
      g.drawLine(3,2,3,1);
      g.drawLine(3,1,5,1);
   }
}
}
