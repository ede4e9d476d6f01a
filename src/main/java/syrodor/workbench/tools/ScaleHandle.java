/*
 * Draws a fixed 39 by 12 pixel handle as a stepped diagonal of gray line segments, running from
 * the top-left corner down to the bottom-right. The component takes its size in an instance
 * initializer and reports no point as inside it, so it only paints.
 */
package syrodor.workbench.tools;

import syrodor.widgets.desktop.DesktopComponent;

import java.awt.Color;
import java.awt.Graphics;

/**
 * a small shaded handle shape
 */
public final class ScaleHandle extends DesktopComponent
{
   {
      // The initializer block runs before the constructor body, so every instance starts at 39 by
      // 12, which matches the furthest pixels painted (x 38, y 11).
      setWidth(39);
      setHeight(12);
   }

   /**
    * All size and drawing behavior comes from the initializer and overrides, so the constructor
    * has nothing to set.
    */
   public ScaleHandle() {}

   /**
    * return false for hit-testing purposes
    */
   public final boolean containsPoint(int x, int y) { return false; }

   /**
    * Each step is a short run of lines a few pixels lower and further right than the last; the
    * grays grow lighter from 45 up to 115 toward the lower-right end, where the widest strokes are
    * drawn.
    */
   public final void paint(Graphics g)
   {
      g.setColor(new Color(52, 52, 52));
      g.drawLine(0, 0, 0, 1);
      g.drawLine(1, 0, 4, 0);
      g.setColor(new Color(45, 45, 45));
      g.drawLine(1, 2, 4, 2);
      g.setColor(new Color(49, 49, 49));
      g.drawLine(1, 1, 4, 1);
      g.drawLine(5, 0, 5, 2);
      g.setColor(new Color(56, 56, 56));
      g.drawLine(6, 1, 8, 1);
      g.setColor(new Color(45, 45, 45));
      g.drawLine(6, 3, 8, 3);
      g.setColor(new Color(51, 51, 51));
      g.drawLine(6, 2, 8, 2);
      g.drawLine(9, 1, 9, 3);
      g.setColor(new Color(59, 59, 59));
      g.drawLine(10, 2, 12, 2);
      g.setColor(new Color(50, 50, 50));
      g.drawLine(10, 4, 12, 4);
      g.setColor(new Color(54, 54, 54));
      g.drawLine(10, 3, 12, 3);
      g.drawLine(13, 2, 13, 4);
      g.setColor(new Color(63, 63, 63));
      g.drawLine(14, 3, 16, 3);
      g.setColor(new Color(53, 53, 53));
      g.drawLine(14, 5, 16, 5);
      g.setColor(new Color(58, 58, 58));
      g.drawLine(14, 4, 16, 4);
      g.drawLine(17, 3, 17, 5);
      g.setColor(new Color(66, 66, 66));
      g.drawLine(18, 4, 20, 4);
      g.setColor(new Color(57, 57, 57));
      g.drawLine(18, 6, 20, 6);
      g.setColor(new Color(61, 61, 61));
      g.drawLine(18, 5, 20, 5);
      g.drawLine(21, 4, 21, 6);
      g.setColor(new Color(71, 71, 71));
      g.drawLine(22, 5, 24, 5);
      g.setColor(new Color(60, 60, 60));
      g.drawLine(22, 7, 24, 7);
      g.setColor(new Color(65, 65, 65));
      g.drawLine(22, 6, 24, 6);
      g.drawLine(25, 5, 25, 7);
      g.setColor(new Color(67, 67, 67));
      g.drawLine(26, 6, 26, 8);
      g.setColor(new Color(69, 69, 69));
      g.drawLine(27, 6, 27, 8);
      g.setColor(new Color(71, 71, 71));
      g.drawLine(28, 6, 28, 8);
      g.drawLine(29, 7, 29, 8);
      g.setColor(new Color(58, 58, 58));
      g.drawLine(28, 9, 29, 9);
      g.drawLine(29, 10, 30, 10);
      g.setColor(new Color(71, 71, 71));
      g.drawLine(30, 9, 31, 10);
      g.drawLine(31, 11, 37, 11);
      g.setColor(new Color(88, 88, 88));
      g.drawLine(30, 8, 31, 8);
      g.drawLine(31, 9, 33, 9);
      g.drawLine(32, 10, 38, 10);
      g.drawLine(38, 9, 38, 9);
      g.setColor(new Color(115, 115, 115));
      g.drawLine(34, 9, 37, 9);
   }
}

/* end of ScaleHandle.java */
