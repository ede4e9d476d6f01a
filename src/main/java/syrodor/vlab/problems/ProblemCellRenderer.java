/*
 * Draws repository tree cells with an icon chosen from the node's class, keeping the default text
 * and colours. Group, repository and directory nodes each get their own icon, repositories split
 * by URL scheme, and anything else gets the problem icon.
 */
package syrodor.vlab.problems;

import syrodor.widgets.ImageLoader;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Specialized cell renderer that replaces the default cell icons, displaying
 * icons suitable for problem repository trees.
 */
final class ProblemCellRenderer extends DefaultTreeCellRenderer {
    /**
     * Loaded once when the class is initialized and shared by every renderer instance.
     */
    private static final ImageIcon
            groupIcon = ImageLoader.loadImageIcon("images/repositoryGroup.gif"),
            remoteIcon = ImageLoader.loadImageIcon("images/repositoryRemote.gif"),
            localIcon = ImageLoader.loadImageIcon("images/repositoryLocal.gif"),
            problemIcon = ImageLoader.loadImageIcon("images/homeworkProblem.gif"),
            folderIcon = ImageLoader.loadImageIcon("images/folder.gif");

    public final Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The superclass sets text, colours and selection state; only the icon is replaced
        // afterwards.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        // Replace the tree cell icon based on the node type.
        if (value instanceof GroupNode) {
            setIcon(groupIcon);
        } else if (value instanceof RepositoryNode) {
            // Differentiate local repositories from remote repositories.
            String url = ((RepositoryNode)value).getUrl();
            if (url.startsWith("http://") || url.startsWith("https://")) {
                setIcon(remoteIcon);
            } else {
                setIcon(localIcon);
            }
        } else if (value instanceof DirectoryNode) {
            setIcon(folderIcon);
        } else {
            // Covers ProblemNode and any other node type, such as a plain DefaultMutableTreeNode.
            setIcon(problemIcon);
        }

        // The same component is returned and reconfigured for every cell.
        return this;
    }
}
