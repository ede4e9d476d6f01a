/*
 * Lays out a row of tab buttons in a non-floating toolbar, keeps the selection in step with a
 * tabbed panel, and lets the user drag the selected tab to a new position. Pressing a tab asks the
 * selector to select that tab's index. selectTab marks the button as selected, and paint leaves a
 * gap in the top edge lines where it sits. A drag starts on a left-button drag of a tab and tracks
 * the tab the pointer enters as the drop target, drawing a triangle marker there. On release the
 * button is reinserted among the components and move listeners are told the old and new indices.
 */
package syrodor.widgets.tabpane;

import syrodor.widgets.IconSet;
import syrodor.widgets.TabbedPanel;
import syrodor.widgets.ToolBar;
import syrodor.widgets.event.IndexRangeEvent;
import syrodor.widgets.event.IndexRangeListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalLookAndFeel;

public final class TabBar extends ToolBar {

	/**
	 * Tab buttons in display order; an index here is what the selector, the component children and
	 * the move listeners all use.
	 */
	private Vector tabs = new Vector();
	private TabButton selectedTab = null;
	private TabbedPanel selector = null;
	private Vector moveListeners = new Vector();
	/**
	 * True from the first left-button drag on a tab until the mouse is released; while set, paint
	 * draws the drop marker.
	 */
	private boolean dragging = false;
	/**
	 * Tab the pointer last entered during a drag, used as the drop target; null means drop after
	 * the last tab.
	 */
	private TabButton hoverTab = null;

	private final class TabDragHandler extends MouseAdapter implements
			MouseMotionListener {

		public final void mouseDragged(MouseEvent event) {
			// A drag always starts with the selected tab as its target, so a release without
			// entering another tab leaves the order unchanged.
			if (!dragging && SwingUtilities.isLeftMouseButton(event)) {
				dragging = true;
				hoverTab = selectedTab;
				TabBar.this.repaint();
			}
		}

		public final void mouseMoved(MouseEvent event) {
		}

		public final void mouseEntered(MouseEvent event) {
			if (dragging) {
				// Only a change of tab under the pointer updates the target; the repaint moves the
				// marker.
				if (TabBar.this.hoverTab != event.getSource()) {
					TabBar.this.hoverTab = (TabButton) event.getSource();
					TabBar.this.repaint();
				}
			}
		}

		public final void mouseReleased(MouseEvent event) {
			if (dragging) {

				int indexSelectedTab = tabs.indexOf(selectedTab);

				// The end position is the default, used when the pointer last entered the bar's
				// own area rather than a tab.
				int indexNew = tabs.size();
				if (hoverTab != null)
					indexNew = tabs.indexOf(hoverTab);

				// removing the dragged tab shifts the later positions down by one
				if (indexSelectedTab < indexNew)
					indexNew -= 1;

				// Example with four tabs: dragging tab 1 onto tab 3 gives 3 - 1 = 2, and onto the
				// end gives 4 - 1 = 3. Dragging tab 2 onto tab 0 gives 0 with no adjustment.
				// Dropping onto the right neighbour gives the tab's own index, so nothing moves.
				if (indexSelectedTab != indexNew) {

					// The border is saved and set back so the button keeps the border it had
					// before the remove and re-add.
					Border border = selectedTab.getBorder();
					TabBar.this.remove(selectedTab);
					TabBar.this.add(selectedTab, indexNew);
					selectedTab.setBorder(border);

					tabs.insertElementAt(selectedTab, indexNew);

					// Listeners receive the old and new positions, called in the order they were
					// added.
					IndexRangeEvent eventRange = new IndexRangeEvent(
							TabBar.this, indexSelectedTab, indexNew);
					for (int loop = 0; loop < moveListeners.size(); loop++) {
						IndexRangeListener listener = (IndexRangeListener) moveListeners
								.elementAt(loop);
						listener.rangeChanged(eventRange);
					}
				}

				// Cleared even when nothing moved, which also stops the drop marker being painted.
				dragging = false;

				TabBar.this.revalidate();
				TabBar.this.repaint();
			}
		}

	}

	private TabDragHandler dragHandler = new TabDragHandler();

	public TabBar(TabbedPanel selector) {
		setFloatable(false);
		this.selector = selector;
		// Entering the bar's own area past its first five pixels during a drag clears the hover
		// tab, making the end of the row the drop target.
		addMouseListener(new MouseAdapter() {
			public final void mouseEntered(MouseEvent event) {
				if (dragging && (event.getX() > 5)) {
					hoverTab = null;
					TabBar.this.repaint();
				}
			}
		});
	}

	private MouseAdapter pressListener = new MouseAdapter() {

		// Selection goes through the selector rather than straight to selectTab; presses on
		// components not in the list are ignored.
		public final void mousePressed(MouseEvent event) {
			Component source = (Component) event.getSource();
			int tab = tabs.indexOf(source);
			if (tab != -1) {
				selector.setSelectedIndex(tab);
			}
		}

	};

