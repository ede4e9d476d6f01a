/*
 * Adapts a DefaultMutableTreeNode tree to the tree-table model by casting each node and delegating
 * leaf, child and count queries to it. It exposes one unnamed column whose value is the node
 * itself and whose class is looked up by name once.
 */
package syrodor.vlab.problems;

import syrodor.widgets.treeTable.AbstractTreeTableModel;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Specialized tree model for representing the contents of a problem repository in a tree.
 */
final class ProblemTreeTableModel extends AbstractTreeTableModel {
    /**
     * Cached across all instances after the first getColumnClass call.
     */
    static Class tableModelClass;

    /**
     * Constructor.
     *
     * @param root The root node of the tree model.
     */
    ProblemTreeTableModel(DefaultMutableTreeNode root) { super(root); }

    public final boolean isLeaf(Object node) {
        return ((DefaultMutableTreeNode)node).isLeaf();
    }
    public final Object getChild(Object node, int numChild) {
        return ((DefaultMutableTreeNode)node).getChildAt(numChild);
    }
    public final int getChildCount(Object node) {
        return ((DefaultMutableTreeNode)node).getChildCount();
    }

    /**
     * Single column, so the tree itself is the whole table.
     */
    public final int getColumnCount() { return 1; }

    /**
     * Returns the same TreeTableModel class for any column index.
     */
    public final Class getColumnClass(int column) {
        if (tableModelClass == null) {
            tableModelClass = loadClass("syrodor.widgets.treeTable.TreeTableModel");
        }
        return tableModelClass;
    }
    public final String getColumnName(int column) { return ""; }

    /**
     * Returns the node itself, so the column's renderer receives the tree node.
     */
    public final Object getValueAt(Object node, int column) { return node; }

    static final Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an error so getColumnClass needs no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
