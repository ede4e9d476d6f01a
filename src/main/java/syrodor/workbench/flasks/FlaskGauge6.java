/*
 * Draws and hit-tests a flask-shaped gauge for a Solution model in two shapes: tilted when the
 * mode is 1, and upright in every other mode. The constructor sets up the per-mode sizes and
 * anchors. setMode rebuilds a rectangle region from the same bands that hitTest checks, so the two
 * shapes must be edited together. drawLevel turns the model's volumes into percentages of the
 * solvent capacity. It passes them to paintTickRow, which fills the body from the bottom up, and
 * to paintTickFill, which adds single widening rows for solutes. drawOverlay, drawTicks and
 * drawFrame paint the shading, one tick and the outline in fixed pixel coordinates.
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
* Long-necked flask; mode 1 draws it tilted.
*/
public final class FlaskGauge6 extends FlaskBase {

   public FlaskGauge6(Solution solution) {
      super(solution);

      enabledBits.clear(3);

      // The upright box of 43 by 103 matches the upright bands in hitTest (x 0..42, y 0..102). The
      // square of 86 by 86 matches the tilted bands (x 0..85, y 0..85).
      Dimension dim3 = new Dimension(43,103);
      Dimension dim4 = new Dimension(86,86);

      // Only modes 0, 1, 2 and 4 get a size here; index 3 keeps whatever the superclass holds.
      modeSizes[0] = dim3;
      modeSizes[1] = dim4;
      modeSizes[2] = dim3;
      modeSizes[4] = dim3;

      setSize(modeSizes[0]);

      // Mode 0 gets no anchor here, and modes 1, 2 and 4 get their own.
      modeStyles[1] = Anchor.TOP_LEFT;
      modeStyles[2] = Anchor.TOP_CENTER;
      modeStyles[4] = Anchor.TOP_CENTER;

      // The offset and adjustment are given for the tilted mode 1 only.
      modeOffsets[1] = -2;
      modeAdjusts[1] = 15;

      setPreferredSize(new Dimension(15,20));
      setSize2(new Dimension(60,80));
      setScaleHeight(40);
   }

   /**
    * Tests a point in the gauge's local pixels against a union of horizontal bands with inclusive
    * bounds. For example, upright (20,30) falls in the neck band y 7..50, x 17..25, so it is a
    * hit, while (5,30) is a miss.
    */
   public final boolean hitTest(int localX, int localY) {
      // offsetX stays 0, so every upright band is tested at its fixed x range.
      int offsetX = 0;
      if (getMode() == 1) { //tilted flask
         return ((localX >= 0) && (localX <=11) && (localY >= 0) && (localY <= 4)) ||
                ((localX >= 0) && (localX <=17) && (localY >= 5) && (localY <= 11)) ||
                ((localX >= 6) && (localX <=25) && (localY >= 12) && (localY <= 19)) ||
                ((localX >= 14) && (localX <=33) && (localY >= 20) && (localY <= 27)) ||
                ((localX >= 22) && (localX <=41) && (localY >= 28) && (localY <= 35)) ||
                ((localX >= 40) && (localX <=69) && (localY >= 36) && (localY <= 41)) ||
                ((localX >= 36) && (localX <=79) && (localY >= 42) && (localY <= 49)) ||
                ((localX >= 38) && (localX <=85) && (localY >= 50) && (localY <= 64)) ||
                ((localX >= 40) && (localX <=85) && (localY >= 65) && (localY <= 73)) ||
                ((localX >= 44) && (localX <=78) && (localY >= 74) && (localY <= 79)) ||
                ((localX >= 50) && (localX <=72) && (localY >= 80) && (localY <= 85));
      } else { //upright flask
         // The bands run from top to bottom: the neck lip, the long neck, four widening shoulder
         // bands, the widest body band (x 0..42, y 72..95), then two narrowing base bands.
         return ((localX >= 16+offsetX) && (localX <=26+offsetX) && (localY >= 0) && (localY <= 6)) ||
                ((localX >= 17+offsetX) && (localX <=25+offsetX) && (localY >= 7) && (localY <= 50)) ||
                ((localX >= 13+offsetX) && (localX <=29+offsetX) && (localY >= 51) && (localY <= 56)) ||
                ((localX >= 8+offsetX) && (localX <=34+offsetX) && (localY >= 57) && (localY <= 63)) ||
                ((localX >= 3+offsetX) && (localX <=39+offsetX) && (localY >= 64) && (localY <= 71)) ||
                ((localX >= 0+offsetX) && (localX <=42+offsetX) && (localY >= 72) && (localY <= 95)) ||
                ((localX >= 3+offsetX) && (localX <=39+offsetX) && (localY >= 96) && (localY <= 99)) ||
                ((localX >= 6+offsetX) && (localX <=36+offsetX) && (localY >= 100) && (localY <= 102));
      }
   }

