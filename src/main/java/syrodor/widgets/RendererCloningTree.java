/*
 * Keeps a tree's custom renderer, its editor link and the selected paths across a look-and-feel
 * reset, by cloning the renderer after the reset.
 */
package syrodor.widgets;

import syrodor.widgets.tree.CloneableTreeCellRenderer;
import syrodor.widgets.tree.RendererAwareTreeEditor;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class RendererCloningTree
    extends JTree {

    public final void updateUI() {
        
        CloneableTreeCellRenderer r = (CloneableTreeCellRenderer)getCellRenderer();
        RendererAwareTreeEditor e = (RendererAwareTreeEditor)getCellEditor();
        TreePath[] p = getSelectionPaths();
        
        super.updateUI();
        
        // A null renderer skips cloning entirely; the editor is pointed at the clone only when
        // both exist.
        if (r != null) {
            r = (CloneableTreeCellRenderer)r.clone();
            setCellRenderer(r);
            if (e != null) {
                e.setRenderer(r);
            }
        }
        
        setSelectionPaths(p);
    }
}
