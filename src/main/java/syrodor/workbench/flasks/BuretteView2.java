/*
 * Draws and hit-tests a burette widget in two layouts: mode 1 is a tilted view in a 62x61 box, and
 * every other mode is an upright view in a 27x68 box. setMode rebuilds the clickable region from
 * the same rectangles that hitTest checks as coordinate ranges, then moves that region to the
 * widget's position. The model's volume and solvent capacity drive getPosition, the liquid fill in
 * drawLevel and the scrolling scale in drawOverlay, which picks one of three volume bands.
 * drawFrame paints the outline and a base whose colour brightens column by column through
 * nextColor, which steps the shared red and green fields.
 */
package syrodor.workbench.flasks;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import syrodor.chemistry.Solution;
import syrodor.widgets.RectRegion;
import syrodor.widgets.desktop.Anchor;

public final class BuretteView2 extends FlaskBase
{
   /**
    * Running gradient colour: drawFrame seeds red and green, and nextColor advances them. blue is
    * never changed in this class, so the gradient moves from olive toward yellow.
    */
   private int red = 0;
   private int green = 0;
   private int blue = 0;

   /**
    * Amounts nextColor adds on each call; being static, they are shared by every instance.
    */
   private static int redStep = 3;
   private static int greenStep = 3;


//=====[ BuretteView2 ]=====================================

   public BuretteView2(Solution sol)
   {  super(sol);

      enabledBits.clear(3);

      // The upright bands in hitTest reach x=26 and y=67, which fits 27x68. The tilted bands reach
      // x=61 and y=60, which fits 62x61.
      Dimension virtualSize = new Dimension(27, 68);
      Dimension staticSize  = new Dimension(62, 61);

      // Modes 0, 2 and 4 share one Dimension object.
      modeSizes[0] =  modeSizes[2] = modeSizes[4] = virtualSize;
      modeSizes[1] = staticSize;

      setSize(modeSizes[0]);

      modeStyles[4]= Anchor.TOP_CENTER;
      modeStyles[2]= Anchor.TOP_CENTER;
      modeStyles[1] = Anchor.TOP_LEFT;

      modeOffsets[1]=-2;
      modeAdjusts[1]=13;

      setPreferredSize(new Dimension(15, 17));
      setSize2(new Dimension(60, 80));
      this.setScaleHeight(40);
   }

   /**
    * Coordinates are local to the widget, and bounds are inclusive. Each band equals one rectangle
    * in setMode; for example, Rectangle(4,0,9,5) covers x 4..12 and y 0..4.
    */
   public final boolean hitTest(int mx, int my)
   { boolean hitTest = false;

      if (getMode() == 1)
      {
         // The tilted tube is approximated by thirteen horizontal bands, each shifted about 5 px
         // right of the one above it.
         if ( (mx >= 4 && mx <= 12 && my >= 0 && my <= 4) ||   /* top  */
           (mx >= 0 && mx <= 17 && my >= 5 && my <= 9) ||

           (mx >= 3 && mx <= 22 && my >= 10 && my <= 14) ||

           (mx >= 9 && mx <= 27 && my >= 15 && my <= 19) ||

           (mx >= 14 && mx <= 32 && my >= 20 && my <= 24) ||

           (mx >= 19 && mx <= 37 && my >= 25 && my <= 29) ||

           (mx >= 24 && mx <= 42 && my >= 30 && my <= 34) ||

           (mx >= 29 && mx <= 46 && my >= 35 && my <= 38) ||

           (mx >= 33 && mx <= 51 && my >= 39 && my <= 41) ||

           (mx >= 36 && mx <= 61 && my >= 42 && my <= 46) ||

           (mx >= 40 && mx <= 56 && my >= 47 && my <= 52) ||

           (mx >= 43 && mx <= 50 && my >= 53 && my <= 56) ||

           (mx >= 43 && mx <= 46 && my >= 57 && my <= 60))
         { hitTest =true;
         }
      }
        else
      {
         // Upright outline, from top to bottom: lip, narrow tube, wider lower part, foot.
         if (
            (mx >= 6 && mx <= 19 && my >= 0 && my <= 3) ||       //top
            (mx >= 8 && mx <= 18 && my >= 4 && my <= 55) ||      //sides
            (mx >= 6 && mx <= 20 && my >= 56 && my <= 63) ||     //center
            (mx >= 0 && mx <= 26 && my >= 64 && my <= 67)        // base
           ) hitTest = true;
      }

       return hitTest;
   }

