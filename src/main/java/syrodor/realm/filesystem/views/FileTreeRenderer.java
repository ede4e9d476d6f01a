package syrodor.realm.filesystem.views;

import syrodor.widgets.tree.CloneableTreeCellRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;

/**
 * <p>Shows a <code>FileNode</code> by its label, with the icon its <code>CabinetIcons</code>
 * give.</p>
 */

public final class FileTreeRenderer extends CloneableTreeCellRenderer
{
	private CabinetIcons icons = new CabinetIcons();
	
	
	public FileTreeRenderer() { }
	
	/**
	 * Replaces the icons, for example with a stockroom's.
	 */
	public final void setIcons(CabinetIcons icons)
	{
		this.icons = icons;
	}
	
	public final Icon getNodeIcon(FileNode node, boolean expanded)
	{
		return icons.getIcon(node, expanded);
	}
	
	public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
		boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		FileNode node = (FileNode)value;
		super.getTreeCellRendererComponent(tree, node.getLabel(), selected, expanded, leaf, row,
			hasFocus);
		setIcon(getNodeIcon(node, expanded));
		return this;
	}
	
	/**
	 * The copy gets its own copy of the icons.
	 */
	public final Object clone()
	{
		FileTreeRenderer copy = new FileTreeRenderer();
		copy.setIcons((CabinetIcons)icons.clone());
		return copy;
	}
}