	public final TabButton addTab(String title, IconSet icon) {
		TabButton tab = new TabButton(title, icon);
		tab.addMouseListener(pressListener);
		tabs.addElement(tab);
		add(tab);
		// The first tab is selected at once and is its own next focus component. Each later tab is
		// linked after the previous one and back to the first, forming a ring: with three tabs,
		// focus goes 0, 1, 2, 0.
		if (tabs.size() == 1) {
			tab.setNextFocusableComponent(tab);
			selector.setSelectedIndex(0);
		} else {
			TabButton tabPrevious = (TabButton) tabs.elementAt(tabs.size() - 2);
			TabButton tabFirst = (TabButton) tabs.elementAt(0);
			tabPrevious.setNextFocusableComponent(tab);
			tab.setNextFocusableComponent(tabFirst);
		}
		// The drag handler takes both button and motion events: a drag starts the move, entering
		// tabs sets the target, and release finishes it.
		tab.addMouseListener(dragHandler);
		tab.addMouseMotionListener(dragHandler);
		return tab;
	}

	public final void selectTab(int index) {
		if (selectedTab != null) {
			selectedTab.setSelected(false);
		}
		selectedTab = null;
		// Out-of-range indices, including -1, leave no tab selected.
		if ((index > -1) && (index < tabs.size())) {
			selectedTab = (TabButton) tabs.elementAt(index);
			selectedTab.setSelected(true);
		}
	}

	/**
	 * The index must be valid for both the list and the component children, since both hold the
	 * tabs in the same order.
	 */
	public final void remove(int index) {
		tabs.removeElementAt(index);
		super.remove(index);
		repaint();
	}

	public final void updateUI() {
		super.updateUI();
		// Set after super.updateUI so that reapplying the look and feel keeps this size and
		// border.
		setMinimumSize(new Dimension(0, 2));
		setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
	}

	public final void paint(Graphics g) {
		super.paint(g);

		g.setColor(MetalLookAndFeel.getControlShadow());
		// The shadow and highlight lines along the top stop at the selected tab's edges, leaving a
		// gap where it sits.
		if (selectedTab != null) {
			g.drawLine(0, 0, selectedTab.getX(), 0);
			g.drawLine(selectedTab.getX() + selectedTab.getWidth() - 1, 0,
					getWidth() - 2, 0);
		} else {
			g.drawLine(0, 0, getWidth() - 2, 0);
		}

		g.setColor(MetalLookAndFeel.getControlHighlight());
		if (selectedTab != null) {
			g.drawLine(0, 1, selectedTab.getX() - 1, 1);
			g.drawLine(selectedTab.getX() + selectedTab.getWidth(), 1,
					getWidth() - 1, 1);
		} else {
			g.drawLine(0, 1, getWidth() - 1, 1);
		}
		g.drawLine(getWidth() - 1, 0, getWidth() - 1, 0);

		if (dragging) {
			// drop marker: a small triangle at the left edge of the hovered tab
			int pixel = 0;
			TabButton tab;
			int index = 0;
			// Sums the widths of the tabs before the hover tab; with hoverTab null the loop runs
			// to the end, putting the marker after the last tab.
			while (index < tabs.size()) {
				tab = (TabButton) tabs.elementAt(index);
				if (tab == hoverTab)
					break;
				pixel += tab.getWidth();
				index++;
			}

			g.setColor(MetalLookAndFeel.getBlack());

			// Five rows narrowing from nine pixels to one form a downward-pointing triangle whose
			// left corner is at pixel.
			g.drawLine(pixel + 0, 0, pixel + 8, 0);
			g.drawLine(pixel + 1, 1, pixel + 7, 1);
			g.drawLine(pixel + 2, 2, pixel + 6, 2);
			g.drawLine(pixel + 3, 3, pixel + 5, 3);
			g.drawLine(pixel + 4, 4, pixel + 4, 4);
		}
	}

	public final void addMoveListener(IndexRangeListener listener) {
		moveListeners.addElement(listener);
	}

	/**
	 * These package-level static accessors read and write the bar's private drag, selection and
	 * listener state.
	 */
	static final boolean isDragging(TabBar bar) {
		return bar.dragging;
	}

	static final TabButton setHoverTab(TabBar bar, TabButton tab) {
		bar.hoverTab = tab;
		return tab;
	}

	static final Vector getTabs(TabBar bar) {
		return bar.tabs;
	}

	static final TabbedPanel getSelector(TabBar bar) {
		return bar.selector;
	}

	static final boolean setDragging(TabBar bar, boolean dragging) {
		bar.dragging = dragging;
		return dragging;
	}

	static final TabButton getSelectedTab(TabBar bar) {
		return bar.selectedTab;
	}

	static final TabButton getHoverTab(TabBar bar) {
		return bar.hoverTab;
	}

	static final Vector getMoveListeners(TabBar bar) {
		return bar.moveListeners;
	}
}