   public final void setMode(int newMode)
   {
      super.setMode(newMode);
      // A fresh region is built on every call so the previous mode's rectangles do not linger. It
      // is built after super.setMode, so getMode reads the value the superclass just stored.
      state = new RectRegion();

      if (getMode() == 1)
      {
         state.add(new Rectangle(4, 0, 9, 5));

         state.add(new Rectangle(0, 5, 18, 5));

         state.add(new Rectangle(3, 10, 20, 5));

         state.add(new Rectangle(9, 15, 19, 5));

         state.add(new Rectangle(14, 20, 19, 5));

         state.add(new Rectangle(19, 25, 19, 5));

         state.add(new Rectangle(24, 30, 19, 5));

         state.add(new Rectangle(29, 35, 18, 4));

         state.add(new Rectangle(33, 39, 19, 3));

         state.add(new Rectangle(36, 42, 26, 5));

         state.add(new Rectangle(40, 47, 17, 6));

         state.add(new Rectangle(43, 53, 8, 4));

         state.add(new Rectangle(43, 57, 4, 4));
      }
        else
      {
         state.add(new Rectangle(6, 0, 14, 4));
         state.add(new Rectangle(8, 4, 11, 52));
         state.add(new Rectangle(6, 56, 15, 8));
         state.add(new Rectangle(0, 64, 27, 4));
      }

      // Shifts the local rectangles by the widget's position at this moment, unlike hitTest, which
      // stays in local coordinates.
      state.setOffset(getX(), getY());
   }

   public final int getPosition()
   {
      int pos;

      double volume = getModel().getVolume();
      double solventCapacity  = getModel().getSolventCapacity();

      // Volume is first capped at capacity, then held to the 0.0105..0.048 scale range.
      if (volume > solventCapacity) volume = solventCapacity;

      // keep the volume inside the scale range
      if (volume < 0.0105) volume = 0.0105;
        else
      if (volume >= 0.048)
      {  volume = 0.048;
      }

      int shift = 52;
      // The result runs from 52 down to 13. For example, volume 0.03 gives (0.0195/0.048)*50 =
      // 20.31, rounded to 20, so the position is 32.
      pos = shift - (int)Math.round( ( (volume-0.0105)/0.048)  *50);

      return pos;
   }

