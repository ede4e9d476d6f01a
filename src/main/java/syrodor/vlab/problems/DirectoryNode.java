package syrodor.vlab.problems;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Specialized node in a problem repository tree that serves as a holder for other
 * nodes inside the tree.
 */
final class DirectoryNode extends DefaultMutableTreeNode {
    /**
     * Constructor.
     *
     * @param name The node's name.
     */
    DirectoryNode(String name) { super(name, true); }
}