   /**
    * The branch below is chosen by getMode() after super.setMode has run, so the region matches
    * the mode just requested.
    */
   public final void setMode(int n) {
      super.setMode(n);

      // A fresh region replaces the previous one on every call. Each Rectangle equals a hitTest
      // band with its width and height taken as max-min+1; for example, Rectangle(0,0,12,5) covers
      // x 0..11, y 0..4.
      state = new RectRegion();
      if (getMode() == 1) {
         state.add(new Rectangle(0,0,12,5));
         state.add(new Rectangle(0,5,18,7));
         state.add(new Rectangle(6,12,20,8));
         state.add(new Rectangle(14,20,20,8));
         state.add(new Rectangle(22,28,20,8));
         state.add(new Rectangle(40,36,30,6));
         state.add(new Rectangle(36,42,44,8));
         state.add(new Rectangle(38,50,48,15));
         state.add(new Rectangle(40,65,46,9));
         state.add(new Rectangle(44,74,35,6));
         state.add(new Rectangle(50,80,23,6));
      } else {
         state.add(new Rectangle(16,0,11,7));
         state.add(new Rectangle(17,7,9,44));
         state.add(new Rectangle(13,51,17,6));
         state.add(new Rectangle(8,57,27,7));
         state.add(new Rectangle(3,64,37,8));
         state.add(new Rectangle(0,72,43,24));
         state.add(new Rectangle(3,96,37,4));
         state.add(new Rectangle(6,100,31,3));
      }
      // Shifts the local rectangles by the component's current x and y.
      state.setOffset(getX(),getY());
   }

   /**
    * Returns the fixed value 33 in every mode.
    */
   public final int getPosition() { return 33; }

   /**
    * Paints a shaded column from y 0 to 77 and fills it with the model's colour up to a level
    * taken from getVolume(). It also adds a curved surface and one graduation mark with the label
    * "500".
    */
   public final void drawOverlay(Graphics g) {

      Color outline;

      // Enabled takes precedence over visible; a component that is neither gets the foreground
      // colour.
      if (isEnabled()) {
         outline = getShadowColor();
      } else if (isVisible()) {
         outline = getBorderColor();
      } else {
         outline = getForegroundColor();
      }

      // Uses the canvas background channels for the empty shading and the model colour channels
      // for the liquid.
      Color background = getCanvas().getBackground();
      int tr = background.getRed(), tg = background.getGreen(), tb = background.getBlue();
      Color col = getModel().getColor();
      int r = col.getRed(), gr = col.getGreen(), b = col.getBlue();

      g.setColor(outline);
      // Vertical frame lines at x 9 and x 48, with the shaded columns between them.
      g.drawLine(9,0,9,77); //left and right frame of shaded area
      g.drawLine(48,0,48,77);

      // The columns at step i lie at x 24-i and 33+i and are the background minus 4*i. At i=1 the
      // columns x 23 and 34 are 4 darker; at i=14 the outer columns x 10 and 47 are 56 darker, so
      // the shading deepens towards the frame.
      for (int i = 1; i <= 14; ++i) { //shaded stem, darker towards the middle
         g.setColor(new Color(tr-4*i,tg-4*i,tb-4*i));
         g.drawLine(24-i,0,24-i,77);
         g.drawLine(33+i,0,33+i,77);
      }

      g.setColor(new Color(r,gr,b)); //solvent color

      //solution level
      double vol = getModel().getVolume();
      // The volume is mapped linearly from the band bot..bot+0.00745 to a height d from 0 to 78
      // pixels. For example, vol = bot+0.003725 gives d = 39 and fl = 39. A volume below bot gives
      // a negative d, and one above the band gives a d over 78.
      double bot = 0.49693000;
      double top = 0.49693000 + 0.00745;
      double d = ((vol - bot)/(top - bot))*78;
      // fl is the row of the liquid surface, counted down from the top of the column.
      int fl = (int) Math.round(78 - d);

      //lines at top of liquid level
        int[] lev = {0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 4, 4, 5, 7};

      //solvent solid fill
      g.fillRect(10,fl,38,(int)d+1);

      //darker columns with a curved surface
      for (int i = 0; i <= 13; ++i) {
         // Column i of the liquid is 4*(i+1) darker than the model colour, with each channel
         // clamped at 0. For example, a red of 20 gives 16 at i=0 and 0 from i=4 onwards.
         int lr = r - 4*(i+1), lg = gr - 4*(i+1), lb = b - 4*(i+1);
         if (lr < 0) lr = 0;
         if (lg < 0) lg = 0;
         if (lb < 0) lb = 0;
         g.setColor(new Color(lr,lg,lb));
         // lev[i] lifts column i above the surface row. The inner columns x 23 and 34 use
         // lev[0]=0, and the outer columns x 10 and 47 use lev[13]=7, so the surface curves up
         // towards the walls.
         int yy = fl - lev[i];
         // Columns are skipped when the lifted surface is at or below row 78, the bottom of the
         // column.
         if (yy < 78) {
            g.drawLine(23-i,fl-lev[i],23-i,78);
            g.drawLine(34+i,fl-lev[i],34+i,78);
         }
      }

      //border lines
      g.setColor(outline);

      //graduation
      g.setFont(new Font("Arial",Font.PLAIN,9));
      // The label and the horizontal mark at y 45 are drawn in the outline colour set just above.
      g.drawString("500",21,40);
      g.drawLine(9,45,48,45);

   }

