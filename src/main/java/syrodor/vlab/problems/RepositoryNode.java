package syrodor.vlab.problems;

import syrodor.storage.text.TextLoader;
import syrodor.storage.text.xml.XmlDocument;
import syrodor.storage.text.xml.Element;
import syrodor.storage.text.xml.XmlParser;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Specialized node in a repository tree that is dynamically populated only when
 * it is expanded in the UI.
 */
public final class RepositoryNode extends DefaultMutableTreeNode {
    private String url;
    private boolean loaded = false;

    /**
     * Constructor.
     *
     * @param name The name of this repository, as specified in its parent's index.
     * @param url The URL of an index document that describes the structure of
     * documents in the repository represented by this node.
     * @param parent The parent of this node, which is required for resolving
     * relative URLs.
     */
    public RepositoryNode(String name, String url, TreeNode parent) {
        // Children are allowed. isLeaf below reports false, so the expand handle shows before the
        // index has been fetched.
        super(name, true);

        // Resolve the absolute (as opposed to relative) URI of this repository.
        if (!url.matches("[A-Za-z][A-Za-z0-9+.-]*:.*")) {
            // Find the node serving as the first ancestral container.
            TreeNode ancestor = parent;
            // The node is not yet attached when constructed, so the walk starts from the parent
            // argument. It stops at the first node that knows an index URL.
            while ((ancestor != null) && !(ancestor instanceof RepositoryNode) &&
                    !(ancestor instanceof GroupNode)) {
                ancestor = ancestor.getParent();
            }

            // Resolve the relative URL using the ancestor's URL as the base.
            if (ancestor != null) {
                String base = null;

                if (ancestor instanceof RepositoryNode) {
                    base = ((RepositoryNode)ancestor).getUrl();
                } else {
                    base = ((GroupNode)ancestor).getSource();
                }

                if (base.indexOf("/") > -1) {
                    // Keeps the base up to its last '/'. Base "sets/index.xml" with
                    // "chem/index.xml" gives "sets/chem/index.xml". A base with no '/' leaves the
                    // URL unchanged.
                    String prefix = base.substring(0, base.lastIndexOf("/") + 1);
                    url = prefix + url;
                }
            }
        }

        setUrl(url);
    }

    public final boolean isLeaf() { return false; }

    /**
     * Returns the number of children this node has.
     *
     * @return The number of children.
     */
    public final int getChildCount() {
        if (!loaded) {
            // Set before loading because DefaultMutableTreeNode.add calls getChildCount on this
            // node. Without it, loading would recurse. A failed load is never retried, and the
            // node stays empty.
            loaded = true;
            loadChildren(this);
        }

        return super.getChildCount();
    }

    /**
     * Loads the repository elements described in the specified index file URI
     * as child nodes of the specified repository node.
     *
     * @param repositoryNode The node under which child nodes will be loaded.
     */
    protected final void loadChildren(RepositoryNode repositoryNode) {
        try {
            // Parse the remote repository index.
            String indexText = TextLoader.readText(url);
            XmlDocument indexDocument = XmlParser.parse(indexText);
            Element rootElement = indexDocument.getRootElement();

            // Populate the tree model.
            RepositoryLoader loader = new RepositoryLoader();
            loader.loadNodes(rootElement, repositoryNode, url);
        } catch (Exception e) {
            // Failure leaves any children added before the error in place.
            JOptionPane.showMessageDialog(null, "Could not connect to the specified repository!",
                    "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Returns the repository node's index URL.
     *
     * @return The URL of the repository index.
     */
    final String getUrl() { return url; }

    /**
     * Sets the URL of the repository's index.
     *
     * @param url The URL of the repository's index.
     */
    public final void setUrl(String url) { this.url = url; }
}
