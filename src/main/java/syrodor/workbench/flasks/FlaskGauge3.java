/*
 * Draws a flask-shaped level gauge in two outlines: mode 1 uses a tilted shape drawn from
 * diagonals, and every other mode uses an upright one. drawLevel totals the model's solutes and
 * turns their mass into a 0–100 percentage of solvent capacity. It fills the body through
 * paintScale and then lays up to four tick rows over the top of the fill through paintTick.
 * hitTest and the region that setMode builds trace the same outline row by row, so the two must be
 * edited together. drawFrame draws the border, and in mode 0 it also shades the neck.
 */
package syrodor.workbench.flasks;

import syrodor.chemistry.Component;
import syrodor.chemistry.Solution;
import syrodor.widgets.RectRegion;
import syrodor.widgets.desktop.Anchor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

// flask drawn from line primitives; mode 1 is the tilted shape, the other modes the upright one
public final class FlaskGauge3 extends FlaskBase
{
	// constructors
	public FlaskGauge3(Solution solution)
	{
		super(solution);
		this.enabledBits.clear(4);

		// Modes 0, 2 and 4 get the 25x37 size and modes 1 and 3 get 38x38. Drawing and hit testing
		// only tell mode 1 apart from the rest.
		Dimension dim1 = new Dimension(25, 37);
		Dimension dim2 = new Dimension(38, 38);
		modeSizes[0] = dim1;
		modeSizes[2] = dim1;
		modeSizes[4] = dim1;
		modeSizes[3] = dim2;
		modeSizes[1] = dim2;
		// The starting size is mode 0's entry.
		this.setSize(modeSizes[0]);
		modeStyles[3] = Anchor.TOP_LEFT;
		modeStyles[4] = Anchor.TOP_CENTER;
		modeStyles[2] = Anchor.TOP_CENTER;
		modeStyles[1] = Anchor.TOP_LEFT;
		// The offset and adjust values are set only for mode 1. Other modes keep whatever the base
		// class holds.
		modeOffsets[1] = -4;
		modeAdjusts[1] = 15;
	}

	// hit test against the rows of the flask outline for the current mode
	public final boolean hitTest(int x, int y) { 
		// Coordinates are local to the component. Each band is inclusive at both ends, and the
		// !contains guard stops testing once a band matches. For example, upright (0,20) falls in
		// the y 10..33 band and returns true, while (0,5) fails because the top band starts at x
		// 4.
		boolean contains = false;
		if (this.getMode() == 1) {
			if (!contains) contains = contains || (x >= 8 && x <= 13 && y >= 0 && y <= 2);
			if (!contains) contains = contains || (x >= 2 && x <= 26 && y >= 3 && y <= 9);
			if (!contains) contains = contains || (x >= 0 && x <= 30 && y >= 10 && y <= 13);
			if (!contains) contains = contains || (x >= 3 && x <= 36 && y >= 14 && y <= 19);
			if (!contains) contains = contains || (x >= 4 && x <= 37 && y >= 20 && y <= 24);
			if (!contains) contains = contains || (x >= 8 && x <= 36 && y >= 25 && y <= 31);
			if (!contains) contains = contains || (x >= 15 && x <= 29 && y >= 32 && y <= 37);
		} else {
			if (!contains) contains = contains || (x >= 4 && x <= 20 && y >= 0 && y <= 5);
			if (!contains) contains = contains || (x >= 1 && x <= 23 && y >= 6 && y <= 9);
			if (!contains) contains = contains || (x >= 0 && x <= 24 && y >= 10 && y <= 33);
			if (!contains) contains = contains || (x >= 1 && x <= 23 && y >= 34 && y <= 36);
		}
		return contains;
	}

	public final void setMode(int mode) {
		super.setMode(mode);
		// A fresh region is built on each call so the previous mode's rectangles do not linger.
		// Each rectangle matches a hitTest band, with width and height one more than the inclusive
		// span: x 8..13 becomes width 6.
		state = new RectRegion();
		if (this.getMode() == 1) {
			state.add(new Rectangle(8, 0, 6, 3));
			state.add(new Rectangle(2, 3, 25, 7));
			state.add(new Rectangle(0, 10, 31, 4));
			state.add(new Rectangle(3, 14, 34, 6));
			state.add(new Rectangle(4, 20, 34, 5));
			state.add(new Rectangle(8, 25, 29, 7));
			state.add(new Rectangle(15, 32, 15, 6));
		} else {
			state.add(new Rectangle(4, 0, 17, 6));
			state.add(new Rectangle(1, 6, 23, 4));
			state.add(new Rectangle(0, 10, 25, 24));
			state.add(new Rectangle(1, 34, 23, 3));
		}
		// The region is positioned at the component's location at the moment the mode is set.
		state.setOffset(this.getX(), this.getY());
	}