   /**
    * Draws the solvent fill first and then the solute rows on top in the model's apparent colour.
    * Both use percentages of getSolventCapacity().
    */
   public final void drawLevel(Graphics g) {
      // A solvent volume of 0.0002 or less draws no solvent fill at all.
      if (getModel().getSolventVolume() > 0.0002) {
         // x is the total volume as a rounded percentage of capacity. For example, a volume of 0.3
         // with a capacity of 0.5 gives 60.
         int x = (int) Math.round(getModel().getVolume()*100/getModel().getSolventCapacity());
         if (getMode() == 1) {
            // In the tilted shape the bottom row at y 84 is always drawn once solvent is present.
            g.drawLine(59,84,67,84);
         } else {
            // Upright, a tiny volume that rounds to 0 is raised to 1 so the bottom row y 101 still
            // shows.
            x = (x < 1) ? 1 : x;
         }
         // Values above 96 still reach paintTickRow, which draws the neck fill for them; the cap
         // at 100 keeps the percentage in range.
         if (x > 100) x = 100;
         paintTickRow(g,x);
      }

      // Adds up the amount and volume over every solute in the model.
      double mo = 0, vii = 0;
      for (int i = 0; i < getModel().countSolutes(); i++) {
         Component c = getModel().getSolute(i);
         mo += c.getAmount();
         vii += c.getVolume();
      }
      // Solute rows appear only when the summed amount is positive. The colour in effect before is
      // saved and restored afterwards.
      if (mo > 0) {
         Color pc = g.getColor();
         g.setColor(getModel().getApparentColor());
         // app is the solute volume as a rounded percentage of the solvent capacity, capped at
         // 100.
         int app = (int) Math.round(100*vii/getModel().getSolventCapacity());
         if (app > 100) app = 100;
         // level is 3 for the tilted shape and 4 for the upright one, so up to that many rows can
         // sit above the plain fill. Adding level/2 (1 or 2) raises the top row.
         int level = 3;
         int rest = 0;

         if (getMode() != 1) level = 4;
         if (app > 0) app += level/2;
         // Fills the body below the solute rows. For example, upright with app = 20: app becomes
         // 22, the body is filled to 18, and the loop draws rows 22, 21, 20 and 19 with widths lev
         // 1 to 4. A result of 0 or less draws nothing.
         paintTickRow(g,app-level);
         // At most four rows are drawn, each one percentage step lower and one lev wider; the loop
         // stops early once app reaches 0.
         for (int i = 1; app > 0 && i < 5; app--, i++) { //top rows of the solute fill
            paintTickFill(g,app,i);
         }
         g.setColor(pc);
      }
   }