   public final void drawOverlay(Graphics g)
   {
      int x, y;

Color finalColor;
// Colour for outlines and scale marks; enabled takes precedence over visible.
if (this.isEnabled()) finalColor = getShadowColor();
  else if (this.isVisible()) finalColor = this.getBorderColor();
else finalColor = this.getForegroundColor();

Color background = this.getCanvas().getBackground();
int backgroundRed = background.getRed();
int backgroundGreen = background.getGreen();
int backgroundBlue = background.getBlue();

Color liquid = this.getModel().getColor();
int liquidRed = liquid.getRed();
int liquidGreen = liquid.getGreen();
int liquidBlue = liquid.getBlue();

int tickStart;

g.setColor(finalColor);
x=9;

// Outer edges of the tube, at x=9 and x=49.
g.drawLine(x, 0, x, 77);

x=49;

g.drawLine(x, 0, x, 77);

//shade the glass tube
for (int i=1; i<=13; i++)
{
 // Each glass column is 4*i darker per channel than the canvas background, with no clamping here,
 // unlike the liquid shading below.
 g.setColor(new Color(backgroundRed-4*i, backgroundGreen-4*i, backgroundBlue-4*i));
 g.drawLine(23-i, 0, 23-i, 77);
 g.drawLine(35+i, 0, 35+i, 77);
}

double volume = getModel().getVolume();

// Column 23-i and column 35+i start stairStep[i] px above the liquid top. The outermost columns
// rise 8 px, which curves the liquid edge upward.
int stairStep[] = {0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 4, 5, 6, 8};

// Heights of the five outermost foot columns, from the outside inward.
int baseHeights[] = {1,3,11,20,27};

Font labelFont = new Font("Arial", Font.PLAIN, 9);

FontMetrics metrics = g.getFontMetrics(labelFont);

if (volume < (0.0105))
{
   // The lowest band fills upward from the bottom. For example, volume 0.00525 gives a droplet of
   // 21 px, so fillTop is 57 and rows 57..78 are filled.
   double droplet = (volume/0.0105)*42.0; //1st section
   int fillTop = (int)Math.round(78.0-droplet);

   //fill the volume
   g.setColor(new Color(liquidRed, liquidGreen, liquidBlue));
   g.fillRect(10, fillTop, 39, (int)droplet+1);

   // Shaded side columns are skipped when the tube is practically empty.
   if (volume > 0.00003)
   {
      for (int i=0; i<14; i++)
      {
        int shadeRed=   liquidRed - 4*(i+1);
        int shadeGreen=    liquidGreen - 4*(i+1);
        int shadeBlue=liquidBlue - 4*(i+1);
        if (shadeRed < 0 ) shadeRed = 0;
        if (shadeGreen < 0 ) shadeGreen = 0;
        if (shadeBlue < 0 ) shadeBlue = 0;
        g.setColor(new Color(shadeRed, shadeGreen, shadeBlue));
        g.drawLine(23-i, fillTop-stairStep[i], 23-i, 78);
        g.drawLine(35+i, fillTop-stairStep[i], 35+i, 78);
      }
   }

    g.setColor(finalColor);

    //draw the markers WITH LABELS
    g.setFont(labelFont);
    // Marks are 4 px apart, from y=74 up to y=2. Only i=10, at y=38, gets a full-width tick and
    // the label "10", right-aligned to end at x=24. i=5 and i=15 get medium ticks.
    for (int i=1; i<20; i++)
    {
      y = 78-i*4;
      if (i%10==0)
      {
        tickStart = 10;

        String s1 = Integer.toString(i);
        metrics = g.getFontMetrics(labelFont);
        g.drawString(s1, 24-metrics.stringWidth(s1), y-3);
      }
      else if (i%5==0)
      {
        tickStart=36;
      }
      else
      {
        tickStart=39;
      }

      g.drawLine(tickStart, y, 48, y);
    }


    //***[       BASE OF DURETTE          ]***

    for (int i=0; i<=4; i++)
    {
      g.setColor(new Color(194, 189, 0));
      // Foot columns at x 4..8 and x 54..50 start baseHeights[i] px above the bottom.
      g.drawLine(4+i, 78-baseHeights[i], 4+i, 77);
      g.drawLine(54-i, 78-baseHeights[i], 54-i, 77);
    }

    for (int i=1; i<14; i++)
    {
      // Left half of the foot, brightening by 4 per column from x=9 to x=21.
      g.setColor(new Color(194+4*i, 189+4*i, 0));
      g.drawLine(8+i, 51, 8+i, 77);
    }


    for (int i=1; i<=10; i++)
    {
      g.setColor(new Color(194+5*i, 189+5*i, 0));
      g.drawLine(50-i, 51, 50-i, 77);
    }

    g.setColor(new Color(249, 244, 0));
    // A bright highlight strip covers x 20..27 of the foot.
    g.fillRect(20, 51, 8, 27);
    g.setColor(new Color(200, 196, 0));
    g.drawLine(39, 51, 39, 77);
    return;
} //end of //mL system draw

// In the middle band the liquid rectangle stays fixed and the scale and foot scroll downward as
// volume rises.
if (volume>=(0.0105) && (volume<(0.048)))
{
   g.setColor(liquid);

   g.fillRect(24, 36, 17, 42);
   for (int i=0; i<14; i++)
   {
        int shadeRed = liquidRed - 4*(i+1);
        int shadeGreen= liquidGreen - 4*(i+1);
        int shadeBlue = liquidBlue - 4*(i+1);
        if (shadeRed < 0 ) shadeRed = 0;
        if (shadeGreen < 0 ) shadeGreen = 0;
        if (shadeBlue < 0 ) shadeBlue = 0;
        g.setColor(new Color(shadeRed, shadeGreen, shadeBlue));
        g.drawLine(23-i, 36-stairStep[i], 23-i, 78);
        g.drawLine(35+i, 36-stairStep[i], 35+i, 78);
   }

   int markValue;

   // Scroll offset in pixels, at least 1. For example, volume 0.03 gives 0.52*151 = 78.5, rounded
   // to 79.
   int droplet = (int)Math.round((volume-0.0105)/0.0375*151.0);
   if (droplet < 1) droplet = 1;

   g.setColor(finalColor);
   y=droplet-1;
   int n=0;

   //find the first tick position at or above the level
   while (n==0)
   { y++;

     // Advances y to the first multiple of 4 at or above droplet; with droplet 79, y becomes 80.
     if (y%4==0) n=y;
   }

   g.setFont(labelFont);
   // Mark value is x1/4, drawn 77-(x1-droplet) px down. With droplet 79, x1=80 is mark 20 at y=76.
   // At the band edges this matches the other bands: droplet 1 puts mark 1 at y=74, and droplet
   // 151 puts mark 38 at y=76.
   for (int x1=y; x1<=droplet+78; x1+=4)
   {
      int y2 = 77-(x1-droplet);
      markValue = x1/4;

     // The scale stops at mark 50.
     if (markValue<=50)
     {
      if (markValue%10==0)
      {
        g.drawLine(10, y2, 48, y2);

        String s1 = Integer.toString(markValue);
        // Reuses the metrics taken at the top for the same font.
        g.drawString(s1, 25-metrics.stringWidth(s1), y2-3);
      }
      else if (markValue%5==0)
      {
        n=36;
        g.drawLine(n, y2, 48, y2);
      }
      else
      {
        n=39;
        g.drawLine(n, y2, 48, y2);
      }
     }

   }

   // The foot is drawn only while it is still partly on screen. It is shifted down by droplet-1
   // and sits one pixel left of the first band's foot.
   if (droplet<=27)   //draw only small amount
   {
      g.setColor(new Color(194, 189, 0));
      for (int i=0; i<=4; i++)
      {
        y=(78-baseHeights[i])+(droplet-1);
        // Foot columns pushed below row 77 are skipped.
        if (y<=77)
        {
         g.drawLine(3+i, y, 3+i, 77);
         g.drawLine(53-i, y, 53-i, 77);
        }
      }

      y=51+(droplet-1);
      for (int i=1; i<14; i++)
      {
         g.setColor(new Color(194+4*i, 189+4*i, 0));
         g.drawLine(7+i, y, 7+i, 77);
      }

      g.setColor(new Color(249, 244, 0));
      g.fillRect(20, y, 8, 78-y);

      for (int i=1; i<=10; i++)
      {
           g.setColor(new Color(194+5*i, 189+5*i, 0));
           g.drawLine(50-i, y, 50-i, 77);
      }

      g.setColor(new Color(200, 196, 0));
      g.drawLine(39, y, 39, 77);

      return;
   }

  }
   else
   {
      // Top band: volume 0.0525 gives 0.5*36 = 18 px, so fillTop is 18, and volume 0.057 raises it
      // to row 0.
      double droplet = (volume-0.048)/0.009000000000000001*36.0;
      int fillTop = (int)Math.round(36.0-droplet);

      g.setColor(new Color(liquidRed, liquidGreen, liquidBlue));
      g.fillRect(10, fillTop, 39, (int)droplet+43);

      for (int i=0; i<14; i++)
      {
        // Shading steps by 5 here, against 4 in the lower bands.
        int shadeRed=   liquidRed - 5*(i+1);
        int shadeGreen=    liquidGreen - 5*(i+1);
        int shadeBlue=liquidBlue - 5*(i+1);

        if (shadeRed < 0 ) shadeRed = 0;
        if (shadeGreen < 0 ) shadeGreen = 0;
        if (shadeBlue < 0 ) shadeBlue = 0;

        g.setColor(new Color(shadeRed, shadeGreen, shadeBlue));
        g.drawLine(23-i, fillTop-stairStep[i], 23-i, 77);
        g.drawLine(35+i, fillTop-stairStep[i], 35+i, 77);
      }

      //draw the markers
      g.setColor(finalColor);
      g.setFont(labelFont);
      // Fixed marks 38..50 from y=76 upward; 40 and 50 get labels and 45 a medium tick.
      for (int i=1; i<=13; i++)
      {
           int markValue = 37+i;

           y = 76-4*(i-1);

           if (markValue%10==0)
           {
            tickStart=9;

            String s1 = Integer.toString(markValue);
            metrics = g.getFontMetrics(labelFont);
            g.drawString(s1, 25-metrics.stringWidth(s1), y-3);
           }
            else
          if (markValue%5==0)
           {
            tickStart=36;
           }
            else
           {
            tickStart=39;
           }

           g.drawLine(tickStart, y, 48, y);
      }

      return;
   }

}

/**
 * Draws the liquid with whatever colour the caller has set on g.
 */
public final void drawLevel(Graphics g)
{
      if (getMode() == 1)
      {
         double volume = getModel().getVolume();

         double solventCapacity = getModel().getSolventCapacity();

        if (volume > 0.01)
        {
              // Fills the diagonal tube one row per unit of dropY, each row one pixel higher and
              // further left, up to 35 rows.
              int dropY = (int)Math.round((volume-0.01)/(solventCapacity-0.01)*35);
              if (dropY > 35) dropY = 35;
              for (int i=0; i<dropY; i++)
             {
               g.drawLine(39-i, 44-i, 51-i, 44-i);
             }
        }

        if (volume > 0.000549)
        {
        // The 0.000549 threshold makes mLvol at least 1, since 0.549 rounds to 1. mLvol is capped
        // at 10.
        int mLvol = (int)Math.round(volume/0.01*10);
        if (mLvol > 10) mLvol = 10;

        // Cases fall through on purpose, so higher values also draw every shorter row below. For
        // example, mLvol 5 draws rows 47, 48 and 49.
        switch (mLvol )
        {
           case 10: g.drawLine(40, 45, 51, 45);

           case 9 :
           case 8 :
           case 7 :
           case 6 : g.drawLine(41, 46, 50, 46);

           case 5 :
           case 4 :
           case 3 : g.drawLine(42, 47, 49, 47);

           case 2 : g.drawLine(43, 48, 48, 48);

           case 1 : g.drawLine(44, 49, 47, 49);
        }
        }
        // Single tip pixel, drawn for any volume of at least 0.0002.
        if (volume >= 0.0002) g.drawLine(45, 50, 46, 50);
     }
     else
     {
        double volume = getModel().getVolume();
        double solventCapacity = getModel().getSolventCapacity();
        if (volume > solventCapacity)
        {
           volume = solventCapacity;
        }

            // Fill height is 0..57 px. For example, a half-full tube gives 28.5, rounded to 29, so
            // columns 9..17 are filled over rows 33..61.
            int cmLvol = (int)Math.round(volume/solventCapacity*57);

              g.fillRect(9, Math.round(62-cmLvol), 9, Math.round(cmLvol));
              // Corner pixels one row above the fill at both walls.
              g.drawLine(9, 61-cmLvol, 9, 61-cmLvol);
              g.drawLine(17, 61-cmLvol, 17, 61-cmLvol);
        }
  }

