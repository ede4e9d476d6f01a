/*
 * Draws a bar chart of a Vector of Double values, one bar per entry, with a left label column, a
 * square grid, an optional title and per-bar hover and selection highlighting. setValues or
 * updateValues stores the data and calls computeScale, which derives the integer scale and the
 * padded minValue and maxValue. The paint methods and indexAt derive pixel positions from those
 * three fields and the current size. Mouse listeners map pointer positions through indexAt,
 * repaint when the hovered bar changes, and notify SelectionListeners with the new index when a
 * press changes the selection.
 */
package syrodor.widgets;

import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * A histogram panel.
 */

public final class HistogramPanel extends javax.swing.JPanel {

	/**
	 * Registered listeners.
	 */

	private Vector listeners = new Vector();

	/**
	 * Left margin width.
	 */

	private int labelWidth = 17;

	/**
	 * Max.
	 */

	private int maxValue;

	/**
	 * Min.
	 */

	private int minValue;

	/**
	 * Data.
	 */

	private Vector values;

	/**
	 * Data units multiplier.
	 */

	private int scale = 1;

	/**
	 * Title.
	 */

	private String title;

	/**
	 * Current selected item.
	 */

	private int selectedIndex = -1;

	/**
	 * Current mouse over item.
	 */

	private int hoverIndex = -1;

	/**
	 * Constructor.
	 */

	public HistogramPanel() {

		setOpaque(true);
		setBackground(Color.white);
		// An empty, non-null tip registers the panel with Swing's tooltip manager, so
		// getToolTipText(MouseEvent) is asked for the value of each bar.
		setToolTipText("");

		values = new Vector();
		computeScale();
		// JPanel's constructor already invoked this override, but field initializers ran
		// afterwards and reset labelWidth to 17; calling it again restores the measured width.
		updateUI();

		// mouse listeners

		addMouseListener(new MouseAdapter() {

			private final HistogramPanel histogram = HistogramPanel.this;

			public final void mouseExited(MouseEvent evt) {

				// Clears hover only when one was set, so leaving the panel while over no bar
				// triggers no repaint.
				if (histogram.hoverIndex != -1) {

					histogram.hoverIndex = -1;
					histogram.repaint();
				}
			}

			public final void mousePressed(MouseEvent evt) {

				int index;
				// A press on a gap, above a bar or outside the bars yields a negative index, which
				// clears the selection and is still reported to listeners.
				if ((index = histogram.indexAt(evt.getX(), evt.getY())) != histogram.selectedIndex) {

					histogram.selectedIndex = index;
					histogram.repaint();

					// notify listeners

					PayloadEvent selection = new PayloadEvent(histogram, new Integer(histogram.selectedIndex));
					// Listeners are called in registration order, after the repaint has been
					// requested.
					for (int i = 0; i < histogram.listeners.size(); i++) {

						SelectionListener listener = (SelectionListener) histogram.listeners.elementAt(i);
						listener.onSelected(selection);
					}
				}
			}
		});

		addMouseMotionListener(new MouseMotionAdapter() {

			private final HistogramPanel histogram = HistogramPanel.this;

			public final void mouseMoved(java.awt.event.MouseEvent evt) {

				int index;
				// Repaints only when the pointer moves onto a different bar or off all bars, not
				// on every motion event.
				if ((index = histogram.indexAt(evt.getX(), evt.getY())) != histogram.hoverIndex) {

					histogram.hoverIndex = index;
					histogram.repaint();

				}
			}
		});
	}

	/**
	 * Computes the scale to be used for drawing the data.
	 */

