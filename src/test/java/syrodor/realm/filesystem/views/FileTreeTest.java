/*
 * Checks that FileTree shows realm entries through a Swing TreeModel and keeps that model in step
 * with the directories behind it. The first test mounts the default stockroom and reads labels and
 * rows. The second shows one directory and listens on the model. It expects each add, rename and
 * remove on the Directory to reach the model as the matching event.
 */
package syrodor.realm.filesystem.views;

import static org.junit.Assert.assertEquals;

import syrodor.realm.DefaultAssignment;
import syrodor.realm.filesystem.Directory;
import syrodor.realm.filesystem.FileEntry;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;

import org.junit.Test;

public class FileTreeTest {

    /**
     * Joins the children's toString labels with "|", so children a and b give "a|b" and a leaf
     * gives the empty string.
     */
    private static String labels(TreeModel model, Object node) {
        String s = "";
        for (int i = 0; i < model.getChildCount(node); i++) {
            s += (i > 0 ? "|" : "") + model.getChild(node, i);
        }
        return s;
    }

    @Test
    public void showsTheRealmsStockroom() throws Exception {
        DefaultAssignment.openRealm();
        FileTree tree = new FileTree();
        tree.addEntryFromRealm("default", "/stockroom/", "Stockroom");

        TreeModel model = tree.getModel();
        assertEquals("Stockroom", labels(model, model.getRoot()));
        Object stockroom = model.getChild(model.getRoot(), 0);
        assertEquals("Strong-acids|Strong-bases|Salts|Distilled Water|About the stockroom",
            labels(model, stockroom));
        assertEquals("3M HCl", labels(model, model.getChild(stockroom, 0)));
        // Six rows means the model's root is not shown and Stockroom is expanded: one row for
        // Stockroom plus one for each of its five children, whose own children stay collapsed.
        assertEquals(6, tree.getRowCount());
    }

    @Test
    public void followsEntriesAddedRenamedAndRemoved() throws Exception {
        Directory acids = (Directory) DefaultAssignment.openRealm().getTextRealm()
            .findEntry("/stockroom/Strong-acids/");
        FileTree tree = new FileTree();
        tree.addEntry(acids);
        TreeModel model = tree.getModel();
        Object node = model.getChild(model.getRoot(), 0);
        final StringBuffer events = new StringBuffer();
        model.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) { events.append("changed "); }
            public void treeNodesInserted(TreeModelEvent e) { events.append("inserted " + e.getChildIndices()[0] + " "); }
            public void treeNodesRemoved(TreeModelEvent e) { events.append("removed " + e.getChildIndices()[0] + " "); }
            public void treeStructureChanged(TreeModelEvent e) { }
        });

        FileEntry nitric = new FileEntry("1M HNO3", "solution/100mlBottle");
        acids.addChild(nitric);
        assertEquals("3M HCl|1M HNO3", labels(model, node));
        nitric.setName("2M HNO3");
        assertEquals("3M HCl|2M HNO3", labels(model, node));
        acids.removeChild(acids.getChild("3M HCl"));
        assertEquals("2M HNO3", labels(model, node));
        // A rename arrives as a change event rather than a remove and insert. The insert reports
        // index 1 because the new acid lands after 3M HCl, and removing 3M HCl reports index 0.
        assertEquals("inserted 1 changed removed 0 ", events.toString());
    }
}
