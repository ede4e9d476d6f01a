package syrodor.vlab.problems;

import syrodor.storage.text.xml.Element;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Utility class that recursively populates a tree with nodes based on a tree
 * description in a repository index file.
 */
public final class RepositoryLoader {
    /**
     * Constructor.
     */
    protected RepositoryLoader() { super(); }

    /**
     * Loads tree nodes from the specified document element.
     *
     * @param root The root of the document object model, as represented by an XML <b>ELEMENT</b>.
     * @param parentNode The parent node under which nodes loaded from <i>root</i>
     * will descend from.
     * @param source The URI of the document from which all the tree nodes to be
     * loaded were extracted from.
     */
    protected final void loadNodes(Element root, DefaultMutableTreeNode parentNode,
            String source) {
        // Non-element children, such as text between tags, are skipped.
        Enumeration children = root.getChildren();

        // For each child node, either recursively process inner nodes using the same
        // algorithm, or deserialize the node as it is expected to describe a leaf.
        while (children.hasMoreElements()) {
            Object child = children.nextElement();
            if (!(child instanceof Element)) continue;
            Element node = (Element)child;
            String childName = node.getName();

            // Add a repository node that loads the index pointed to by its url on demand.
            if (childName.equals("REPOSITORY")) {
                String name = node.getText();
                // A missing index attribute becomes "", which RepositoryNode resolves to the
                // directory of the enclosing index.
                String url = node.getAttributeOrDefault("index", "");
                // The constructor resolves the URL against parentNode, so parentNode must be the
                // node it is added to.
                RepositoryNode subRepository = new RepositoryNode(name, url, parentNode);
                parentNode.add(subRepository);
            }

            // Create a new group node and recursively walk the tree structure beneath it.
            else if (childName.equals("GROUP")) {
                String name = node.getAttribute("name");
                // The group is attached only after its children are loaded. A nested repository's
                // ancestor walk therefore stops at this group and takes its base from source.
                GroupNode groupNode = new GroupNode(name, source);
                // source is passed on unchanged, so groups nested at any depth share the same
                // index URL.
                loadNodes(node, groupNode, source);
                parentNode.add(groupNode);
            }

            // Create a new problem node instance.
            else if (childName.equals("PROBLEM")) {
                // Missing parts stay empty strings, never null. If a tag repeats, the last one
                // wins. Unknown tags are ignored.
                String title = "", url = "", author = "", description = "";
                url = node.getAttributeOrDefault("url", "");
                Enumeration problemChildren = node.getChildren();

                // Extract the problem metadata.
                while (problemChildren.hasMoreElements()) {
                    Object problemChild = problemChildren.nextElement();
                    if (!(problemChild instanceof Element)) continue;
                    Element problemChildNode = (Element)problemChild;

                    // Extract the title of the problem.
                    if (problemChildNode.getName().equals("TITLE")) {
                        title = problemChildNode.getText();
                    }

                    // Extract the author or software provider of the problem.
                    else if (problemChildNode.getName().equals("AUTHOR")) {
                        author = problemChildNode.getText();
                    }

                    // Extract the description of the problem.
                    else if (problemChildNode.getName().equals("DESCRIPTION")) {
                        description = problemChildNode.getText();
                    }
                }

                // Create and add the problem node instance to the document entry.
                ProblemNode problemNode = new ProblemNode(title, url, author, description);
                parentNode.add(problemNode);
            } else if (childName.equals("DIRECTORY")) {
                String name = node.getAttributeOrDefault("name", "");
                DirectoryNode directoryNode = new DirectoryNode(name);
                // A directory records no source. It is attached only after its children are
                // loaded.
                loadNodes(node, directoryNode, source);
                parentNode.add(directoryNode);
            }
        }
    }
}