	public final void computeScale() {

		// skip leading values below negative infinity

		int i;
		for (i = 0; i < values.size(); i++) {

			if (!(((Double) values.elementAt(i)).doubleValue() < Double.NEGATIVE_INFINITY)) {

				break;
			}
		}

		// check for empty

		if (i == values.size()) {

			// With no values the previous scale, minValue and maxValue stay as they were;
			// paintComponent then draws only the frame.
			return;
		}

		// compute min and max values

		double dmax = Double.NEGATIVE_INFINITY;
		double dmin = Double.POSITIVE_INFINITY;

		for (; i < values.size(); i++) {

			double dvalue = ((Double) values.elementAt(i)).doubleValue();

			// Negative-infinity entries are left out of the range; they are drawn as a "~0" marker
			// instead of a bar.
			if (dvalue > Double.NEGATIVE_INFINITY) {

				dmax = dvalue > dmax ? dvalue : dmax;
				dmin = dvalue < dmin ? dvalue : dmin;
			}
		}

		// compute scale

		int jmax = 1;
		if (dmax > 50) {

			// Scale is the smallest integer that brings the maximum down to 50 or below: a maximum
			// of 120 gives ceil(2.4) = 3, while maxima up to 50 keep scale 1.
			jmax = (int) Math.ceil(dmax / 50);
		}
		scale = jmax;

		// compute offset values

		double offset = Math.abs(.15 * (dmax - dmin) / scale);
		// Padding is 15% of the data range divided by scale; when all values are equal the range
		// is zero and a fixed pad of 3 is used, so 7, 7, 7 gives minValue 4 and maxValue 10.
		if (offset == 0) {

			offset = 3;
		}

		// Example: values 10, 120 and 40 give scale 3 and offset 0.15 * 110 / 3 = 5.5, so maxValue
		// = ceil(125.5) = 126 and minValue = floor(4.5) = 4.
		maxValue = (int) Math.ceil(dmax + offset);
		minValue = (int) Math.floor(dmin - offset);
	}

	/**
	 * Sets the current values and recomputes the scale.
	 */

	public final void setValues(final java.util.Vector vel) {

		// Stores the caller's Vector itself, so later changes to it show at the next repaint
		// without a recomputed scale.
		values = vel;
		computeScale();

		// New data invalidates the old bar positions, so hover and selection are cleared;
		// listeners are not told of this.
		hoverIndex = -1;
		selectedIndex = -1;

		repaint();
	}

	/**
	 * Updates current values.
	 */

	public final void updateValues(final java.util.Vector vel) {

		// Unlike setValues, keeps hoverIndex and selectedIndex, for refreshing the same series in
		// place.
		values = vel;
		computeScale();
		repaint();
	}

	/**
	 * Sets title.
	 */

	public final void setTitle(String title) {

		// Takes effect at the next repaint; no repaint is requested here.
		this.title = title;
	}

	/**
	 * Sets selected item.
	 */

	public final void setSelectedIndex(int sel) {

		// Unlike a mouse press, this does not notify selection listeners.
		if (selectedIndex != sel) {

			selectedIndex = sel;
			repaint();
		}
	}

	/**
	 * Adds a chart listener.
	 */

	public final void addChartListener(SelectionListener listener) {

		listeners.addElement(listener);
	}

	/**
	 * Resolved label width.
	 */

	public final void updateUI() {

		super.updateUI();

		Font sf = (MetalLookAndFeel.getSystemTextFont());
		Font f = new Font(sf.getName(), sf.getStyle(), sf.getSize() - 1);

		FontMetrics metrics = getFontMetrics(f);
		// The column is sized to fit "-15" plus two pixels, in the label font one point smaller
		// than the system text font.
		labelWidth = metrics.stringWidth("-15") + 2;
	}

	/**
	 * Paint frame and grid.
	 */

	public final void paintComponent(Graphics gr) {

		super.paintComponent(gr);
		paintFrame(gr);
		// With no data only the frame is drawn; the later steps divide by the value count.
		if (values.size() == 0) {
			return;
		}

		paintGridAndTitle(gr);
		paintLabels(gr);
		paintBars(gr);
	}

	/**
	 * Tip.
	 */

	public final String getToolTipText(MouseEvent evt) {

		int index = 0;
		// indexAt returns -1 for gaps, for the area above a bar and for empty data, so no tip is
		// shown there.
		if ((index = indexAt(evt.getX(), evt.getY())) > -1 && index < values.size()) {

			// three decimals

			double value, init = ((Double) values.elementAt(index)).doubleValue();

			// Rounds to three decimals: 2.34567 becomes round(2345.67) = 2346, then 2.346.
			value = Math.round(init * 1000);
			init = value / 1000;

			// return

			return new Double(init).toString();
		}

		return null;
	}

	/**
	 * Paints an outline rect.
	 */

