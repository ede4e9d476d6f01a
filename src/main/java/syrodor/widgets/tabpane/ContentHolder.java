package syrodor.widgets.tabpane;

import java.awt.Component;

/**
 * The part of a TabbedPanel that shows the selected tab's component.  Implementors are
 * Components.
 */
public interface ContentHolder {

	/**
	 * Shows the given component in place of the previous one.
	 */
	public void showComponent(Component component);
}
