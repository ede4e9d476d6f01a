/*
 * Builds the stockroom browsing panel: a titled panel holding a split pane with the Stockroom
 * tree, scrolled, on top and a SelectionInfoArea built from that same tree below. The tree is
 * created from the workspace passed in and kept in a field so getTree can hand it to callers. The
 * constructor does all the wiring, so the panel is complete once it is built.
 */
package syrodor.vlab.stockroom;

import syrodor.international.Translator;
import syrodor.realm.filesystem.views.SelectionInfoArea;
import syrodor.vlab.workspace.Workspace;
import syrodor.widgets.Borders;
import syrodor.widgets.ResizableSplitPane;
import syrodor.widgets.TitledPanel;

import java.awt.Dimension;

import javax.swing.JScrollPane;

/** The panel containing the <TT>Stockroom</TT>
 *  tree and a text box for displaying
 *  the selected <TT>Stockroom</TT>'s information.
 */
public final class StockroomExplorer extends TitledPanel {
    private Stockroom tree;

    public StockroomExplorer(Workspace workspace) {
        super(Translator.translate("Stockroom Explorer..."));
        setPreferredSize(new Dimension(180,800));

        tree = new Stockroom(workspace);
        SelectionInfoArea selectionInfo = new SelectionInfoArea(tree);
        // Tab focus alternates between the tree and the info area, each naming the other as next.
        tree.setNextFocusableComponent(selectionInfo);
        selectionInfo.setNextFocusableComponent(tree);

        ResizableSplitPane splitPane = new ResizableSplitPane(45);
        splitPane.setOneTouchExpandable(true);

        JScrollPane treePane = new JScrollPane(tree);
        treePane.setBorder(Borders.createDefaultShadowBorder());
        splitPane.setTopComponent(treePane);

        selectionInfo.setBorder(Borders.createCompoundBorder(
                                Borders.createDefaultShadowBorder(),
                                Borders.createInsetBorder(1,2,1,2)));
        splitPane.setBottomComponent(selectionInfo);
        add(splitPane);
    }

    public final Stockroom getTree() {
        return tree;
    }
}
