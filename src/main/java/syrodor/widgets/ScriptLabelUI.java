/*
 * Metal label UI that draws <sub> and <sup> runs in label text as smaller, shifted script.
 * layoutCL places icon and text like the standard compound-label layout, but measures plain text
 * with measureText, which skips the tags and sizes script characters in a smaller font. Text that
 * is too wide is cut with an ellipsis, and any script tag the cut leaves open is closed. Both
 * paint methods draw through drawText, which splits the string into runs and draws each at its own
 * size and baseline.
 */
package syrodor.widgets;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.text.View;

public final class ScriptLabelUI extends MetalLabelUI {
  /**
   * Point-size reduction and baseline offset in pixels used by drawText; layoutCL and measureText
   * use a fixed 2-point reduction, so measured and drawn widths agree only while scriptShrink is
   * 2.
   */
  private static int scriptShrink = 2;
  private static int scriptShift = 3;

  protected final String layoutCL(JLabel label, FontMetrics fontMetrics, String str, Icon icon, Rectangle viewR, Rectangle iconR, Rectangle textR) {
    int subCount = 0;
    int supCount = 0;

    int h_alignment = label.getHorizontalAlignment();
    int v_alignment = label.getVerticalAlignment();
    int h_textPosition = label.getHorizontalTextPosition();
    int v_textPosition = label.getVerticalTextPosition();

    // Maps LEADING (10) and TRAILING (11) to LEFT (2) and RIGHT (4), the left-to-right reading, so
    // later code only handles LEFT, CENTER (0) and RIGHT.
    switch (h_alignment) {
      case 10:
        h_alignment = 2;
        break;
      case 11:
        h_alignment = 4;
        break;
    }
    switch (h_textPosition) {
      case 10:
        h_textPosition = 2;
        break;
      case 11:
        h_textPosition = 4;
        break;
    }

    if (icon != null) {
      iconR.width = icon.getIconWidth();
      iconR.height = icon.getIconHeight();
    }
    else {
      iconR.height = iconR.width = 0;
    }

    boolean textIsEmpty = (str == null || str.equals(""));
    View v = null;
    if (textIsEmpty) {
      textR.width = textR.height = 0;
      str = "";
    }
    else {
      // A View under the html client property means Swing renders the text as HTML, so its
      // preferred span replaces the tag-aware measurement.
      v = (label != null) ? (View) label.getClientProperty("html") : null;
      if (v != null) {
        textR.width = (int) v.getPreferredSpan(View.X_AXIS);
        textR.height = (int) v.getPreferredSpan(View.Y_AXIS);
      }
      else {
        textR.height = fontMetrics.getHeight();
        textR.width = measureText(str, label);
      }
    }

    int textIconGap = label.getIconTextGap();
    // The icon-text gap counts only when both text and icon are present.
    int gap = (textIsEmpty || (icon == null)) ? 0 : textIconGap;

    if (!textIsEmpty) {
      // Text centred over the icon may use the whole view width; text beside it loses the icon
      // width and gap.
      int availtextwidth = (h_textPosition == 0) ? viewR.width : viewR.width - (iconR.width + gap);
      if (textR.width > availtextwidth) {
        if (v != null) {
          // HTML text is never cut here; only its rectangle is narrowed.
          textR.width = availtextwidth;
        }
        else {
          Font font = label.getFont();
          // Determine how much of the text fits before the ellipsis
          int used = 0;
          String ellipsis = "...";
          int ellipsisWidth = SwingUtilities.computeStringWidth(fontMetrics, ellipsis);
          int i = 0;
          // Adds each visible character's width while that width plus the ellipsis still fits:
          // with 50 pixels available and a 9-pixel ellipsis, a character is kept while used plus
          // its width stays at or below 41. Script tags only change the font size by 2 points and
          // the open-tag counters. A '<' that forms no script tag is measured as an ordinary
          // character.
          while (i < str.length()) {
            char ch = str.charAt(i);
            if (ch == '<') {
              int gtIndex = str.indexOf('>', i) + 1;
              if (gtIndex == 0) gtIndex = str.length();
              String tag = str.substring(i, gtIndex).toLowerCase();

              if (tag.equals("<sub>") || tag.equals("<sup>")) {
                font = new Font(font.getName(), font.getStyle(), font.getSize() - 2);
                fontMetrics = label.getFontMetrics(font);
                if (tag.equals("<sub>")) ++subCount;
                else ++supCount;
              }
              else if (tag.equals("</sub>") || tag.equals("</sup>")) {
                font = new Font(font.getName(), font.getStyle(), font.getSize() + 2);
                fontMetrics = label.getFontMetrics(font);
                if (tag.equals("</sub>")) --subCount;
                else --supCount;
              }
              else {
                int charWidth = fontMetrics.charWidth(ch);
                if ((charWidth + ellipsisWidth + used) <= availtextwidth) {
                  used += charWidth;
                }
                else {
                  // Same back-off as in the plain-character branch below.
                  if (i > 4) {
                    tag = str.substring(i - 5, i).toLowerCase();
                    if (tag.equals("<sup>") || tag.equals("<sub>")) {
                      font = new Font(font.getName(), font.getStyle(), font.getSize() + 2);
                      fontMetrics = label.getFontMetrics(font);
                      if (tag.equals("<sub>")) --subCount;
                      else --supCount;
                      i -= 5;
                    }
                  }
                  break;
                }
                ++i;
                continue;
              }
              i = gtIndex;
            }
            else {
              int charWidth = fontMetrics.charWidth(ch);
              if ((charWidth + ellipsisWidth + used) <= availtextwidth) {
                used += charWidth;
              }
              else {
                // If the cut falls right after an opening script tag, the index moves back before
                // the tag and its font and counter changes are undone, so the result never ends in
                // an empty script run.
                if (i > 4) {
                  String tag = str.substring(i - 5, i).toLowerCase();
                  if (tag.equals("<sup>") || tag.equals("<sub>")) {
                    font = new Font(font.getName(), font.getStyle(), font.getSize() + 2);
                    fontMetrics = label.getFontMetrics(font);
                    if (tag.equals("<sub>")) --subCount;
                    else --supCount;
                    i -= 5;
                  }
                }
                break;
              }
              ++i;
            }
          }

          str = str.substring(0, i);
          // Close any script tag left open by the truncation
          if (subCount > 0) {
            str = str + "</sub>";
            font = new Font(font.getName(), font.getStyle(), font.getSize() + 2);
          }
          if (supCount > 0) {
            str = str + "</sup>";
            font = new Font(font.getName(), font.getStyle(), font.getSize() + 2);
          }
          str += ellipsis;
          // The appended closing tags add no width, because measureText and drawText read them as
          // tags, not as characters.
          textR.width = used + ellipsisWidth;
        }
      }
    }

    // TOP (1) aligns text with the icon's top when beside it, or puts it above the icon by its
    // height plus the gap when centred. CENTER (0) centres text on the icon vertically. Otherwise
    // text is aligned with the icon's bottom, or placed below it.
    if (v_textPosition == 1) {
      textR.y = (h_textPosition != 0) ? 0 : -(textR.height + gap);
    }
    else if (v_textPosition == 0) {
      textR.y = ((iconR.height / 2) - (textR.height / 2));
    }
    else {
      textR.y = (h_textPosition != 0) ? (iconR.height - textR.height) : (iconR.height + gap);
    }
    // LEFT (2) puts the text before the icon, CENTER (0) centres it over the icon, and otherwise
    // it follows the icon after the gap.
    if (h_textPosition == 2) {
      textR.x = -(textR.width + gap);
    }
    else if (h_textPosition == 0) {
      textR.x = ((iconR.width / 2) - (textR.width / 2));
    }
    else {
      textR.x = iconR.width + gap;
    }

    // Lay out labels and icon in Label rectangle.
    int labelR_x = Math.min(iconR.x, textR.x);
    int labelR_width = Math.max(iconR.x + iconR.width, textR.x + textR.width) - labelR_x;
    int labelR_y = Math.min(iconR.y, textR.y);
    int labelR_height = Math.max(iconR.y + iconR.height, textR.y + textR.height) - labelR_y;

    // Moves the union of the icon and text rectangles into viewR by the label's alignment: centred
    // in a view at y 0 with height 40, a union from y 0 to 20 shifts down by 10.
    int dy = v_alignment == 1 ? viewR.y - labelR_y :
            v_alignment == 0 ? (viewR.y + viewR.height / 2) - (labelR_y + labelR_height / 2) :
                    (viewR.y + viewR.height) - (labelR_y + labelR_height);

    int dx = h_alignment == 2 ? viewR.x - labelR_x :
            h_alignment == 4 ? (viewR.x + viewR.width) - (labelR_x + labelR_width) :
                    (viewR.x + viewR.width / 2) - (labelR_x + labelR_width / 2);

    textR.x += dx;
    textR.y += dy;

    iconR.x += dx;
    iconR.y += dy;
    return str;

  }