	protected final void paintFrame(Graphics gr) {

		Insets insets = getInsets();
		int iwidth = getWidth() - insets.left - insets.right;
		int iheight = getHeight() - insets.top - insets.bottom;

		gr.setColor(MetalLookAndFeel.getPrimaryControlShadow());

		// Outlines the content area, draws the separator just right of the label column, and fills
		// the column with the control colour.
		gr.drawRect(insets.left, insets.top, iwidth - 1, iheight - 1);
		gr.drawLine(insets.left + labelWidth + 1, insets.top, insets.left + labelWidth + 1, insets.top + iheight - 1);

		gr.setColor(MetalLookAndFeel.getControl());
		gr.fillRect(insets.left + 1, insets.top + 1, labelWidth, iheight - 2);
	}

	/**
	 * Paints a grid.
	 */

	protected final void paintGridAndTitle(Graphics gr) {

		// get panel
		// bounds

		Insets insets = getInsets();
		int iwidth = getWidth() - insets.left - insets.right;
		int iheight = getHeight() - insets.top - insets.bottom;

		// compute vertical spacing
		// between lines

		int divCount = (int) Math.floor((double) ((iheight - 1) * scale) / (maxValue - minValue));
		// divCount is the pixel distance between grid lines, one line per scale data units: height
		// 201, scale 3 and range 122 give floor(200 * 3 / 122) = 4. A zero spacing returns here,
		// which also skips the title.
		if (divCount == 0) {

			return;
		}
		if (maxValue - minValue <= 0) {

			return;
		}

		// vertical lines

		gr.setColor(MetalLookAndFeel.getControlShadow().brighter());

		double xstep, ystep, value;
		value = minValue;

		int i, pos;

		ystep = divCount;
		// The same step in both directions makes the grid cells square.
		xstep = divCount;

		int gridTop = insets.top + 1;
		int gridLeft = insets.left + labelWidth + 1;

		for (double d = gridLeft + xstep; d < iwidth - 2; d += xstep) {

			i = (int) d;

			try {

				gr.drawLine(i, gridTop, i, insets.top + iheight - 2);
			} catch (Exception e) {
			}
		}

		// horizontal lines

		boolean darkLine = false;
		// vi is the grid unit of the current line, starting at minValue + 1 for the first line one
		// step above the bottom; the label for that line shows vi * scale.
		int vi = (int) value + 1;
		pos = (int) ystep;

		while (pos < iheight - 1) {

			// The zero line is black and every fifth unit uses the darker shadow; the colour is
			// reset after each such line so ordinary lines stay light.
			if (vi == 0) {

				gr.setColor(Color.black);
				darkLine = true;

			} else if (vi % 5 == 0) {

				gr.setColor(MetalLookAndFeel.getControlShadow());
				darkLine = true;
			}

			// Line positions count upward from the bottom edge of the content area.
			int y = insets.top + iheight - 1 - Math.round(pos);
			int lineStart = insets.left + labelWidth + 2;
			int lineEnd = insets.left + iwidth - 2;

			gr.drawLine(lineStart, y, lineEnd, y);

			if (darkLine) {

				gr.setColor(MetalLookAndFeel.getControlShadow().brighter());
				darkLine = false;
			}

			pos += ystep;
			vi += 1;
		}

		// title

		if (title == null) {

			return;
		}

		Font sf = (MetalLookAndFeel.getSystemTextFont());
		Font f = new Font(sf.getName(), sf.getStyle(), sf.getSize() - 1);

		// get metrics
		// find string start

		FontMetrics metrics = getFontMetrics(f);
		gr.setFont(f);

		int textLen = metrics.stringWidth(title);
		// Centres the title over the plot area right of the label column: width 300, label 20 and
		// text 60 put it at 20 + 110 = 130.
		int start = labelWidth + (iwidth - textLen - labelWidth) / 2;

		// draw title rect

		gr.setColor(Color.white);
		// The white box hides the grid lines behind the text; the box sits at the top edge and the
		// baseline is fixed at y = 10.
		gr.fillRect(start - 1, 1, textLen + 2, metrics.getAscent() + 2);

		gr.setColor(MetalLookAndFeel.getPrimaryControlShadow());
		gr.drawRect(start - 2, 0, textLen + 3, metrics.getAscent() + 3);

		// draw title text

		gr.setColor(Color.black);
		gr.drawString(title, start, 10);
	}

	/**
	 * Paints margin labels.
	 */

