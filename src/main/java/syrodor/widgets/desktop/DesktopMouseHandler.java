/*
 * Routes mouse presses, releases and clicks on a desktop panel to its components, its selection,
 * its drag handler and its rubber band. The constructor registers this object on the panel as both
 * mouse listener and selection listener. A press first ends any open interaction and records the
 * button and modifiers. On a component it changes the selection and may start a drag; in empty
 * space it starts a rubber band. A release sends the point to the pressed component and ends the
 * interaction, while onSelected remembers the shift-click anchor and notes that a selection
 * happened.
 */
package syrodor.widgets.desktop;

import syrodor.widgets.DesktopPanel;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

public final class DesktopMouseHandler
	extends MouseAdapter
	implements SelectionListener {

	/**
	 * Set by mousePressed and cleared by endInteraction, which checks selecting first and so ends
	 * at most one of the two per call.
	 */
	protected boolean dragging = false;
	protected boolean selecting = false;
	protected boolean controlDown = false;
	protected boolean shiftDown = false;
	protected boolean rightButton = false;
	protected DesktopComponent pressedItem = null;
	/**
	 * Changed only when a selection event holds exactly one component, so it stays the shift-click
	 * anchor through later multi-selections.
	 */
	protected DesktopComponent selectedItem = null;
	/**
	 * Reset when a rubber band starts and set by onSelected; mouseReleased reads it to decide
	 * whether an empty-area press clears the selection.
	 */
	protected boolean selectionMade = false;
	
	protected DesktopPanel panel = null;
	
	public DesktopMouseHandler(DesktopPanel desktopCanvas) {
		panel = desktopCanvas;
		desktopCanvas.addMouseListener(this);
		desktopCanvas.addSelectionListener(this);
	}
	
	public final void mouseClicked(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		DesktopComponent source = panel.componentAt(x, y);
		if (source != null) {
			// Converts to component-local coordinates, e.g. a click at (50,40) on a component at
			// (30,20) passes (20,20).
			source.clickAt(x - source.getX(), y - source.getY(), e.getClickCount());
		}
	}
	
	public final void mousePressed(MouseEvent e) {
		// Closes any rubber band or drag left open, so a missed release cannot leave one running.
		endInteraction();
		// Any button other than left, including middle, takes the right-button path.
		rightButton = !(javax.swing.SwingUtilities.isLeftMouseButton(e));
		shiftDown = e.isShiftDown();
		controlDown = e.isControlDown();
		int x = e.getX();
		int y = e.getY();
		DesktopComponent item = panel.componentAt(x, y);
		pressedItem = item;
		if (item != null) {
			if (!rightButton) {
				item.pressAt(x - item.getX(), y - item.getY());
				if (shiftDown) { // Bounding area of the last selected and the present component.
					// With no remembered single selection, a shift-press changes nothing.
					if (selectedItem != null) {
						int itemX = item.getX();
						int itemY = item.getY();
						// Example: item at (10,10) sized 20x20 and selected item at (50,5) sized
						// 10x10 give the box (10,5) to (60,30).
						int itemR = itemX + item.getWidth2();
						int itemB = itemY + item.getHeight2();
						int selectedX = selectedItem.getX();
						int selectedY = selectedItem.getY();
						int selectedR = selectedX + selectedItem.getWidth2();
						int selectedB = selectedY + selectedItem.getHeight2();
						int leftX = (itemX < selectedX) ? itemX : selectedX;
						int leftY = (itemY < selectedY) ? itemY : selectedY;
						int rightX = (itemR > selectedR) ? itemR : selectedR;
						int rightY = (itemB > selectedB) ? itemB : selectedB;
						// Passes the corners of the box spanning both items, not a width and
						// height, and selects every component that meets the box.
						panel.repaintArea(leftX, leftY, rightX, rightY);
						panel.selectRegion(leftX, leftY, rightX, rightY, true, true);
					}
				} else if (controlDown) { // Toggle component in the selection.
					if (item.isEnabled()) {
						panel.toggleSelection(item);
					} else {
						panel.addToSelection(item);
					}
				} else { 
					if (!item.isEnabled()) { // Select component.
						panel.select(item);
					} else {
						panel.selectComponents(panel.getSelection());
					}
				}
				// A drag starts only if containsPoint accepts the local point; release still calls
				// dragAt on the pressed item either way.
				if (item.containsPoint(x - item.getX(), y - item.getY())) {
					dragging = true;
					panel.getDragHandler().begin(x, y);
				}
			} else if (!(controlDown || shiftDown)) {
				if (!item.isEnabled()) { // Select component.
					panel.select(item);
					return;
				}
			}
		} else {
			// A press in empty space starts a rubber band, and selectionMade is reset so that
			// release can tell whether any selection event arrived.
			selecting = true;
			panel.getRubberBand().start(x, y);
			selectionMade = false;
		}
	}
	
	public final void mouseReleased(MouseEvent e) {
		if (pressedItem != null) {
			int x = e.getX();
			int y = e.getY();
			// Sends the release point, in local coordinates, to the pressed component even when no
			// drag began or the right button was used.
			pressedItem.dragAt(x - pressedItem.getX(), y - pressedItem.getY());
		}
		// Mousedown occurred in an empty area; if no components were selected,
		// clear selection.
		if (selecting) { if (!selectionMade) { panel.clearSelection(); } }
		// Runs after the clear check so that selecting is still true when that check reads it.
		endInteraction();
	}
	
	public final void onSelected(PayloadEvent e) {
		// Expects the payload to be a Vector of DesktopComponent; any other value fails the cast.
		Vector selection = (Vector) e.getValue();
		if (selection.size() == 1) {
			selectedItem = (DesktopComponent) selection.elementAt(0);
		}
		selectionMade = true;
	}
	
	public final void setSolution(PayloadEvent e) { }
	
	private void endInteraction() {
		if (selecting) {
			panel.getRubberBand().finish();
			selecting = false;
		} else if (dragging) {
			panel.getDragHandler().end();
			dragging = false;
		}
	}

}
