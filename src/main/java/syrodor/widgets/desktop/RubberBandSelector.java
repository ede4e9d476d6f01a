/*
 * Tracks a rubber-band rectangle on the panel from start to finish and listens for drags only
 * while it is active. Each drag moves the free corner, selects the components that meet the
 * rectangle, and repaints the union of the old and new rectangles. drawRubberBand paints the
 * outline in XOR mode. finish detaches the listener and, if any drag happened, repaints the last
 * area and applies the panel's selection again.
 */
package syrodor.widgets.desktop;

import syrodor.widgets.DesktopPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

public final class RubberBandSelector extends MouseMotionAdapter {
	
	protected DesktopPanel panel = null;
	
	protected boolean active = false;
	protected Color outlineColor = Color.gray;
	
	/**
	 * Records whether any drag arrived, so a plain click makes no selection here.
	 */
	protected boolean moved = false;
	/**
	 * The anchor is fixed at start while the current corner follows the drag; each use rebuilds
	 * the box with min and max.
	 */
	protected int anchorX = 0;
	protected int anchorY = 0;
	protected int currentX = 0;
	protected int currentY = 0;
	
	public RubberBandSelector(DesktopPanel rbCanvas) {
		panel = rbCanvas;
	}
	
	public final void start(int x, int y) {
		currentX = x;
		anchorX = x;
		currentY = y;
		anchorY = y;
		moved = false;
		// The motion listener is attached only while a band is live and is removed in finish.
		panel.addMouseMotionListener(this);
		active = true;
	}
	
	public final void finish() {
		active = false;
		panel.removeMouseMotionListener(this);
		if (moved) {
			int oldX1 = (anchorX < currentX) ? anchorX : currentX;
			int oldY1 = (anchorY < currentY) ? anchorY : currentY;
			int oldX2 = (currentX > anchorX) ? currentX : anchorX;
			int oldY2 = (currentY > anchorY) ? currentY : anchorY;
			panel.repaint(oldX1, oldY1, oldX2 - oldX1, oldY2 - oldY1);
			// Force rubber band's current state as selection.
			panel.selectComponents(panel.getSelection(), false, false);
		}
	}
	
	public final void drawRubberBand(Graphics g) {
		if (!active) { return; }
		int dX = currentX - anchorX;
		int dY = currentY - anchorY;
		int x = (dX < 0) ? currentX : anchorX;
		int y = (dY < 0) ? currentY : anchorY;
		int width = Math.abs(dX);
		int height = Math.abs(dY);
		// XOR against the background, so drawing the same outline twice restores the pixels.
		g.setXORMode(panel.getBackground());
		g.setColor(outlineColor);
		g.drawRect(x, y, width - 1, height - 1);
		g.setPaintMode();
	}
	
	public final void mouseDragged(MouseEvent e) {
		if (!moved) {
			// The first drag clears the earlier selection, so a band replaces the selection
			// instead of adding to it.
			panel.clearSelection(); // Clear previous selection state.
			moved = true;
		}
		int oldX1 = (anchorX < currentX) ? anchorX : currentX;
		int oldY1 = (anchorY < currentY) ? anchorY : currentY;
		int oldX2 = (currentX > anchorX) ? currentX : anchorX;
		int oldY2 = (currentY > anchorY) ? currentY : anchorY;
		currentX = e.getX();
		currentY = e.getY();
		int x1 = (anchorX < currentX) ? anchorX : currentX;
		int y1 = (anchorY < currentY) ? anchorY : currentY;
		int x2 = (currentX > anchorX) ? currentX : anchorX;
		int y2 = (currentY > anchorY) ? currentY : anchorY;
		// Redraw last rectangle and select components
		panel.selectRegion(x1, y1, x2, y2, false, true);
		// Repaints the union so a shrinking band erases its old outline, e.g. old (10,10)-(50,50)
		// and new (10,10)-(30,60) repaint (10,10) at 40x50.
		x1 = (x1 < oldX1) ? x1 : oldX1;
		y1 = (y1 < oldY1) ? y1 : oldY1;
		x2 = (x2 > oldX2) ? x2 : oldX2;
		y2 = (y2 > oldY2) ? y2 : oldY2;
		panel.repaint(x1, y1, x2 - x1, y2 - y1);
	}
	
	public final boolean isActive() { return active; }

}