	public final boolean isSelectable()
	{
		// Returns false in every mode.
		return false;
	}

	public final boolean isPressed()
	{
		// Returns true in every mode.
		return true;
	}

	// fills the flask up to the level given by the solutes' mass
	public final void drawLevel(Graphics g)
	{
		// The mass total sets the fill height. The amount total only decides whether anything is
		// drawn at all.
		double amt = 0;
		double mass = 0;
		for (int i = 0; i < getModel().countSolutes(); i++)
		{
			Component solute = getModel().getSolute(i);
			amt += solute.getAmount();
			mass += solute.getMass();
		}
		if (!(amt > 0)) // also skips NaN
		{
			return;
		}
		// The caller's color is saved here and restored at the end, so the fill color does not
		// leak out.
		Color oldCol = g.getColor();
		g.setColor(getModel().getApparentColor());

		// Rounds the mass as a percentage of capacity. For example, mass 30 in capacity 80 gives
		// 37.5, which rounds to 38. Results above 100 are clamped below, but nothing raises
		// negative values, and those fall through both switches and draw nothing.
		int scale = (int) Math.round(100 * mass / getModel().getSolventCapacity());
		if (scale > 100)
		{
			scale = 100;
		}

		// Mode 1 steps one percent per tick over a span of 4. Other modes step three percent over
		// a span of 10, which matches the coarser rows of the upright table.
		int tickStep = 1;
		int tickSpace = 4;
		if (this.getMode() != 1) {
			tickStep = 3;
			tickSpace = 10;
		}

		// A nonzero level is raised by half the tick span, and the fill is then drawn one full
		// span lower. The ticks therefore sit on top of the solid fill. Upright at 38: scale
		// becomes 43, paintScale(33) fills rows 26 to 35, and ticks are drawn at 43, 40, 37 and
		// 34.
		if (scale > 0)
		{
			scale += tickSpace / 2;
		}
		paintScale(g, scale - tickSpace);

		// At most four ticks are drawn, stopping early once scale reaches 0. dec counts 1 to 4, so
		// each lower tick is drawn wider. Upright ticks from 43 land on rows 23 to 26, spanning x
		// 10..13 up to x 1..21. In mode 1 the step is 1, so 40 down to 37 all map to row 23 and
		// simply widen.
		for (int i = 1; (scale > 0) && (i < 5); scale -= tickStep, i++)
		{
			paintTick(g, scale, i);
		}
		g.setColor(oldCol);
	}

