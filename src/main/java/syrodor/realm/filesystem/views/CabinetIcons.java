package syrodor.realm.filesystem.views;

import syrodor.realm.filesystem.CabinetEntry;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * <p>The icons of a <code>FileTree</code>: the look and feel's folder icons, and its leaf icon
 * for every entry type.</p>
 */

public class CabinetIcons implements Cloneable
{
	public CabinetIcons() { }
	
	/**
	 * Returns the icon of an entry type, or null when the type has none of its own.
	 */
	public Icon iconForPath(String type)
	{
		return UIManager.getIcon("Tree.leafIcon");
	}
	
	public Icon getIcon(FileNode node, boolean expanded)
	{
		if (node.getAllowsChildren()) {
			return UIManager.getIcon(expanded ? "Tree.openIcon" : "Tree.closedIcon");
		}
		return iconForPath(((CabinetEntry)node.getUserObject()).getType());
	}
	
	public Object clone()
	{
		return new CabinetIcons();
	}
}
