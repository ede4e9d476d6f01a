package syrodor.widgets;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import syrodor.widgets.treeTable.TreeTableModel;

/**
 * A table whose rows are the visible rows of a tree.  The column whose class is
 * TreeTableModel.class shows the tree; a click there reaches the tree, so its nodes open and
 * close.  The table's selection and the tree's follow each other.  Enter or a double-click fires
 * "ApproveSelection" to the action listeners, Escape fires "CancelSelection".
 */
public class TreeTable extends JTable {


    /**
     * The tree that paints the tree column.
     */
    protected TreeRenderer tree;

    /**
     * The tree table model.
     */
    protected TreeTableModel treeModel;

    /**
     * True while one selection is being copied into the other.
     */
    private boolean syncing = false;


    /**
     * Create a table that shows the given model.
     *
     * @param model The tree table model.
     */
    public TreeTable(final TreeTableModel model) {
        super();
        treeModel = model;
        tree = new TreeRenderer(model);
        tree.setRowHeight(getRowHeight());
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setModel(new AbstractTableModel() {
            public int getRowCount() {
                return tree.getRowCount();
            }
            public int getColumnCount() {
                return treeModel.getColumnCount();
            }
            public String getColumnName(final int column) {
                return treeModel.getColumnName(column);
            }
            public Class getColumnClass(final int column) {
                return treeModel.getColumnClass(column);
            }
            public Object getValueAt(final int row, final int column) {
                TreePath path = tree.getPathForRow(row);
                return (path == null) ? null : treeModel.getValueAt(path.getLastPathComponent(),
                        column);
            }
        });
        setDefaultRenderer(TreeTableModel.class, tree);
        setShowGrid(false);

        // The rows change when a node opens or closes, or the root is hidden.
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(final TreeExpansionEvent e) {
                rowsChanged();
            }
            public void treeCollapsed(final TreeExpansionEvent e) {
                rowsChanged();
            }
        });
        tree.addPropertyChangeListener(JTree.ROOT_VISIBLE_PROPERTY, new PropertyChangeListener() {
            public void propertyChange(final PropertyChangeEvent e) {
                rowsChanged();
            }
        });
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(final TreeSelectionEvent e) {
                copyTreeSelection();
            }
        });
        getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(final ListSelectionEvent e) {
                if (!syncing) {
                    syncing = true;
                    tree.setSelectionRows(getSelectedRows());
                    syncing = false;
                }
            }
        });

        addMouseListener(new MouseAdapter() {
            public void mousePressed(final MouseEvent e) {
                forwardToTree(e);
            }
            public void mouseReleased(final MouseEvent e) {
                forwardToTree(e);
            }
            public void mouseClicked(final MouseEvent e) {
                if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)
                        && rowAtPoint(e.getPoint()) >= 0) {
                    fireActionPerformed("ApproveSelection");
                }
            }
        });
        bindKey(KeyEvent.VK_ENTER, "ApproveSelection");
        bindKey(KeyEvent.VK_ESCAPE, "CancelSelection");
    }



    /**
     * Returns the tree that shows the tree column.
     *
     * @return  The tree.
     */

    public JTree getTree() {
        return tree;
    }



    /**
     * Registers a listener for "ApproveSelection" and "CancelSelection".
     *
     * @param l The listener.
     */

    public void addActionListener(final ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }



    /**
     * The tree is not among the table's children, so it follows the look-and-feel here.
     */

    public void updateUI() {
        super.updateUI();
        if (tree != null) {
            tree.updateUI();
        }
    }



    /**
     * Makes the key fire the given command while the table has the focus.
     */
    private void bindKey(final int key, final String command) {
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(key, 0), command);
        getActionMap().put(command, new AbstractAction() {
            public void actionPerformed(final ActionEvent e) {
                fireActionPerformed(command);
            }
        });
    }



    /**
     * Sends the command to every action listener.
     */
    protected void fireActionPerformed(final String command) {
        ActionListener[] listeners = listenerList.getListeners(ActionListener.class);
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].actionPerformed(event);
        }
    }



    /**
     * Tells the table that its rows changed, and selects again the tree's selected row.
     */
    private void rowsChanged() {
        syncing = true;
        ((AbstractTableModel)getModel()).fireTableDataChanged();
        syncing = false;
        copyTreeSelection();
    }



    /**
     * Selects in the table the rows selected in the tree.
     */
    private void copyTreeSelection() {
        if (syncing) {
            return;
        }
        syncing = true;
        int[] rows = tree.getSelectionRows();
        if (rows == null || rows.length == 0) {
            clearSelection();
        } else {
            setRowSelectionInterval(rows[0], rows[0]);
        }
        syncing = false;
    }



    /**
     * Passes a mouse event on the tree column to the tree, in the tree's coordinates.
     */
    private void forwardToTree(final MouseEvent e) {
        int column = columnAtPoint(e.getPoint());
        if (column < 0 || getColumnClass(column) != TreeTableModel.class) {
            return;
        }
        Rectangle cell = getCellRect(0, column, true);
        tree.setBounds(cell.x, 0, cell.width, getHeight());
        tree.dispatchEvent(new MouseEvent(tree, e.getID(), e.getWhen(), e.getModifiers(),
                e.getX() - cell.x, e.getY(), e.getClickCount(), false));
    }



    /**
     * The tree that paints one row of the tree column at a time.
     */
    protected class TreeRenderer extends JTree implements TableCellRenderer {

        /**
         * The row being painted.
         */
        private int visibleRow;

        TreeRenderer(final TreeTableModel model) {
            super(model);
        }

        /**
         * The tree is always as tall as the table, so its rows line up with the table's.
         */
        public void setBounds(final int x, final int y, final int w, final int h) {
            super.setBounds(x, 0, w, TreeTable.this.getHeight());
        }

        /**
         * Paints only the row being rendered.
         */
        public void paint(final Graphics g) {
            g.translate(0, -visibleRow * getRowHeight());
            super.paint(g);
        }

        public Component getTableCellRendererComponent(final JTable table, final Object value,
                final boolean isSelected, final boolean hasFocus, final int row, final int column) {
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            visibleRow = row;
            return this;
        }
    }
}
