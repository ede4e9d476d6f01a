/*
 * Draws a narrow flask gauge: the constructor fills FlaskBase's per-mode tables, and the draw
 * methods paint fixed component-relative pixel shapes. Liquid colour and volume come from
 * getModel(), and the overlay's glass shading comes from the canvas background. drawOverlay sets
 * its own colours throughout, while drawLevel and drawTicks paint with whatever colour the
 * Graphics already holds, and drawFrame does so until its stopper section.
 */
package syrodor.workbench.flasks;

import syrodor.chemistry.Solution;
import syrodor.widgets.desktop.Anchor;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

public final class LevelGauge extends FlaskBase {

	public LevelGauge(final Solution solution) {
		super(solution);
		// Modes 2 and 4 are cleared before the loop, so they never receive the shared 12x109 size.
		enabledBits.clear(4);
		enabledBits.clear(2);
		
		final Dimension size = new Dimension(12, 109);
		for (int i = 0; i < 5; ++i)
		{
			if (enabledBits.get(i)) modeSizes[i] = size;
		}
		
		// modeSizes[0] holds the shared size only if bit 0 is still set after the base
		// constructor.
		setSize(modeSizes[0]);
		modeStyles[3] = modeStyles[1] = Anchor.BOTTOM_CENTER;
		modeAdjusts[3] = modeAdjusts[1] = -3;
		modeOffsets[1] = -1;
		setPreferredSize(new Dimension(15, 19));
		
		setSize2(new Dimension(60, 80));
		setScaleHeight(40);
		state.setBounds(new Rectangle(0, 0, 12, 109));
		}
	
	@Override
	public Anchor getStyle() {
		return Anchor.TOP_CENTER;
	}
	
	/**
	 * Return the position on the y-axis where the liquid surface should reside
	 * when the gauge while containing 25 mls of liquid.
	 * @return Integer constituting a component-relative y-measurement,
	 * in pixels.
	 */
	@Override
	public int getPosition() {
		// Matches the tick that drawTicks draws at y=51.
		return 51;
	}
		
	@Override
	public boolean isSelectable() {
		return true;
	}
	
	@Override
	public void drawOverlay(final Graphics gr) {
		Color c;
		// The outline colour is chosen by priority: shadow when enabled, otherwise border when
		// visible, otherwise foreground.
		if (isEnabled()) c = getShadowColor();
		else if (isVisible()) c = getBorderColor();
		else c = getForegroundColor();
		
		// Draw the liquid background
		final Color backColour = getCanvas().getBackground();
		final int r0 = backColour.getRed(), g0 = backColour.getGreen(), b0 = backColour.getBlue();
		
		final Color c2 = getModel().getColor();
		final int red = c2.getRed(), green = c2.getGreen(), blue = c2.getBlue();
		
		gr.setColor(c);
		gr.drawLine(21, 0, 21, 77);
		gr.drawLine(36, 0, 36, 77);
		int i, j, k;
		for (i = 1; i <= 6; ++i)
		{
			// Each step darkens the background by 5 per channel, shading columns 27..22 and 30..35
			// between the walls at x=21 and x=36.
			j = r0 - (5 * i);
			k = g0 - (5 * i);
			final int l = b0 - (5 * i);
			gr.setColor(new Color(j, k, l));
			gr.drawLine(28-i, 0, 28-i, 77);
			gr.drawLine(29+i, 0, 29+i, 77);
		}
		gr.setColor(new Color(red, green, blue));
		final double volume = getModel().getVolume();
		// Maps volume onto the 78-pixel column. For example, 0.024115 gives fy=0 and a surface at
		// y=78, while 0.025996 gives fy=78 and a surface at y=0.
		double fy = (volume - 0.024115) / 0.0018809999999999973;
		fy *= 78;										// In pixels
		double surfaceY = 78 - fy;							// Real y-coord
		k = (int) Math.round(surfaceY);
		
		// The height (int)fy+1 reaches y=78. For example, fy=39 fills y 39..78.
		gr.fillRect(22, k, 14, (int) fy + 1);
		// Column 27-d and column 30+d start shift[d] pixels above the surface. Channels are
		// clamped at 0, and a column is skipped when its top is at or below y=78.
		final int[] shift = {0, 0, 1, 1, 2, 4};
		for (int d = 0; d <= 5; ++d)
		{
			i = red - (5 * (d+1));
			j = green - (5 * (d+1));
			final int h = blue - (5 * (d+1));
			i = (i < 0) ? 0 : i;
			j = (j < 0) ? 0 : j;
			final int g = (h < 0) ? 0 : h;
			gr.setColor(new Color(i, j, g));
			final int top = k - shift[d];
			if (top < 78)
			{
				gr.drawLine(27-d, top, 27-d, 78);
				gr.drawLine(30+d, top, 30+d, 78);
			}
		}
		
		// Draw the '25' mark
		gr.setColor(c);
		gr.setFont(new Font("Arial", Font.PLAIN, 9));
		gr.drawString("25", 24, 40);
		gr.drawLine(22, 41, 36, 41);
	}

