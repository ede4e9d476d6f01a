/*
 * Sizes the in-place editor for FileTree rows by taking the node's icon from the FileTreeRenderer
 * and shifting the text past it; isCellEditable answers false for every event.
 */
package syrodor.realm.filesystem.views;

import syrodor.widgets.tree.RendererAwareTreeEditor;

import java.util.EventObject;

import javax.swing.JTree;

public final class FileTreeCellEditor extends RendererAwareTreeEditor
{
	public FileTreeCellEditor(FileTree tree, FileTreeRenderer renderer)
	{
		super(tree, renderer);
	}

	protected final void determineOffset(JTree tree, Object value, boolean selected, 
	boolean expanded, boolean leaf, int row)
    {
        FileNode node = (FileNode)value;
        // Get the icon associated with the Tree object
        editingIcon = ((FileTreeRenderer)renderer).getNodeIcon(node, expanded);
        // The offset sums the icon-text gap and the icon width, so a 4-pixel gap and a 16-pixel
        // icon give 20.
        offset = 0;
        if(renderer != null)
            offset += renderer.getIconTextGap();
        if(editingIcon != null)
            offset += editingIcon.getIconWidth();
    }

    public final boolean isCellEditable(EventObject event)
    {
    	return false;
    }
}
