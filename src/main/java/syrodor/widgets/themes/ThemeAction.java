/*
 * Applies a Metal theme when triggered: it installs the theme, reloads the Metal look and feel,
 * refreshes the target's component tree and marks itself as the selected action. A static field
 * shared by all instances holds the last applied action so it can be deselected.
 */
package syrodor.widgets.themes;

import syrodor.widgets.ToolAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

public final class ThemeAction extends ToolAction {

	private static ThemeAction current = null;
	private JComponent target = null;
	private MetalTheme theme = null;

	public ThemeAction(MetalTheme theme, JComponent target) {
		super(theme.getName());
		this.target = target;
		this.theme = theme;
	}

	public final void actionPerformed(ActionEvent event) {
		MetalLookAndFeel.setCurrentTheme(theme);
		// The theme takes effect only after the look and feel is set again and the tree's UIs are
		// updated. Failures are printed, and the selection still moves to this action.
		try {
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
			SwingUtilities.updateComponentTreeUI(target);
			target.revalidate();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		if (current != null)
			current.setSelected(false);

		current = this;
		setSelected(true);

	}

	public final String toString() {
		return theme.getName();
	}

	public static final ThemeAction getCurrent() {
		return current;
	}

	public static final void setCurrent(ThemeAction action) {
		current = action;
	}
}