	@Override
	public void drawLevel(final Graphics gr) {
		// The drawn volume is capped at the effective capacity
		final double currentVolume = getModel().getVolume();
		final double effectiveCapacity = getModel().getSolventCapacity();
		// Caps the drawn volume at the effective capacity.
		final double volume = (currentVolume > effectiveCapacity) ? effectiveCapacity : currentVolume;
		
		final int x = 4;
		
		int t, h;
		
		if (volume > 0.0)
		{
			// This is the bottom stem segment. For example, 0.001825 gives 14.5, which truncates
			// to 14, so fillRect(4, 90, 2, 15) fills y 90..104. The value is capped at 28.
			h = (int) ((volume / 0.00365) * 29);
			if (h > 28) h = 28;
			gr.fillRect(x, 104 - h, 2, h + 1);
		}
		
		// Widening lines are drawn once each volume threshold is reached.
		if (volume >= 0.00365) gr.drawLine(x-1, 75, x+2, 75);
		if (volume >= 0.00465) gr.drawLine(x-2, 74, x+3, 74);
		if (volume >= 0.00642)
		{
			// This is the bulb, x 1..8. For example, 0.01488 gives (0.00846/0.01692)*10=5, which
			// fills y 68..73. The value is capped at 9.
			t = (int) ((volume - 0.00642) / 0.016919999999999998 * 10);
			if (t > 9) t = 9;
			gr.fillRect(x-3, 73-t, x+4, t + 1);
		}
		if (volume >= 0.02334) gr.drawLine(x-2, 63, x+3, 63);
		if (volume >= 0.02378) gr.drawLine(x-1, 62, x+2, 62);
		if (volume >= 0.02389)
		{
			// The upper stem fills the fraction of the remaining capacity above 0.02389, scaled to
			// 30 rows and capped at 29.
			t = (int) ((volume - 0.02389) / (effectiveCapacity - 0.02389) * 30);
			if (t > 29) t = 29;
			gr.fillRect(x, 61-t, 2, t + 1);
		}
	}
	
	@Override
	public void drawTicks(final Graphics gr) {
		gr.drawLine(4, 51, 5, 51);
	}

	/**
	 * Fixed greys for the stopper and neck.
	 */
	private static final Color borderColor2 = new Color(114, 114, 114);
	private static final Color highlightColor = new Color(125, 125, 125);
	private static final Color shadowColor2 = new Color(103, 103, 103);
	private static final Color tickColor = new Color(191, 191, 191);
	private static final Color midColor = new Color(120, 120, 120);
	private static final Color dimColor = new Color(100, 100, 100);
		
	/**
	 * The outline is mirrored about the centre, so x pairs with 9-x.
	 */
	@Override
	public void drawFrame(final Graphics gr) {
		// The outline:
		gr.drawLine(3, 32, 3, 62);
		gr.drawLine(6, 32, 6, 62);
		gr.drawLine(2, 63, 1, 64);
		gr.drawLine(7, 63, 8, 64);
		gr.drawLine(0, 65, 0, 73);
		gr.drawLine(9, 65, 9, 73);
		gr.drawLine(1, 74, 2, 75);
		gr.drawLine(8, 74, 7, 75);
		gr.drawLine(3, 76, 3, 104);
		gr.drawLine(6, 76, 6, 104);
		gr.drawLine(4, 105, 4, 108);
		gr.drawLine(5, 105, 5, 108);
		
		// The stopper:
		gr.setColor(borderColor2);
		gr.drawLine(0, 1, 0, 15);
		gr.drawLine(9, 1, 9, 15);
		gr.fillRect(1, 0, 8, 16);
		gr.setColor(highlightColor);
		gr.drawLine(2, 2, 2, 13);
		gr.drawLine(5, 2, 5, 13);
		gr.drawLine(8, 2, 8, 13);
		gr.setColor(shadowColor2);
		gr.drawLine(1, 2, 1, 13);
		gr.drawLine(4, 2, 4, 13);
		gr.drawLine(7, 2, 7, 13);
		
		// And the neck:
		gr.setColor(tickColor);
		gr.drawLine(4, 16, 4, 19);
		gr.drawLine(5, 16, 5, 19);
		gr.drawLine(4, 26, 4, 31);
		gr.drawLine(5, 26, 5, 31);
		
		gr.setColor(midColor);
		gr.drawLine(4, 22, 4, 23);
		gr.drawLine(5, 22, 5, 23);
		gr.setColor(dimColor);
		gr.drawLine(4, 20, 4, 21);
		gr.drawLine(5, 20, 5, 21);
		gr.drawLine(4, 24, 4, 25);
		gr.drawLine(5, 24, 5, 25);
		final int[] shift = {0, 0, 2, 4};
		int r, g, b, y, i;
		for (i = 1; i <= 4; ++i)
		{
			// Neck side columns darken from 186 down to 171. shift shortens the outer columns, so
			// i=4 ends at y=27.
			r = 191 - (5 * i);
			g = 191 - (5 * i);
			b = 191 - (5 * i);
			gr.setColor(new Color(r, g, b));
			y = 31 - shift[i-1];
			gr.drawLine(4-i, 16, 4-i, y);
			gr.drawLine(5+i, 16, 5+i, y);
			}
			}

}