  /**
   * Width in pixels of str as drawTex would lay it out. Script tags add nothing, and characters
   * after <sub> or <sup> use a font 2 points smaller, so H<sub>2</sub>O sums full-size H and O
   * with a reduced 2. Any other '<' is measured as a character.
   */
  protected final int measureText(String str, JLabel label) {
    int len = 0;
    Font font = label.getFont();
    FontMetrics fontMetrics = label.getFontMetrics(font);
    int i = 0;
    while (i < str.length()) {
      char ch = str.charAt(i);
      if (ch == '<') {
        int gtIndex = str.indexOf('>', i) + 1;
        if (gtIndex == 0) gtIndex = str.length();
        String tag = str.substring(i, gtIndex).toLowerCase();
        if (tag.equals("<sub>") || tag.equals("<sup>")) {
          font = new Font(font.getName(), font.getStyle(), font.getSize() - 2);
          fontMetrics = label.getFontMetrics(font);
        }
        else if (tag.equals("</sub>") || tag.equals("</sup>")) {
          font = new Font(font.getName(), font.getStyle(), font.getSize() + 2);
          fontMetrics = label.getFontMetrics(font);
        }
        else {
          len += fontMetrics.charWidth(ch);
          ++i;
          continue;
        }
        i = gtIndex;
      }
      else {
        len += fontMetrics.charWidth(ch);
        ++i;
      }
    }
    return len;
  }

