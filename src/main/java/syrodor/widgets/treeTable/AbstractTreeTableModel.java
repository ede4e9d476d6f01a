package syrodor.widgets.treeTable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * The tree part of a TreeTableModel, around a root.  Subclasses give the children of a node and
 * the columns.
 */
public abstract class AbstractTreeTableModel implements TreeTableModel {

    /**
     * The root of the tree.
     */
    protected Object root;

    /**
     * The listeners of this model.
     */
    protected EventListenerList listenerList = new EventListenerList();

    /**
     * Create a model around the given root.
     */
    public AbstractTreeTableModel(Object root) {
        this.root = root;
    }

    public Object getRoot() {
        return root;
    }

    /**
     * Returns the index of the child among the children of parent, or -1.
     */
    public int getIndexOfChild(Object parent, Object child) {
        for (int i = 0; i < getChildCount(parent); i++) {
            if (getChild(parent, i).equals(child)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Nodes are not edited through the tree, so this does nothing.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }
}