   public final void drawTicks(Graphics g)
   {    int x, y;

      if (getMode() == 1)
      {
        x=43;
        // Tilted view: five short ticks stepping 7 px up and left along the tube, with four longer
        // ticks between them.
        g.drawLine(x, 40, x+2, 38);
        g.drawLine(x-7, 33, x-7+2, 31);
        g.drawLine(x-14, 26, x-14+2, 24);
        g.drawLine(x-21, 19, x-21+2, 17);
        g.drawLine(x-28, 12, x-28+2, 10);

        g.drawLine(x, 37, x-4, 33);
        g.drawLine(x-7, 30, x-7-4, 26);
        g.drawLine(x-14, 23, x-14-4, 19);
        g.drawLine(x-21, 16, x-21-4, 12);
      }
        else
      {
        //draw markers
        int firstY = 54;
        g.drawLine(16, firstY, 17, firstY);

        // Upright view: major ticks at y 52, 42, 32, 22 and 12, each followed by four minor ticks
        // 2 px apart, plus a minor tick at y=54.
        for (int i=0; i<4; i++)
        {
            y=(firstY-2)-i*10;
            g.drawLine(14, y, 17, y);
            for (int ii=1; ii<=4; ii++)
            {
                y-=2;
                g.drawLine(16, y, 17, y);
            }

        }
        g.drawLine(14, 12, 17, 12);
      }
   }