	/**
	 * Each case falls through, so entering at a level draws that row and every row below it to the
	 * bottom. The matching case label is therefore the highest filled row. Values outside 0..100
	 * draw nothing.
	 */
	public final void paintScale(Graphics g, int scale) {
		if (this.getMode() == 1) {
			// In the tilted table the rows slope because the body is diagonal. Case 1 still paints
			// the three bottom rows, 34 to 36.
			switch (scale) {
				case 100:
					g.drawLine(4, 13, 29, 13);
				case 99:
				case 98:
				case 97:
				case 96:
				case 95:
					g.drawLine(5, 14, 30, 14);
				case 94:
				case 93:
				case 92:
				case 91:
				case 90:
					g.drawLine(5, 15, 31, 15);
				case 89:
				case 88:
				case 87:
				case 86:
				case 85:
					g.drawLine(4, 16, 32, 16);
				case 84:
				case 83:
				case 82:
				case 81:
				case 80:
				case 79:
					g.drawLine(4, 17, 33, 17);
				case 78:
				case 77:
				case 76:
				case 75:
				case 74:
				case 73:
					g.drawLine(4, 18, 34, 18);
				case 72:
				case 71:
				case 70:
				case 69:
				case 68:
				case 67:
				case 66:
					g.drawLine(4, 19, 35, 19);
				case 65:
				case 64:
				case 63:
				case 62:
				case 61:
				case 60:
				case 59:
					g.drawLine(5, 20, 36, 20);
				case 58:
				case 57:
				case 56:
				case 55:
				case 54:
				case 53:
				case 52:
				case 51:
					g.drawLine(5, 21, 36, 21);
				case 50:
				case 49:
				case 48:
				case 47:
				case 46:
				case 45:
				case 44:
					g.drawLine(6, 22, 36, 22);
				case 43:
				case 42:
				case 41:
				case 40:
				case 39:
				case 38:
				case 37:
					g.drawLine(7, 23, 36, 23);
				case 36:
				case 35:
				case 34:
				case 33:
				case 32:
				case 31:
					g.drawLine(8, 24, 36, 24);
				case 30:
				case 29:
				case 28:
				case 27:
				case 26:
				case 25:
					g.drawLine(9, 25, 35, 25);
				case 24:
				case 23:
				case 22:
				case 21:
				case 20:
					g.drawLine(10, 26, 34, 26);
				case 19:
				case 18:
				case 17:
				case 16:
				case 15:
					g.drawLine(11, 27, 33, 27);
				case 14:
				case 13:
				case 12:
					g.drawLine(12, 28, 32, 28);
				case 11:
				case 10:
				case 9:
					g.drawLine(13, 29, 31, 29);
				case 8:
				case 7:
				case 6:
					g.drawLine(14, 30, 30, 30);
				case 5:
				case 4:
					g.drawLine(15, 31, 29, 31);
				case 3:
					g.drawLine(16, 32, 28, 32);
				case 2:
					g.drawLine(17, 33, 27, 33);
				case 1:
					g.drawLine(18, 34, 26, 34);
					g.drawLine(19, 35, 25, 35);
					g.drawLine(20, 36, 24, 36);
					break;
				case 0:
				default:
					break;
			}
		} else {
			// Upright levels 0 and 1 paint nothing. Level 2 is the smallest that fills the bottom
			// row, 35, and 100 reaches row 4 in the neck.
			switch (scale) {
				case 100:
					g.drawLine(6, 4, 18, 4);
				case 99:
					g.drawLine(6, 5, 18, 5);
				case 98:
					g.drawLine(5, 6, 19, 6);
				case 97:
					g.drawLine(3, 7, 21, 7);
				case 96:
				case 95:
				case 94:
					g.drawLine(2, 8, 22, 8);
				case 93:
				case 92:
				case 91:
					g.drawLine(2, 9, 22, 9);
				case 90:
				case 89:
				case 88:
					g.drawLine(1, 10, 23, 10);
				case 87:
				case 86:
				case 85:
					g.drawLine(1, 11, 23, 11);
				case 84:
				case 83:
				case 82:
					g.drawLine(1, 12, 23, 12);
				case 81:
				case 80:
				case 79:
				case 78:
					g.drawLine(1, 13, 23, 13);
				case 77:
				case 76:
				case 75:
					g.drawLine(1, 14, 23, 14);
				case 74:
				case 73:
				case 72:
				case 71:
					g.drawLine(1, 15, 23, 15);
				case 70:
				case 69:
				case 68:
					g.drawLine(1, 16, 23, 16);
				case 67:
				case 66:
				case 65:
				case 64:
					g.drawLine(1, 17, 23, 17);
				case 63:
				case 62:
				case 61:
					g.drawLine(1, 18, 23, 18);
				case 60:
				case 59:
				case 58:
				case 57:
					g.drawLine(1, 19, 23, 19);
				case 56:
				case 55:
				case 54:
					g.drawLine(1, 20, 23, 20);
				case 53:
				case 52:
				case 51:
				case 50:
					g.drawLine(1, 21, 23, 21);
				case 49:
				case 48:
				case 47:
					g.drawLine(1, 22, 23, 22);
				case 46:
				case 45:
				case 44:
				case 43:
					g.drawLine(1, 23, 23, 23);
				case 42:
				case 41:
				case 40:
					g.drawLine(1, 24, 23, 24);
				case 39:
				case 38:
				case 37:
				case 36:
					g.drawLine(1, 25, 23, 25);
				case 35:
				case 34:
				case 33:
					g.drawLine(1, 26, 23, 26);
				case 32:
				case 31:
				case 30:
				case 29:
					g.drawLine(1, 27, 23, 27);
				case 28:
				case 27:
				case 26:
					g.drawLine(1, 28, 23, 28);
				case 25:
				case 24:
				case 23:
					g.drawLine(1, 29, 23, 29);
				case 22:
				case 21:
				case 20:
				case 19:
					g.drawLine(1, 30, 23, 30);
				case 18:
				case 17:
				case 16:
					g.drawLine(1, 31, 23, 31);
				case 15:
				case 14:
				case 13:
				case 12:
					g.drawLine(1, 32, 23, 32);
				case 11:
				case 10:
				case 9:
					g.drawLine(1, 33, 23, 33);
				case 8:
				case 7:
				case 6:
				case 5:
					g.drawLine(2, 34, 22, 34);
				case 4:
				case 3:
				case 2:
					g.drawLine(3, 35, 21, 35);
					break;
				case 1:
				case 0:
				default:
					break;
			}
		}
	}