	protected final void paintLabels(Graphics gr) {

		// get panel
		// bounds

		Insets insets = getInsets();
		final int iheight = getHeight() - insets.top - insets.bottom;

		// compute vertical spacing
		// between lines

		final int divCount = (int) Math.floor((double) (((iheight - 1) * scale)) / (maxValue - minValue));
		// Starts at the same unit and uses the same step as the grid lines, so each label belongs
		// to a line.
		int vi = minValue + 1;

		// check

		if (divCount == 0) {

			return;
		}
		if (maxValue - minValue <= 0) {

			return;
		}

		// label font

		Font sf = (MetalLookAndFeel.getSystemTextFont());
		Font f = new Font(sf.getName(), sf.getStyle(), sf.getSize() - 1);
		gr.setFont(f);
		gr.setColor(MetalLookAndFeel.getControlShadow());

		// draw labels

		int pos = divCount;
		while (pos < iheight - 1) {

			// Only every fifth unit gets a label, matching the darker grid lines.
			if ((vi % 5 == 0)) {

				String txt = Integer.toString(vi * scale);
				int len = gr.getFontMetrics().stringWidth(txt);
				// Centres the text in the label column and places its baseline 5 pixels below its
				// grid line.
				gr.drawString(txt, insets.left + 1 + labelWidth / 2 - len / 2, insets.top + 5 + iheight - 1
						- Math.round(pos));
			}

			pos += divCount;
			vi += 1;
		}
	}

	/**
	 * Computes the index of a pixel coordinate.
	 */

	protected final int indexAt(final int x, final int y) {

		int index = -1;

		// check any values

		if (values.size() == 0) {

			return index;
		}

		// get panel
		// bounds

		final Insets insets = getInsets();
		final int iwidth = getWidth() - insets.left - insets.right - 2;
		final int iheight = getHeight() - insets.top - insets.bottom;

		// compute item spacing / width

		final int bottom = iheight - 1;
		final int left = insets.left + labelWidth + 2;
		final int width = iwidth - labelWidth - 3;
		// Bars share the plot width equally; itemSpacing is 5% of a bar width, raised to 1 pixel
		// when the bar is wider than 3, so width 10 gets spacing 1.
		final int itemWidth = width / values.size();
		int itemSpacing = (int) (itemWidth * .05);

		if (itemSpacing < 1 && itemWidth > 3) {

			itemSpacing = 1;
		}

		// compute scale / px

		int pixelsPerUnit = iheight;
		if (maxValue - minValue != 0) {

			pixelsPerUnit = (int) Math.floor((iheight - 1) * scale / (maxValue - minValue));
		}

		// compute selection
	
		int relativex = x - (left);
		// Example: itemWidth 30 and spacing 1 give a divisor of 30; relativex 95 maps to index 3,
		// whose slot starts at 90, and 95 - 90 = 5 exceeds the spacing, so it is a hit, while
		// relativex 91 lands in the gap and gives -1.
		index = (int) Math.floor((double) relativex / ((itemWidth + itemSpacing - 1)));

		// check on spacing border
	
		int relativeEnd = itemWidth + itemSpacing - 1;
		int itemend = relativeEnd * index;
		int distanceFromBase = relativex - itemend;
	
		if (distanceFromBase <= itemSpacing) {
	
			index = -1;
		}
		
		// check on zero bar

		if (index > -1 && index < values.size()) {

			// get value

			double value = ((Double) values.elementAt(index)).doubleValue();
			// An entry of negative infinity has no bar and is never hit.
			if (value > Double.NEGATIVE_INFINITY) {

				// compute height

				int barHeight = (int) Math.round(Math.abs(value - minValue * scale) * pixelsPerUnit / scale);
				// Mirrors the bar height computed in paintBars; a point above the top of the bar
				// is a miss.
				int barTop = bottom - barHeight;

				// no hit above the bar

				if (y < insets.top + barTop) {

					index = -1;
				}

			} else {

				index = -1;
			}
		}

		// return

		return index;
	}

	/**
	 * Paints the bars.
	 */

