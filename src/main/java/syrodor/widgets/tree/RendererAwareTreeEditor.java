package syrodor.widgets.tree;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A tree cell editor whose renderer can be replaced, as when the tree clones its renderer.
 */
public class RendererAwareTreeEditor
    extends DefaultTreeCellEditor {

    /**
     * Create an editor for the given tree, placing its text after the renderer's icon.
     */
    public RendererAwareTreeEditor(JTree tree, DefaultTreeCellRenderer renderer) {
        super(tree, renderer);
    }

    /**
     * Use the given renderer from now on.
     */
    public void setRenderer(CloneableTreeCellRenderer renderer) {
        this.renderer = renderer;
    }
}