   public final void drawFrame(Graphics g)
   {
     if (getMode()==1)
     {
         g.drawLine(0, 8, 8, 0);
         g.drawLine(0, 9, 2, 9);
         g.drawLine(3, 10, 4, 10);
         g.drawLine(9, 0, 9, 1);

           g.drawLine(5, 11, 45, 51);
           g.drawLine(10, 2, 52, 44);
           g.drawLine(46, 51, 52, 45);

           // The gradient is reseeded on each draw, so it always starts at (189,186,0).
           red = 189;
           green = 186;

           g.setColor(new Color(red, green, blue));

           // Base columns x 40..61 each get one nextColor step. After 21 steps the colour reaches
           // (252,249,0) without clamping.
           g.drawLine(40, 47, 40, 48);
           nextColor(g);
           g.drawLine(41, 46, 41, 49);
           nextColor(g);
           g.drawLine(42, 45, 42, 50);
           nextColor(g);
           g.drawLine(43, 44, 43, 52);
           g.drawLine(43, 55, 43, 60);
           nextColor(g);
           g.drawLine(44, 44, 44, 59);
           nextColor(g);
           g.drawLine(45, 45, 45, 58);
           nextColor(g);
           g.drawLine(46, 41, 46, 42);
           g.drawLine(46, 46, 46, 57);
           nextColor(g);
           g.drawLine(47, 40, 47, 43);
           g.drawLine(47, 47, 47, 56);
           nextColor(g);
           g.drawLine(48, 39, 48, 44);
           g.drawLine(48, 48, 48, 55);
           nextColor(g);
           g.drawLine(49, 39, 49, 45);
           g.drawLine(49, 49, 49, 54);
           nextColor(g);
           g.drawLine(50, 40, 50, 46);
           g.drawLine(50, 48, 50, 53);
           nextColor(g);
           g.drawLine(51, 41, 51, 52);
           nextColor(g);
           g.drawLine(52, 42, 52, 51);
           nextColor(g);
           g.drawLine(53, 42, 53, 50);
           nextColor(g);
           g.drawLine(54, 43, 54, 49);
           nextColor(g);
           g.drawLine(55, 43, 55, 48);
           nextColor(g);
           g.drawLine(56, 42, 56, 47);
           nextColor(g);
           g.drawLine(57, 42, 57, 46);
           nextColor(g);
           g.drawLine(58, 42, 58, 45);
           nextColor(g);
           g.drawLine(59, 42, 59, 44);
           nextColor(g);
           g.drawLine(60, 42, 60, 43);
           nextColor(g);
           g.drawLine(61, 42, 61, 42);
           return;
     }

        //draw the top

        g.drawLine(6, 0, 18, 0);
        g.drawLine(6, 1, 6, 1);
        g.drawLine(7, 2, 7, 3);
        g.drawLine(19, 1, 19, 1);

        // Left and right walls of the upright tube.
        g.drawLine(8, 4, 8, 62); //left side
        g.drawLine(18, 2, 18, 62); //right side

        g.drawLine(9, 62, 17, 62);

        red = 189;
        green = 186;

        g.setColor(new Color(red, green, blue));

        // Foot columns x 0..26, each one step brighter; red hits 255 at column 22 and green at
        // column 23.
        g.drawLine(0, 67, 0, 67);
        nextColor(g);
        g.drawLine(1, 66, 1, 67);
        nextColor(g);
        g.drawLine(2, 65, 2, 67);
        nextColor(g);
        g.drawLine(3, 65, 3, 67);
        nextColor(g);
        g.drawLine(4, 64, 4, 67);
        nextColor(g);
        g.drawLine(5, 64, 5, 67);
        nextColor(g);
        g.drawLine(6, 61, 6, 67);
        int i;
        // i carries across these three loops, so columns 7..19 are covered with no gap and no
        // repeat.
        for (i = 7; i <= 12; i++)
        {
           nextColor(g);
           g.drawLine(i, 56, i, 67);
        }
        for (; i <= 15; i++)
        {
           nextColor(g);
           g.drawLine(i, 63, i, 67);
        }
        for (; i <= 19; i++)
        {
           nextColor(g);
           g.drawLine(i, 56, i, 67);
        }
        nextColor(g);
        g.drawLine(20, 61, 20, 67);
        nextColor(g);
        g.drawLine(21, 64, 21, 67);
        nextColor(g);
        g.drawLine(22, 64, 22, 67);
        nextColor(g);
        g.drawLine(23, 65, 23, 67);
        nextColor(g);
        g.drawLine(24, 65, 24, 67);
        nextColor(g);
        g.drawLine(25, 66, 25, 67);
        nextColor(g);
        g.drawLine(26, 67, 26, 67);
   }

/**
 * Mutates the shared red and green fields, so the caller must seed them first. Each channel is
 * capped at 255 to keep the Color arguments in range.
 */
protected final void nextColor(Graphics g)
{
        red += redStep;
        green += greenStep;
        red = (red > 255) ? 255 : red;
        green = (green > 255) ? 255 : green;

        g.setColor(new Color(red, green, blue));
}


}
