/*
 * Draws a toolbar button as a tab, with a hand-painted outline and a slanted lower-left corner,
 * and switches among three icons for the normal, hover and selected states. The selected flag
 * decides both which icon shows and how paint draws the edges. Unselected tabs are filled with the
 * control shadow colour and get dark and light lines across the top.
 */
package syrodor.widgets.tabpane;

import syrodor.widgets.ActionButton;
import syrodor.widgets.IconSet;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.plaf.metal.MetalLookAndFeel;

public final class TabButton extends ActionButton {

	private boolean selected = false;
	/**
	 * The three icons come from the IconSet given to the constructor and stay null without one.
	 */
	private ImageIcon icon = null;
	private ImageIcon rolloverIcon = null;
	private ImageIcon selectedIcon = null;
	private TabButtonHoverListener hoverListener = new TabButtonHoverListener();

	private final class TabButtonHoverListener extends MouseAdapter {

		/**
		 * Hover swaps icons only on unselected tabs, so the selected icon stays while the pointer
		 * passes over.
		 */
		public final void mouseEntered(MouseEvent event) {
			if (!selected)
				TabButton.this.setIcon(rolloverIcon);
		}

		public final void mouseExited(MouseEvent event) {
			if (!selected)
				TabButton.this.setIcon(icon);
		}

	}

	TabButton() {
		this("Tab");
	}

	TabButton(String text) {
		this(text, null);
	}

	TabButton(String text, IconSet icons) {
		super(text);
		// The rollover icon is taken from the set's pressed icon and the selected icon from its
		// disabled icon; with no set, the tab shows text only.
		if (icons != null) {
			this.icon = icons.getNormalIcon();
			this.rolloverIcon = icons.getPressedIcon();
			this.selectedIcon = icons.getDisabledIcon();
		}
		setIcon(icon);
		setBackground(MetalLookAndFeel.getControlShadow());
		addMouseListener(hoverListener);
	}

	public final void updateUI() {
		super.updateUI();
		setBorderPainted(false);
		setFocusPainted(false);
		setContentAreaFilled(false);
		// A selected tab keeps its current background when the look and feel is reapplied.
		if (!selected)
			setBackground(MetalLookAndFeel.getControlShadow());
	}

	public final void paint(Graphics g) {
		// Unselected tabs are filled by hand because the content area fill is turned off in
		// updateUI.
		if (!selected) {
			g.setColor(MetalLookAndFeel.getControlShadow());
			g.fillRect(0, 0, getWidth(), getHeight());
		}

		super.paint(g);

		g.setColor(MetalLookAndFeel.getControlHighlight());
		g.drawLine(5, getHeight() - 1, this.getWidth(), getHeight() - 1);
		g.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
		// Selected and unselected tabs swap the left highlight and dark edge by one pixel, and the
		// slanted corner line shifts with them.
		if (selected) {
			g.drawLine(2, getHeight() - 5, 4, getHeight() - 3);
			g.drawLine(1, 0, 1, getHeight() - 6);
		} else {
			g.drawLine(1, getHeight() - 5, 4, getHeight() - 2);
			g.drawLine(0, 0, 0, getHeight() - 6);
		}

		if (selected) {
			g.setColor(MetalLookAndFeel.getControlShadow());
			g.drawLine(0, 0, 0, getHeight() - 6);
		} else {
			g.setColor(MetalLookAndFeel.getControlDarkShadow());
			g.drawLine(1, 0, 1, getHeight() - 6);
		}
		g.drawLine(5, getHeight() - 2, getWidth() - 2, getHeight() - 2);
		g.drawLine(getWidth() - 2, getHeight() - 2, getWidth() - 2, 0);
		if (selected) {
			g.drawLine(1, getHeight() - 5, 4, getHeight() - 2);
		} else {
			g.drawLine(2, getHeight() - 5, 4, getHeight() - 3);
		}

		// Pixels below the slant in the bottom-left corner are painted in the control colour. The
		// column lengths shrink from five to one, cutting the corner diagonally.
		g.setColor(MetalLookAndFeel.getControl());
		g.drawLine(0, getHeight() - 5, 0, getHeight() - 1);
		g.drawLine(1, getHeight() - 4, 1, getHeight() - 1);
		g.drawLine(2, getHeight() - 3, 2, getHeight() - 1);
		g.drawLine(3, getHeight() - 2, 3, getHeight() - 1);
		g.drawLine(4, getHeight() - 1, 4, getHeight() - 1);

		// Only unselected tabs get the dark and light lines across the top.
		if (!selected) {
			g.setColor(MetalLookAndFeel.getControlDarkShadow());
			g.drawLine(0, 0, getWidth() - 1, 0);
			g.setColor(MetalLookAndFeel.getControlHighlight());
			g.drawLine(0, 1, getWidth() - 1, 1);
		}
	}

	public final boolean isSelected() {
		return this.selected;
	}

	/**
	 * The flag also picks the icon, so deselecting restores the normal icon even while the pointer
	 * is over the tab.
	 */
	public final void setSelected(boolean selected) {
		this.selected = selected;
		if (this.selected)
			setIcon(selectedIcon);
		else
			setIcon(icon);
	}

	static final boolean readSelected(TabButton tab) {
		return tab.selected;
	}

	static final ImageIcon readRolloverIcon(TabButton tab) {
		return tab.rolloverIcon;
	}

	static final ImageIcon readIcon(TabButton tab) {
		return tab.icon;
	}
}