	/**
	 * Unlike paintScale, every case breaks, so only the single row for this scale is drawn. Its
	 * half-width grows with dec, multiplied by a factor that depends on the band. For example,
	 * tilted scale 50 with dec 2 draws x 15..28 on row 22.
	 */
	public final void paintTick(Graphics g, int scale, int dec) {
		if (this.getMode() == 1) {
			switch (scale) {
				case 1:
					// The bottom tilted tick also redraws rows 35 and 36, the same as paintScale's
					// case 1.
					g.drawLine(22 - dec, 34, 22 + dec, 34);
					g.drawLine(19, 35, 25, 35);
					g.drawLine(20, 36, 24, 36);
					break;
				case 2:
					g.drawLine(21 - dec, 33, 23 + dec, 33);
					break;
				case 3:
					g.drawLine(24 - 2 * dec, 32, 20 + 2 * dec, 32);
					break;
				case 4:
				case 5:
					g.drawLine(24 - 2 * dec, 31, 21 + 2 * dec, 31);
					break;
				case 6:
				case 7:
				case 8:
					g.drawLine(23 - 2 * dec, 30, 22 + 2 * dec, 30);
					break;
				case 9:
				case 10:
				case 11:
					g.drawLine(22 - 2 * dec, 29, 22 + 2 * dec, 29);
					break;
				case 12:
				case 13:
				case 14:
					g.drawLine(20 - 2 * dec, 28, 23 + 2 * dec, 28);
					break;
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
					g.drawLine(24 - 3 * dec, 27, 20 + 3 * dec, 27);
					break;
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
					g.drawLine(23 - 3 * dec, 26, 22 + 3 * dec, 26);
					break;
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
				case 30:
					g.drawLine(22 - 3 * dec, 25, 22 + 3 * dec, 25);
					break;
				case 31:
				case 32:
				case 33:
				case 34:
				case 35:
				case 36:
					g.drawLine(21 - 3 * dec, 24, 24 + 3 * dec, 24);
					break;
				case 37:
				case 38:
				case 39:
				case 40:
				case 41:
				case 42:
				case 43:
					g.drawLine(24 - 4 * dec, 23, 19 + 4 * dec, 23);
					break;
				case 44:
				case 45:
				case 46:
				case 47:
				case 48:
				case 49:
				case 50:
					g.drawLine(23 - 4 * dec, 22, 20 + 4 * dec, 22);
					break;
				case 51:
				case 52:
				case 53:
				case 54:
				case 55:
				case 56:
				case 57:
				case 58:
					g.drawLine(21 - 4 * dec, 21, 20 + 4 * dec, 21);
					break;
				case 59:
				case 60:
				case 61:
				case 62:
				case 63:
				case 64:
				case 65:
					g.drawLine(21 - 4 * dec, 20, 20 + 4 * dec, 20);
					break;
				case 66:
				case 67:
				case 68:
				case 69:
				case 70:
				case 71:
				case 72:
					g.drawLine(21 - 4 * dec, 19, 19 + 4 * dec, 19);
					break;
				case 73:
				case 74:
				case 75:
				case 76:
				case 77:
				case 78:
					g.drawLine(20 - 4 * dec, 18, 17 + 4 * dec, 18);
					break;
				case 79:
				case 80:
				case 81:
				case 82:
				case 83:
				case 84:
					g.drawLine(21 - 4 * dec, 17, 16 + 4 * dec, 17);
					break;
				case 85:
				case 86:
				case 87:
				case 88:
				case 89:
					g.drawLine(20 - 4 * dec, 16, 16 + 4 * dec, 16);
					break;
				case 90:
				case 91:
				case 92:
				case 93:
				case 94:
					g.drawLine(18 - 3 * dec, 15, 19 + 3 * dec, 15);
					break;
				case 95:
				case 96:
				case 97:
				case 98:
				case 99:
					g.drawLine(18 - 3 * dec, 14, 17 + 3 * dec, 14);
					break;
				case 100:
					g.drawLine(16 - 3 * dec, 13, 17 + 3 * dec, 13);
					break;
				case 0:
				default:
					break;
			}
		} else {
			switch (scale) {
				case 0:
				case 1:
					break;
				case 2:
				case 3:
				case 4:
					// The upright rows mirror the paintScale bands, so a tick lands on the row
					// that a fill at that level would top.
					g.drawLine(11 - 2 * dec, 35, 13 + 2 * dec, 35);
					break;
				case 5:
				case 6:
				case 7:
				case 8:
					g.drawLine(11 - 2 * dec, 34, 13 + 2 * dec, 34);
					break;
				case 9:
				case 10:
				case 11:
					g.drawLine(14 - 3 * dec, 33, 10 + 3 * dec, 33);
					break;
				case 12:
				case 13:
				case 14:
				case 15:
					g.drawLine(13 - 3 * dec, 32, 10 + 3 * dec, 32);
					break;
				case 16:
				case 17:
				case 18:
					g.drawLine(14 - 3 * dec, 31, 11 + 3 * dec, 31);
					break;
				case 19:
				case 20:
				case 21:
				case 22:
					g.drawLine(13 - 3 * dec, 30, 11 + 3 * dec, 30);
					break;
				case 23:
				case 24:
				case 25:
					g.drawLine(13 - 3 * dec, 29, 11 + 3 * dec, 29);
					break;
				case 26:
				case 27:
				case 28:
					g.drawLine(14 - 3 * dec, 28, 10 + 3 * dec, 28);
					break;
				case 29:
				case 30:
				case 31:
				case 32:
					g.drawLine(13 - 3 * dec, 27, 9 + 3 * dec, 27);
					break;
				case 33:
				case 34:
				case 35:
					g.drawLine(13 - 3 * dec, 26, 9 + 3 * dec, 26);
					break;
				case 36:
				case 37:
				case 38:
				case 39:
					g.drawLine(14 - 3 * dec, 25, 9 + 3 * dec, 25);
					break;
				case 40:
				case 41:
				case 42:
					g.drawLine(13 - 3 * dec, 24, 10 + 3 * dec, 24);
					break;
				case 43:
				case 44:
				case 45:
				case 46:
					g.drawLine(13 - 3 * dec, 23, 10 + 3 * dec, 23);
					break;
				case 47:
				case 48:
				case 49:
					g.drawLine(14 - 3 * dec, 22, 11 + 3 * dec, 22);
					break;
				case 50:
				case 51:
				case 52:
				case 53:
					g.drawLine(14 - 3 * dec, 21, 10 + 3 * dec, 21);
					break;
				case 54:
				case 55:
				case 56:
					g.drawLine(13 - 3 * dec, 20, 9 + 3 * dec, 20);
					break;
				case 57:
				case 58:
				case 59:
				case 60:
					g.drawLine(14 - 3 * dec, 19, 9 + 3 * dec, 19);
					break;
				case 61:
				case 62:
				case 63:
					g.drawLine(13 - 3 * dec, 18, 11 + 3 * dec, 18);
					break;
				case 64:
				case 65:
				case 66:
				case 67:
					g.drawLine(13 - 3 * dec, 17, 10 + 3 * dec, 17);
					break;
				case 68:
				case 69:
				case 70:
					g.drawLine(14 - 3 * dec, 16, 11 + 3 * dec, 16);
					break;
				case 71:
				case 72:
				case 73:
				case 74:
					g.drawLine(14 - 3 * dec, 15, 10 + 3 * dec, 15);
					break;
				case 75:
				case 76:
				case 77:
					g.drawLine(13 - 3 * dec, 14, 9 + 3 * dec, 14);
					break;
				case 78:
				case 79:
				case 80:
				case 81:
					g.drawLine(13 - 3 * dec, 13, 10 + 3 * dec, 13);
					break;
				case 82:
				case 83:
				case 84:
					g.drawLine(13 - 3 * dec, 12, 9 + 3 * dec, 12);
					break;
				case 85:
				case 86:
				case 87:
					g.drawLine(14 - 3 * dec, 11, 11 + 3 * dec, 11);
					break;
				case 88:
				case 89:
				case 90:
					g.drawLine(14 - 3 * dec, 10, 10 + 3 * dec, 10);
					break;
				case 91:
				case 92:
				case 93:
					g.drawLine(11 - 2 * dec, 9, 13 + 2 * dec, 9);
					break;
				case 94:
				case 95:
				case 96:
					g.drawLine(10 - 2 * dec, 8, 13 + 2 * dec, 8);
					break;
				case 97:
					g.drawLine(12 - 2 * dec, 7, 12 + 2 * dec, 7);
					break;
				case 98:
					g.drawLine(12 - 2 * dec, 6, 12 + 2 * dec, 6);
					break;
				case 99:
					g.drawLine(11 - 1 * dec, 5, 13 + 1 * dec, 5);
					break;
				case 100:
					g.drawLine(10 - 1 * dec, 4, 13 + 1 * dec, 4);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Draws nothing. Tick marks come only from the paintTick calls in drawLevel.
	 */
	public final void drawTicks(Graphics g) {
	}

	public final void drawFrame(Graphics g)
	{
		// The tilted outline is symmetric about the line x = y. After the first diagonal, the
		// lines come in pairs with x and y swapped, for example (0,10)-(0,12) and (10,0)-(12,0).
		// The last line is its own mirror.
		if (this.getMode() == 1) {
			//border
			g.drawLine(1, 9, 9, 1);
			g.drawLine(0, 10, 0, 12);
			g.drawLine(10, 0, 12, 0);
			g.drawLine(1, 13, 3, 13);
			g.drawLine(13, 1, 13, 3);
			g.drawLine(4, 14, 4, 15);
			g.drawLine(14, 4, 15, 4);
			g.drawLine(3, 16, 3, 19);
			g.drawLine(16, 3, 19, 3);
			g.drawLine(4, 20, 4, 21);
			g.drawLine(20, 4, 21, 4);
			g.drawLine(5, 22, 19, 36);
			g.drawLine(22, 5, 36, 19);
			g.drawLine(20, 37, 24, 37);
			g.drawLine(37, 20, 37, 24);
			g.drawLine(25, 36, 36, 25);
		} else {
			//border
			g.drawLine(5, 0, 19, 0);
			// The upright border is symmetric about x = 12: each right-side line mirrors a
			// left-side one at x' = 24 - x. For example, (4,1)-(4,3) pairs with (20,1)-(20,3).
			g.drawLine(4, 1, 4, 3);
			g.drawLine(20, 1, 20, 3);
			g.drawLine(5, 4, 5, 5);
			g.drawLine(19, 4, 19, 5);
			g.drawLine(3, 6, 4, 6);
			g.drawLine(21, 6, 20, 6);
			g.drawLine(2, 7, 2, 7);
			g.drawLine(22, 7, 22, 7);
			g.drawLine(1, 8, 1, 9);
			g.drawLine(23, 8, 23, 9);
			g.drawLine(0, 10, 0, 33);
			g.drawLine(24, 10, 24, 33);
			g.drawLine(1, 34, 2, 35);
			g.drawLine(23, 34, 22, 35);
			g.drawLine(3, 36, 21, 36);

			// Mode 0 paints three grey ramps across columns 4 to 20. These overwrite the neck
			// border just drawn on rows 0 to 4. The color is not restored afterwards, so g keeps
			// the last grey.
			if (this.getMode() == 0) {
				for (int i = 0; i < 17; i++) {
					// i runs 0..16, so the grey rises from 0 to 80 in steps of 5 and stays inside
					// the valid color range.
					g.setColor(new Color(i * 5, i * 5, i * 5));
					g.drawLine(4 + i, 1, 4 + i, 3);
				}
				for (int i = 0; i < 17; i++) {
					g.setColor(new Color(i * 5, i * 5, i * 5));
					g.drawLine(4 + i, 4, 4 + i, 4);
				}
				// The top row uses its own ramp, from 10 up to 10 + 16 * 6 = 106.
				int paintIndex = 10;
				for (int i = 0; i < 17; i++) {
					g.setColor(new Color(paintIndex, paintIndex, paintIndex));
					g.drawLine(4 + i, 0, 4 + i, 0);
					paintIndex += 6;
				}
			}
		}
	}
}
