/*
 * Desktop component that shows text with inline <sub> and <sup> spans in a smaller font and sizes
 * itself to fit. setText measures the text with the same markup scan that paintBody draws with,
 * sets the width and height, and repaints the union of the old and new bounds. setFont reruns
 * setText so the size follows the font. Both scans draw or measure plain runs in the display font
 * and sub/sup runs in a font two points smaller, and skip any other tag up to its ">".
 */
package syrodor.widgets.desktop;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

public final class MarkupLabel extends DesktopComponent {
	
	private String text = null;
	/**
	 * Padding in pixels, counted on both sides of the width and the height.
	 */
	private int margin = 3;
	
	public MarkupLabel() {
		this("");
	}
	
	public MarkupLabel(String str) {
		setText(str);
	}
	
	public final void paintBody(Graphics g) {
		// Only an enabled label draws a border and fill and uses the shadow color for text;
		// otherwise the text takes the border or the foreground color.
		if (isEnabled()) {
			Color borderColor = new Color(154, 154, 204);
			if (getCanvas() != null) { borderColor = getCanvas().getBackground(); }
			int width2 = getWidth2();
			int height2 = getHeight2();
			g.setColor(borderColor.darker());
			g.drawRect(0, 0, width2 - 1, height2 - 1);
			g.setColor(getBackgroundColor());
			g.fillRect(1, 1, width2 - 2, height2 - 2);
			g.setColor(getShadowColor());
		} else if (isVisible()) {
			g.setColor(getBorderColor());
		} else {
			g.setColor(getForegroundColor());
		}
		Font displayFont = getFont();
		// Two points smaller than the display font, used for sub and sup runs.
		Font subSupFont = new Font(displayFont.getName(), displayFont.getStyle(), displayFont.getSize() - 2);
		int l = 0;
		int i = text.indexOf("<");
		String sub;
		int xPos = margin;
		int yPos = 0;
		// l is the next unread index and i the next "<" at or after l, or the text length when
		// there is none.
		while (l < text.length()) {
			i = (i == -1) ? text.length() : i;
			if (i > l) {
				sub = text.substring(l, i);
				g.setFont(displayFont);
				// Baselines: plain text at height - margin - 3, sub three pixels lower, sup three
				// pixels higher.
				g.drawString(sub, xPos, getHeight2() - margin - 3);
				xPos += g.getFontMetrics().stringWidth(sub);
				l = i;
			} else if (text.regionMatches(true, l, "<sub>", 0, 5)) {
				l = l + 5;
				i = text.indexOf("</sub>", l);
				if (i == -1) { i = text.length(); }
				sub = text.substring(l, i);
				g.setFont(subSupFont);
				g.drawString(sub, xPos, getHeight2() - margin);
				xPos += g.getFontMetrics().stringWidth(sub);
				// Skips the six-character closing tag; if the tag is unclosed, l passes the end
				// and the loop stops.
				l = i + 6;
			} else if (text.regionMatches(true, l, "<sup>", 0, 5)) {
				l = l + 5;
				i = text.indexOf("</sup>", l);
				if (i == -1) { i = text.length(); }
				sub = text.substring(l, i);
				g.setFont(subSupFont);
				g.drawString(sub, xPos, getHeight2() - margin - 6);
				xPos += g.getFontMetrics().stringWidth(sub);
				l = i + 6;
			} else {
				// Other tags are skipped through ">", so "a<b>c" draws "a" then "c"; with no ">"
				// the rest of the text is dropped.
				l = (text.indexOf(">", l) == -1) ? text.length() : text.indexOf(">", l) + 1;
			}
			i = text.indexOf("<", l);
		}
	}
	
	public final String getText() { return text; }
	
	public final void setText(String str) {
		text = str;
		int oldX = getX();
		int oldY = getY();
		int oldWidth = getWidth2();
		int oldHeight = getHeight2();
		if (text != null) {
			// A throwaway JPanel supplies FontMetrics before the label is shown.
			JPanel dummy = new JPanel();
			Font displayFont = getFont();
			FontMetrics fm = dummy.getFontMetrics(displayFont);
			FontMetrics fm2 = dummy.getFontMetrics(new Font(displayFont.getName(), displayFont.getStyle(), displayFont.getSize() - 2));
			// Height comes from the display font alone, so sub and sup runs never make it taller.
			setHeight(fm.getMaxAscent() + fm.getMaxDescent() + 2 * margin);
			int l = 0;
			int i = text.indexOf("<");
			String sub;
			int xPos = 0;
			int yPos = 0;
			while (l < text.length()) {
				i = (i == -1) ? text.length() : i;
				if (i > l) {
					sub = text.substring(l, i);
					xPos += fm.stringWidth(text.substring(l, i));
					l = i;
				} else if (text.regionMatches(true, l, "<sub>", 0, 5)) {
					l = l + 5;
					i = text.indexOf("</sub>", l);
					if (i == -1) { i = text.length(); }
					sub = text.substring(l, i);
					xPos += fm2.stringWidth(text.substring(l, i));
					l = i + 6;
				} else if (text.regionMatches(true, l, "<sup>", 0, 5)) {
					l = l + 5;
					i = text.indexOf("</sup>", l);
					if (i == -1) { i = text.length(); }
					sub = text.substring(l, i);
					xPos += fm2.stringWidth(text.substring(l, i));
					l = i + 6;
				} else {
					l = (text.indexOf(">", l) == -1) ? text.length() : text.indexOf(">", l) + 1;
				}
				i = text.indexOf("<", l);
			}
			// Width is the sum of the run widths plus a margin on each side, e.g. runs of 40 and
			// 12 with margin 3 give 58.
			setWidth(xPos + 2 * margin);
		} else {
			setWidth(0);
			setHeight(0);
		}
		int newX = getX();
		int newY = getY();
		int newWidth = getWidth2();
		int newHeight = getHeight2();
		int updateX = (oldX < newX) ? oldX : newX;
		int updateY = (oldY < newY) ? oldY : newY;
		// updateWidth and updateHeight hold right and bottom edges, turned into sizes in the
		// repaint call.
		int updateWidth = ((oldX + oldWidth) > (newX + newWidth)) ? (oldX + oldWidth) : (newX + newWidth);
		int updateHeight = ((oldY + oldHeight) > (newY + newHeight)) ? (oldY + oldHeight) : (newY + newHeight);
		if (getCanvas() != null) {
			getCanvas().repaint(updateX, updateY, updateWidth - updateX, updateHeight - updateY);
		}
	}
	
	public final void setFont(Font f) {
		super.setFont(f);
		setText(text);
	}

}