   /**
   * Fills the flask body up to the given percentage.
   */
   public final void paintTickRow(Graphics g, int h) {
      // The switches below use fall-through: the case for h draws its own row and then every row
      // below it down to the bottom. Percentages over 96 also fill the neck.
      if (getMode() == 1) {
         // Above 96 the neck is filled from fixed volume thresholds, and h is then clamped so that
         // the switch draws the whole body.
         if (h > 96) {
            double vCurrent = getModel().getVolume();
            double vMax = getModel().getSolventCapacity();
            if (vCurrent > 0.49626) {
               // s grows linearly from 0 at volume 0.49626 to 23 at capacity. Each step draws a
               // 10-pixel row one pixel up and left along the neck; for example, a volume halfway
               // from 0.49626 to capacity gives s = 12 (11.5 rounded), so 13 rows are drawn.
               int s = (int) Math.round(((vCurrent - 0.49626)/(vMax - 0.49626))*(96-73));
               for (int i = 0; i <= s; ++i) {
                  g.drawLine(31-i,36-i,41-i,36-i);
               }
            }
            // Three fixed rows at y 37, 38 and 39 are added as the volume passes each threshold.
            // They are independent of s.
            if (vCurrent > 0.49532) {
               g.drawLine(32,37,45,37);
            }
            if (vCurrent > 0.49381) {
               g.drawLine(33,38,49,38);
            }
            if (vCurrent > 0.49157) {
               g.drawLine(34,39,59,39);
            }
            h = 96;
         }

         // For example, h = 50 starts at the row y 59 and falls through every case to y 84. h = 1
         // draws only the last five rows, y 80 to 84.
         switch (h) { //each level also fills all lower rows
            case 96: case 95 : g.drawLine(40-5,29+11,40+24,29+11);
            case 94 : g.drawLine(40-4,29+12,40+26,29+12);
            case 93 : g.drawLine(40-3,29+13,40+29,29+13);
            case 92 : case 91 : g.drawLine(40-3,29+14,40+31,29+14);
            case 90 : case 89 : g.drawLine(40-3,29+15,40+33,29+15);
            case 88 : case 87 : g.drawLine(40-3,29+16,40+34,29+16);
            case 86 : case 85 : g.drawLine(40-2,29+17,40+35,29+17);
            case 84 : case 83 : g.drawLine(40-2,29+18,40+36,29+18);
            case 82 : case 81 : case 80 : g.drawLine(40-2,29+19,40+37,29+19);
            case 79 : case 78 : g.drawLine(40-2,29+20,40+38,29+20);
            case 77 : case 76 : case 75 : g.drawLine(40-1,29+21,40+39,29+21);
            case 74 : case 73 : g.drawLine(40-1,29+22,40+40,29+22);
            case 72 : case 71 : case 70 : g.drawLine(40-1,29+23,40+40,29+23);
            case 69 : case 68 : g.drawLine(40-1,29+24,40+41,29+24);
            case 67 : case 66 : case 65 : g.drawLine(40-1,29+25,40+41,29+25);
            case 64 : case 63 : case 62 : g.drawLine(40-1,29+26,40+42,29+26);
            case 61 : case 60 : case 59 : g.drawLine(40-1,29+27,40+42,29+27);
            case 58 : case 57 : case 56 : g.drawLine(40-1,29+28,40+43,29+28);
            case 55 : case 54 : case 53 : g.drawLine(40-1,29+29,40+43,29+29);
            case 52 : case 51 : case 50 : g.drawLine(40-1,29+30,40+44,29+30);
            case 49 : case 48 : case 47 : g.drawLine(40  ,29+31,40+44,29+31);
            case 46 : case 45 : case 44 : g.drawLine(40  ,29+32,40+44,29+32);
            case 43 : case 42 : case 41 : g.drawLine(40  ,29+33,40+44,29+33);
            case 40 : case 39 : case 38 : case 37 : g.drawLine(40  ,29+34,40+44,29+34);
            case 36 : case 35 : case 34 : g.drawLine(40  ,29+35,40+44,29+35);
            case 33 : case 32 : case 31 : g.drawLine(41  ,29+36,40+44,29+36);
            case 30 : case 29 : case 28 : g.drawLine(41  ,29+37,40+44,29+37);
            case 27 : case 26 : case 25 : g.drawLine(42,29+38,40+44,29+38);
            case 24 : case 23 : g.drawLine(42,29+39,40+43,29+39);
            case 22 : case 21 : case 20 : g.drawLine(42,29+40,40+42,29+40);
            case 19 : case 18 : case 17 : g.drawLine(43,29+41,40+41,29+41);
            case 16 : case 15 : g.drawLine(43,29+42,40+40,29+42);
            case 14 : case 13 : g.drawLine(44,29+43,40+39,29+43);
            case 12 : case 11 : g.drawLine(44,29+44,40+38,29+44);
            case 10 : case 9 : g.drawLine(45,29+45,40+37,29+45);
            case 8 : case 7 : g.drawLine(46,29+46,40+36,29+46);
            case 6 : g.drawLine(47,29+47,40+35,29+47);
            case 5 : g.drawLine(48,29+48,40+34,29+48);
            case 4 : g.drawLine(49,29+49,40+33,29+49);
            case 3 : g.drawLine(50,29+50,40+32,29+50);
            case 2 : g.drawLine(51,29+51,40+31,29+51);
            case 1 : g.drawLine(53,29+52,40+30,29+52);
              g.drawLine(55,29+53,40+29,29+53);
              g.drawLine(57,29+54,40+28,29+54);
              g.drawLine(59,29+55,40+27,29+55);
              break;
            // After the clamp, every value from 1 to 96 has a case, so only h of 0 or less lands
            // here; drawLevel can pass such values as app-level.
            default:
              break;
           }
      } else {
         // Above 96 the upright neck is filled: a row at y 51 is drawn first, and then a column 7
         // pixels wide rises from y 51 as the volume nears capacity.
         if (h > 96) { //liquid rising into the neck
            g.drawLine(24-7,29+22,24+1,29+22);
            h = 96;
            double vCurrent = getModel().getVolume();
            double vMax = getModel().getSolventCapacity();
            if (vCurrent > 0.492549) {
               // s grows linearly from 0 at volume 0.492549 to 40 at capacity. For example, at the
               // halfway volume s = 20 and su = 31, so the fill covers y 31..51.
               double s = ((vCurrent - 0.492549)/(vMax - 0.492549))*(96-56);
               int su = (int) Math.round(29+22-s);
               g.fillRect(24-6,su,7,(int)s+1);
               // The two single pixels one row above the fill, at its left and right edges, make a
               // curved surface.
               g.drawLine(24-6,su-1,24-6,su-1);
               g.drawLine(24+0,su-1,24+0,su-1);
            }
         }

      // Upright rows run from y 52 (h = 96) down to y 101 (h 1 or 2). For example, h = 40 starts
      // at y 85 and falls through to y 101.
      switch(h) { //each level also fills all lower rows
         case 96 : g.drawLine(17,52,25,52);
             g.drawLine(16,53,26,53);
             g.drawLine(16,54,26,54);
             g.drawLine(15,55,27,55);
              g.drawLine(14,56,28,56);
         case 95 : g.drawLine(14,57,28,57);
              g.drawLine(13,58,29,58);
         case 94:  g.drawLine(12,59,30,59);
               g.drawLine(11,60,31,60);
         case 93 : g.drawLine(11,61,31,61);
         case 92 : g.drawLine(10,62,32,62);
         case 91 : g.drawLine(9,63,33,63);
         case 90 : g.drawLine(8,64,34,64);
         case 89 : g.drawLine(8,65,34,65);
            case 87 :case 88 : g.drawLine(7,66,35,66);
            case 86 : g.drawLine(6,67,36,67);
            case 84 : case 85 : g.drawLine(5,68,37,68);
            case 82 : case 83 : g.drawLine(5,69,37,69);
               case 81 : g.drawLine(4,70,38,70);
            case 78 : case 79 : case 80 : g.drawLine(4,71,38,71);
               case 76 : case 77 : g.drawLine(3,72,39,72);
            case 74 : case 75 : g.drawLine(3,73,39,73);
            case 71 : case 72 : case 73 : g.drawLine(3,74,39,74);
               case 69 : case 70 : g.drawLine(2,75,40,75);
               case 66 : case 67 : case 68 : g.drawLine(2,76,40,76);
            case 64 : case 65 : g.drawLine(2,77,40,77);
            case 61 : case 62 : case 63 : g.drawLine(1,78,41,78);
            case 58 : case 59 : case 60 : g.drawLine(1,79,41,79);
            case 55 : case 56 : case 57 : g.drawLine(1,80,41,80);
            case 52 : case 53 : case 54 : g.drawLine(1,81,41,81);
            case 49 : case 50 : case 51 : g.drawLine(1,82,41,82);
            case 46 : case 47 : case 48 : g.drawLine(1,83,41,83);
            case 43 : case 44 : case 45 : g.drawLine(1,84,41,84);
            case 40 : case 41 : case 42 : g.drawLine(1,85,41,85);
            case 37 : case 38 : case 39 : g.drawLine(1,86,41,86);
            case 34 : case 35 : case 36 : g.drawLine(1,87,41,87);
            case 31 : case 32 : case 33 : g.drawLine(1,88,41,88);
            case 29 : case 30 : g.drawLine(2,89,40,89);
            case 26 : case 27 : case 28 : g.drawLine(2,90,40,90);
            case 23 : case 24 : case 25 : g.drawLine(2,91,40,91);
            case 21 : case 22 : g.drawLine(2,92,40,92);
            case 18 : case 19 : case 20 : g.drawLine(3,93,39,93);
            case 15 : case 16 : case 17 : g.drawLine(3,94,39,94);
            case 13 : case 14 : g.drawLine(3,95,39,95);
            case 11 : case 12 : g.drawLine(4,96,38,96);
            case 9 : case 10 : g.drawLine(4,97,38,97);
            case 7 : case 8   : g.drawLine(5,98,37,98);
            case 5 : case 6   : g.drawLine(6,99,36,99);
            case 3 : case 4   : g.drawLine(7,100,35,100);
            case 1 : case 2   : g.drawLine(8,101,34,101);
            break;
            default:
            break;
         }
      }
   }