  /**
   * Draws str from x, advancing by each run's width. Text before a '<' uses the label font. Text
   * between <sub> and </sub> uses a font scriptShrink points smaller with its baseline scriptShift
   * pixels lower, and <sup> runs sit the same amount higher. Tags inside a script run are drawn as
   * literal text.
   */
  protected final void drawText(Graphics g, String str, int x, int y) {
    Font font = g.getFont();
    FontMetrics fontMetrics = g.getFontMetrics();
    Font font2 = new Font(font.getName(), font.getStyle(), font.getSize() - scriptShrink);
    FontMetrics fontMetrics2 = g.getFontMetrics(font2);
    int pos = 0;
    int xloc = x;
    while (pos < str.length()) {
      int gtIndex = str.indexOf("<", pos);
      if (gtIndex == -1) gtIndex = str.length();
      if (gtIndex > pos) {
        String run = str.substring(pos, gtIndex);
        g.setFont(font);
        g.drawString(run, xloc, y);
        xloc += fontMetrics.stringWidth(run);
        pos = gtIndex;
        continue;
      }
      gtIndex = pos + 5;
      if (gtIndex > str.length()) gtIndex = str.length();
      String tag = str.substring(pos, gtIndex).toLowerCase();
      if (tag.equals("<sub>")) {
        gtIndex = pos + 5;
        int enIndex = str.indexOf("</sub>", gtIndex);
        // An opening tag with no matching close restores the original font and stops, leaving the
        // rest of the string unpainted.
        if (enIndex == -1) {
          g.setFont(font);
          return;
        }
        String run = str.substring(gtIndex, enIndex);
        g.setFont(font2);
        g.drawString(run, xloc, y + scriptShift);
        xloc += fontMetrics2.stringWidth(run);
        pos = enIndex + 6;
      }
      else if (tag.equals("<sup>")) {
        gtIndex = pos + 5;
        int enIndex = str.indexOf("</sup>", gtIndex);
        if (enIndex == -1) {
          g.setFont(font);
          return;
        }
        String run = str.substring(gtIndex, enIndex);
        g.setFont(font2);
        g.drawString(run, xloc, y - scriptShift);
        xloc += fontMetrics2.stringWidth(run);
        pos = enIndex + 6;
      }
      else {
        // A '<' that starts no script tag is drawn literally, up to the next '<' or '>' whichever
        // comes first, so a tag right after it is still recognised.
        gtIndex = str.indexOf("<", pos + 1);
        if (gtIndex == -1) gtIndex = str.length();
        int enIndex = str.indexOf(">", pos);
        if (enIndex == -1) enIndex = str.length();
        if (enIndex < gtIndex) gtIndex = enIndex;
        String run = str.substring(pos, gtIndex);
        g.setFont(font);
        g.drawString(run, xloc, y);
        xloc += fontMetrics.stringWidth(run);
        pos = gtIndex;
      }
    }
  }

  protected final void paintEnabledText(JLabel label, Graphics g, String str, int x, int y) {
    g.setColor(label.getForeground());
    drawText(g, str, x, y);
  }

  protected final void paintDisabledText(JLabel label, Graphics g, String str, int x, int y) {
    // Disabled text uses a darker shade of the label background, drawn through the same
    // script-aware path.
    g.setColor(label.getBackground().darker());
    drawText(g, str, x, y);
  }

  /**
   * Each call returns a new instance for the given label.
   */
  public static final ComponentUI createUI(JComponent label) {
    return new ScriptLabelUI();
  }
}
