package syrodor.vladmin.widgets;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 *	public abstract class Capplet
 *
 *	A panel of the VLAdmin program shown in the capplet pane.  Supplies the
 *  label and icons used for its entry in the capplet list.
 */

public abstract class Capplet extends JPanel {
	/**
	 * Empty by default, so the list entry and header caption show blank.
	 */
	public String toString() {
		return "";
	}
	
	public ImageIcon getIcon() {
		return null;
	}
	
	/**
	 * Null makes the renderer use getIcon.
	 */
	public ImageIcon getSelectedIcon() {
		return null;
	}
}