   /**
   * Draws one row of the solute fill at the given percentage; lev widens the row.
   */
   public final void paintTickFill(Graphics g, int h, int lev) {

      // Draws exactly one row, chosen by h, at a fixed y. Its half-width grows with lev by 2, 3 or
      // 4 pixels per step, depending on the band of h.
      if (getMode() == 1) {
         switch(h) {
            // At h = 1 the tilted shape also draws three fixed rows at y 82 to 84, which fill the
            // narrow bottom.
            case 1 : g.drawLine(61-2*lev,81,62+2*lev,81);
               g.drawLine(55,82,65+lev,82);
               g.drawLine(57,83,68,83);
               g.drawLine(59,84,67,84);
               break;
            case 2 : g.drawLine(59-2*lev,80,63+2*lev,80);
               break;
            case 3 : g.drawLine(58-2*lev,79,64+2*lev,79);
               break;
            // For example, h = 4 with lev 2 gives a line from x 55 to 67 at y 78.
            case 4 : g.drawLine(61-3*lev,78,61+3*lev,78);
               break;
            case 5 : case 6 : g.drawLine(60-3*lev,77,62+3*lev,77);
               break;
            case 7 : case 8 : g.drawLine(59-3*lev,76,63+3*lev,76);
               break;
            case 9 : g.drawLine(58-3*lev,75,64+3*lev,75);
               break;
            case 10 : case 11 : case 12 : g.drawLine(61-4*lev,74,61+4*lev,74);
               break;
            case 13 : case 14 : g.drawLine(60-4*lev,73,62+4*lev,73);
               break;
            case 15 : case 16 : g.drawLine(60-4*lev,72,62+4*lev,72);
               break;
            case 17 : case 18 : case 19 : g.drawLine(60-4*lev,71,62+4*lev,71);
               break;
            case 20 : case 21 : case 22 : g.drawLine(59-4*lev,70,61+4*lev,70);
               break;
            case 23 : case 24 : case 25 : g.drawLine(61-4*lev,69,63+4*lev,69);
               break;
            case 26 : case 27 : case 28 : g.drawLine(59-4*lev,68,61+4*lev,68);
               break;
            case 29 : case 30 : case 31 : case 32 : g.drawLine(60-4*lev,67,62+4*lev,67);
               break;
            case 33 : case 34 : case 35 : g.drawLine(61-4*lev,66,63+4*lev,66);
               break;
            case 36 : case 37 : case 38 : g.drawLine(60-4*lev,65,62+4*lev,65);
               break;
            case 39 : case 40 : case 41 : case 42 : g.drawLine(60-4*lev,64,62+4*lev,64);
               break;
            case 43 : case 44 : case 45 : case 46 : g.drawLine(61-4*lev,63,63+4*lev,63);
               break;
            case 47 : case 48 : case 49 : g.drawLine(61-4*lev,62,63+4*lev,62);
               break;
            case 50 : case 51 : case 52 : case 53 : g.drawLine(59-4*lev,61,61+4*lev,61);
               break;
            case 54 : case 55 : case 56 : g.drawLine(61-4*lev,60,63+4*lev,60);
               break;
            case 57 : case 58 : case 59 : case 60 : g.drawLine(60-4*lev,59,62+4*lev,59);
               break;
            case 61 : case 62 : case 63 : g.drawLine(59-4*lev,58,61+4*lev,58);
               break;
            case 64 : case 65 : case 66 : case 67 : g.drawLine(60-4*lev,57,62+4*lev,57);
               break;
            case 68 : case 69 : case 70 : g.drawLine(59-4*lev,56,61+4*lev,56);
               break;
            case 71 : case 72 : case 73 : g.drawLine(61-4*lev,55,63+4*lev,55);
               break;
            case 74 : case 75 : case 76 : case 77 : g.drawLine(60-4*lev,54,62+4*lev,54);
               break;
            case 78 : case 79 : case 80 : g.drawLine(60-4*lev,53,62+4*lev,53);
               break;
            // h above 80 or at 0 or less draws nothing, so solute rows stop at 80 percent.
            default:
               break;
        }
      } else {
         // The upright rows widen by 3 pixels per lev on each side. For example, h = 20 with lev 2
         // draws from x 13 to 28 at y 93.
         switch(h) {
           case 1 : case 2 : g.drawLine(20-3*lev,101,22+3*lev,101);
               break;
           case 3 : case 4 : g.drawLine(19-3*lev,100,21+3*lev,100);
               break;
           case 5 : case 6 : g.drawLine(19-3*lev,99,21+3*lev,99);
               break;
           case 7 : case 8 : g.drawLine(20-3*lev,98,21+3*lev,98);
               break;
           case 9 : case 10 : g.drawLine(20-3*lev,97,22+3*lev,97);
               break;
           case 11 : case 12 : g.drawLine(20-3*lev,96,22+3*lev,96);
               break;
           case 13 : case 14 : g.drawLine(19-3*lev,95,22+3*lev,95);
               break;
           case 15 : case 16 : case 17 : g.drawLine(19-3*lev,94,21+3*lev,94);
               break;
           case 18 : case 19 : case 20 : g.drawLine(19-3*lev,93,22+3*lev,93);
               break;
           case 21 : case 22 : g.drawLine(19-3*lev,92,21+3*lev,92);
               break;
           case 23 : case 24 : case 25 : g.drawLine(20-3*lev,91,21+3*lev,91);
               break;
           case 26 : case 27 : case 28 : g.drawLine(19-3*lev,90,22+3*lev,90);
               break;
           case 29 : case 30 : g.drawLine(20-3*lev,89,22+3*lev,89);
               break;
           case 31 : case 32 : case 33 : g.drawLine(20-3*lev,88,22+3*lev,88);
               break;
           case 34 : case 35 : case 36 : g.drawLine(20-3*lev,87,22+3*lev,87);
               break;
           case 37 : case 38 : case 39 : g.drawLine(19-3*lev,86,22+3*lev,86);
               break;
           case 40 : case 41 : case 42 : g.drawLine(20-3*lev,85,22+3*lev,85);
               break;
           case 43 : case 44 : case 45 : g.drawLine(20-3*lev,84,22+3*lev,84);
               break;
           case 46 : case 47 : case 48 : g.drawLine(20-3*lev,83,22+3*lev,83);
               break;
           case 49 : case 50 : case 51 : g.drawLine(19-3*lev,82,22+3*lev,82);
               break;
           case 52 : case 53 : case 54 : g.drawLine(19-3*lev,81,22+3*lev,81);
               break;
           case 55 : case 56 : case 57 : g.drawLine(19-3*lev,80,22+3*lev,80);
               break;
           case 58 : case 59 : case 60 : g.drawLine(20-3*lev,79,22+3*lev,79);
               break;
           case 61 : case 62 : case 63 : g.drawLine(19-3*lev,78,22+3*lev,78);
               break;
           case 64 : case 65 : g.drawLine(19-3*lev,77,22+3*lev,77);
               break;
           case 66 : case 67 : case 68 : g.drawLine(20-3*lev,76,22+3*lev,76);
               break;
           case 69 : case 70 : g.drawLine(20-3*lev,75,22+3*lev,75);
               break;
           case 71 : case 72 : case 73 : g.drawLine(19-3*lev,74,22+3*lev,74);
               break;
           case 74 : case 75 : g.drawLine(19-3*lev,73,22+3*lev,73);
               break;
           case 76 : case 77 : g.drawLine(19-3*lev,72,22+3*lev,72);
               break;
           case 78 : case 79 : case 80 : g.drawLine(20-3*lev,71,22+3*lev,71);
               break;
           default:
               break;
         }
      }
   }

