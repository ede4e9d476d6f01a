/*
 * Builds a two-level tree of acids and bases, shows it in a TreeTable with the root hidden, and
 * checks that rows follow expanding and collapsing. It also checks that selection is mirrored
 * between the tree and the table, and that the selected node stays selected when a node above it
 * closes. Enter, Escape and a double click fire ApproveSelection and CancelSelection, and a double
 * press on a closed node opens it.
 */
package syrodor.widgets;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import syrodor.widgets.treeTable.AbstractTreeTableModel;
import syrodor.widgets.treeTable.TreeTableModel;

public class TreeTableTest {

    /** One tree column over DefaultMutableTreeNodes, as the problem repository has. */
    static class Model extends AbstractTreeTableModel {
        Model(DefaultMutableTreeNode root) { super(root); }
        public boolean isLeaf(Object node) { return ((DefaultMutableTreeNode)node).isLeaf(); }
        public Object getChild(Object node, int i) { return ((DefaultMutableTreeNode)node).getChildAt(i); }
        public int getChildCount(Object node) { return ((DefaultMutableTreeNode)node).getChildCount(); }
        public int getColumnCount() { return 1; }
        public Class getColumnClass(int column) { return TreeTableModel.class; }
        public String getColumnName(int column) { return ""; }
        public Object getValueAt(Object node, int column) { return node; }
    }

    /** Runs what the key is bound to while the table has the focus. */
    private static void press(JTable table, int key) {
        // Looks up the action name bound to the bare key, then runs that action from the table's
        // action map.
        Object command = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .get(KeyStroke.getKeyStroke(key, 0));
        table.getActionMap().get(command).actionPerformed(null);
    }

    @Test
    public void followsTheTreeAndFiresApproveAndCancel() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode acids = new DefaultMutableTreeNode("Acids");
        DefaultMutableTreeNode bases = new DefaultMutableTreeNode("Bases");
        root.add(acids);
        root.add(bases);
        acids.add(new DefaultMutableTreeNode("HCl"));
        acids.add(new DefaultMutableTreeNode("Acetic acid"));
        bases.add(new DefaultMutableTreeNode("NaOH"));

        TreeTable table = new TreeTable(new Model(root));
        JTree tree = table.getTree();
        tree.setRootVisible(false);
        // With the root hidden, only Acids and Bases show as rows.
        assertEquals(2, table.getRowCount());
        tree.expandRow(0);
        // Opening Acids gives rows Acids, HCl, Acetic acid and Bases, at 0 to 3.
        assertEquals(4, table.getRowCount());
        assertEquals("Acetic acid", table.getValueAt(2, 0).toString());

        // Selecting in the tree selects the table row, and the other way round.
        tree.setSelectionRow(2);
        assertEquals(2, table.getSelectedRow());
        table.setRowSelectionInterval(3, 3);
        // Table row 3 is Bases, and it becomes the tree's selected node.
        assertEquals("Bases", tree.getSelectionPath().getLastPathComponent().toString());
        // Closing or opening a node above the selection keeps the selected node selected.
        tree.collapseRow(0);
        // Collapsing Acids moves Bases from row 3 to row 1, and expanding Acids moves it back to
        // 3.
        assertEquals(1, table.getSelectedRow());
        tree.expandRow(0);
        assertEquals(3, table.getSelectedRow());

        // Records each action command the table fires, in order.
        final Vector commands = new Vector();
        table.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { commands.addElement(e.getActionCommand()); }
        });
        // Enter fires ApproveSelection and Escape fires CancelSelection.
        press(table, KeyEvent.VK_ENTER);
        press(table, KeyEvent.VK_ESCAPE);
        // Giving the table a size lets the click at (40, 5) land on row 0, and its click count of
        // 2 fires ApproveSelection.
        table.setSize(200, 100);
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0,
                MouseEvent.BUTTON1_DOWN_MASK, 40, 5, 2, false, MouseEvent.BUTTON1));
        assertEquals("[ApproveSelection, CancelSelection, ApproveSelection]", commands.toString());

        // A double click on a closed node opens it.
        java.awt.Rectangle handle = tree.getPathBounds(tree.getPathForRow(3));
        // The press lands 5 pixels into that row at its middle height, with a click count of 2.
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0,
                MouseEvent.BUTTON1_DOWN_MASK, handle.x + 5, handle.y + handle.height / 2, 2, false,
                MouseEvent.BUTTON1));
        // Bases opens and shows NaOH, so the row count goes from 4 to 5.
        assertEquals(5, table.getRowCount());
    }
}
