package syrodor.widgets.tree;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A tree cell renderer that can be copied, so that a tree can keep its renderer across
 * look-and-feel changes.
 */
public class CloneableTreeCellRenderer
    extends DefaultTreeCellRenderer
    implements Cloneable {

    /**
     * Returns a copy of this renderer.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new InternalError(ex.toString());
        }
    }
}
