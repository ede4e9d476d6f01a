package syrodor.widgets.treeTable;

import javax.swing.tree.TreeModel;

/**
 * A tree model whose nodes also have values in columns.  The column whose class is
 * TreeTableModel.class shows the tree itself.
 */
public interface TreeTableModel extends TreeModel {

    /**
     * Returns the number of columns.
     */
    public int getColumnCount();

    /**
     * Returns the name of the given column.
     */
    public String getColumnName(int column);

    /**
     * Returns the class of the values of the given column.
     */
    public Class getColumnClass(int column);

    /**
     * Returns the value of the given node in the given column.
     */
    public Object getValueAt(Object node, int column);
}