	protected final void paintBars(final Graphics gr) {

		// get panel
		// bounds

		final Insets insets = getInsets();
		final int iwidth = getWidth() - insets.left - insets.right - 2;
		final int iheight = getHeight() - insets.top - insets.bottom;

		// compute item spacing / width

		final int bottom = iheight - 1;
		final int left = insets.left + labelWidth + 2;
		final int width = iwidth - labelWidth - 3;
		final int itemWidth = width / values.size();
		// When there are too many values for the width, bars would be zero pixels wide, so nothing
		// is drawn.
		if (itemWidth == 0) {

			return;
		}
		int itemSpacing = (int) (itemWidth * .05);

		if (itemSpacing < 1 && itemWidth > 3) {

			itemSpacing = 1;
		}

		// compute scale / px

		int pixelsPerUnit = iheight;
		if (maxValue - minValue != 0) {

			// Pixels per scale data units, the same spacing the grid lines use.
			pixelsPerUnit = (int) Math.floor((double) ((iheight - 1) * scale) / (maxValue - minValue));
		}

		// draw each bar

		int x = left + itemSpacing;
		// x advances by itemWidth per bar, and each bar is inset by itemSpacing inside its slot.
		for (int i = 0; i < values.size(); i++, x += itemWidth) {

			gr.setColor(ColorPalette.colorFor(i));

			// get value

			double value = ((Double) values.elementAt(i)).doubleValue();
			if (value > Double.NEGATIVE_INFINITY) {

				// compute height

				int height = (int) Math.round(Math.abs(value - minValue * scale) * pixelsPerUnit / scale);
				// Height counts from the padded minimum: value 120 with minValue 4, scale 3 and 4
				// pixels per unit gives |120 - 12| * 4 / 3 = 144 pixels.
				int y = bottom - height;

				// draw outline

				gr.drawRect(x + itemSpacing, insets.top + y, itemWidth - 2 * itemSpacing - 1, height - 1);

				double gr1 = gr.getColor().getRed();
				double gg1 = gr.getColor().getGreen();
				double gb1 = gr.getColor().getBlue();

				// check mouse over

				if (i == hoverIndex) {

					// Hover lightens the palette colour by 35 per channel, capped at 255.
					gr1 += 35;
					gg1 += 35;
					gb1 += 35;

					gr1 = gr1 > 255 ? 255 : gr1;
					gg1 = gg1 > 255 ? 255 : gg1;
					gb1 = gb1 > 255 ? 255 : gb1;

					gr.setColor(new Color((int) gr1, (int) gg1, (int) gb1));
				}

				// gradient

				double gar = gr1 + 90;
				double gag = gg1 + 90;
				double gab = gb1 + 90;

				gar = gar > 255 ? 255 : gar;
				gag = gag > 255 ? 255 : gag;
				gab = gab > 255 ? 255 : gab;

				// The fill fades linearly from the base colour at the bottom to 90 lighter at the
				// top, one horizontal line per pixel row inside the outline.
				double gsr = (gar - gr1) / (height - 2);
				double gsg = (gag - gg1) / (height - 2);
				double gsb = (gab - gb1) / (height - 2);

				for (int j = 2; j < height; j++) {

					gr.drawLine(x + itemSpacing + 1, insets.top + y + height - j,
							x + itemSpacing + itemWidth - 2 * itemSpacing - 2, insets.top + y + height - j);
					gr1 += gsr;
					gg1 += gsg;
					gb1 += gsb;

					gr.setColor(new Color((int) gr1, (int) gg1, (int) gb1));
				}

				// check selected

				if (i == selectedIndex) {

					gr.setColor(ColorPalette.colorFor(i));
					gr1 = gr.getColor().getRed();
					gg1 = gr.getColor().getGreen();
					gb1 = gr.getColor().getBlue();

					// The selection outline is the palette colour lightened by 150 per channel and
					// capped, drawn one pixel inside the bar outline.
					gr1 += 150;
					gg1 += 150;
					gb1 += 150;

					gr1 = gr1 > 255 ? 255 : gr1;
					gg1 = gg1 > 255 ? 255 : gg1;
					gb1 = gb1 > 255 ? 255 : gb1;

					gr.setColor(new Color((int) gr1, (int) gg1, (int) gb1));

					gr.drawRect(x + itemSpacing + 1, insets.top + y + 1, itemWidth - 2 * itemSpacing - 3, height - 3);
				}

			} else {

				// Marks a negative-infinity entry with "~0" just above the bottom edge, 8 pixels
				// left of the slot centre.
				gr.drawString("~0", Math.round(x + itemWidth / 2 - 8), insets.top + bottom - 1);
			}
		}
	}
}
