package syrodor.vlab.problems;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Specialized node in a repository tree that serves as a holder for other nodes
 * inside the tree.
 */
final class GroupNode extends DefaultMutableTreeNode {
    /**
     * The index this group was read from. A RepositoryNode created beneath this group uses it as
     * the base for a relative index URL.
     */
    private String source = null;

    /**
     * Constructor.
     *
     * @param name The node's name.
     * @param source The URI of the repository index that loaded this group node.
     */
    GroupNode(String name, String source) {
        super(name, true);
        this.source = source;
    }

    /**
     * Returns the repository index URI.
     *
     * @return The URI for this group's repository index.
     */
    public final String getSource() { return source; }
}
