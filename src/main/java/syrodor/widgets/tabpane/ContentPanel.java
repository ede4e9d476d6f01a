/*
 * Shows a single child centered in a border layout, replacing the previous child on each call.
 */
package syrodor.widgets.tabpane;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public final class ContentPanel extends JPanel implements ContentHolder {

	private Component content;

	public ContentPanel() {
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		setLayout(new BorderLayout());
	}

	public final void showComponent(Component component) {
		if (content != null) {
			remove(content);
		}
		// Null is swapped for an empty panel, so the previous view is still cleared.
		if (component == null) {
			component = new JPanel();
		}
		content = component;
		add(content, BorderLayout.CENTER);
		revalidate();
	}
}
