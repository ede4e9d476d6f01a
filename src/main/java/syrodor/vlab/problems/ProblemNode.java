package syrodor.vlab.problems;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Specialized node in a repository tree that represents an individual problem document.
 */
final class ProblemNode extends DefaultMutableTreeNode {
    private String title, url, author, description;

    /**
     * Constructor.
     *
     * @param title The title of the problem.
     * @param url The URI pointing to the problem document on disk or on the Web.
     * @param author The name of the problem's author or software provider.
     * @param description The textual description of the problem.
     */
    ProblemNode(String title, String url, String author, String description) {
        // Children are disallowed, so this is always a leaf. The title is the user object, so it
        // is the label the tree shows.
        super(title, false);
        this.title = title;
        // Kept as written in the index. A relative URL is resolved against the enclosing
        // repository only when the node is selected in RepositoryPanel.
        this.url = url;
        this.author = author;
        this.description = description;
    }

    /**
     * Returns the problem's title.
     *
     * @return The problem's title.
     */
    final String getTitle() { return title; }

    /**
     * Returns the URI to the problem's document.
     *
     * @return The URI of the problem document.
     */
    final String getUrl() { return url; }

    /**
     * Gets the name of the problem's author or software provider.
     *
     * @return The author or provider of the problem document.
     */
    final String getAuthor() { return author; }

    /**
     * Returns the textual description of the problem document.
     *
     * @return The textual description of the problem.
     */
    final String getDescription() { return description; }
}