   /**
    * Draws one short tick: a diagonal on the tilted neck, or a horizontal line at y 34 on the
    * upright neck.
    */
   public final void drawTicks(Graphics g) {
      if (getMode() == 1) {
         g.drawLine(25,29,29,25);
      } else {
         g.drawLine(18,34,24,34);
      }
   }

   /**
    * Traces the outline as connected segments in the current colour. The segments follow the same
    * edges as the hit bands.
    */
   public final void drawFrame(Graphics g) {

      if (getMode() == 1) {

         // The tilted outline starts at the neck mouth and runs down the upper side to the bulb's
         // right edge, then returns along the lower side to the mouth.
         g.drawLine(1,6,6,1);
         g.drawLine(7,0,8,0);
         g.drawLine(9,1,11,3);
         g.drawLine(11,5,41,35);
         g.drawLine(42,36,45,36);
         g.drawLine(46,37,49,37);
         g.drawLine(50,38,59,38);
         g.drawLine(60,39,64,39);
         g.drawLine(65,40,66,40);
         g.drawLine(67,41,69,41);
         g.drawLine(70,42,71,42);
         g.drawLine(72,43,73,43);
         g.drawLine(74,44,80,50);
         g.drawLine(81,51,81,52);
         g.drawLine(82,53,82,54);
         g.drawLine(83,55,83,56);
         g.drawLine(84,57,84,58);
         g.drawLine(85,59,85,67);
         // The long diagonal from (84,68) to (68,84) is the lower right edge of the bulb.
         g.drawLine(84,68,68,84);

         g.drawLine(67,85,59,85);
         g.drawLine(58,84,57,84);
         g.drawLine(56,83,55,83);
         g.drawLine(54,82,53,82);
         g.drawLine(52,81,51,81);
         g.drawLine(50,80,44,74);
         g.drawLine(43,73,43,72);
         g.drawLine(42,71,42,70);
         g.drawLine(41,69,41,67);
         g.drawLine(40,66,40,65);
         g.drawLine(39,64,39,60);
         g.drawLine(38,59,38,50);
         g.drawLine(37,49,37,46);
         g.drawLine(36,45,36,42);
         g.drawLine(35,41,5,11);
         g.drawLine(3,11,1,9);
         g.drawLine(0,8,0,7);

      } else {
         //neck, right side down
         g.drawLine(17,0,25,0);
         // The right side steps outward from the neck (x 25) to the widest point (x 42, y 78..88)
         // and then inward to the base.
         g.drawLine(26,1,26,6);
         g.drawLine(25,7,25,50);
         g.drawLine(26,51,26,52);
         g.drawLine(27,53,27,54);
         g.drawLine(28,55,29,56);
         g.drawLine(29,57,32,60);
         g.drawLine(32,61,35,64);
         g.drawLine(35,65,38,68);
         g.drawLine(38,69,39,70);
         g.drawLine(39,71,40,72);
         g.drawLine(40,73,40,74);
         g.drawLine(41,75,41,77);
         g.drawLine(42,78,42,88);
         g.drawLine(41,89,41,92);
         g.drawLine(40,93,40,95);
         g.drawLine(39,96,39,97);
         g.drawLine(38,98,34,102);

         //bottom, then left side up
         g.drawLine(33,102,8,102);
         g.drawLine(7,101,4,98);
         g.drawLine(3,97,3,96);
         g.drawLine(2,95,2,93);
         g.drawLine(1,92,1,89);
         g.drawLine(0,88,0,78);
         g.drawLine(1,77,1,75);
         g.drawLine(2,74,2,72);
         g.drawLine(3,71,3,70);
         g.drawLine(4,69,4,68);
         g.drawLine(5,67,6,66);
         g.drawLine(7,65,7,64);
         g.drawLine(8,63,9,62);
         g.drawLine(10,61,10,60);
         g.drawLine(11,59,12,58);
         g.drawLine(13,57,13,56);
         g.drawLine(14,55,15,54);
         g.drawLine(15,53,16,52);
         g.drawLine(16,51,17,50);
         // The left neck wall runs from y 49 up to 7 at x 17, mirroring the right wall at x 25.
         g.drawLine(17,49,17,7);
         g.drawLine(16,6,16,1);
        }

   }
}
