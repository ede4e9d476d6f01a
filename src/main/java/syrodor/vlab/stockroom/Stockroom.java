package syrodor.vlab.stockroom;

import syrodor.chemistry.Solution;
import syrodor.international.Translator;
import syrodor.realm.filesystem.CabinetEntry;
import syrodor.realm.filesystem.Directory;
import syrodor.realm.filesystem.FileEntry;
import syrodor.realm.filesystem.views.FileTree;
import syrodor.realm.filesystem.views.FileTreeRenderer;
import syrodor.vlab.workbench.WorkbenchTab;
import syrodor.vlab.workspace.Workspace;
import syrodor.vlab.workspace.event.WorkspaceListenerAdapter;
import syrodor.vlab.workspace.event.WorkspaceNotifyEvent;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.ManagedInternalFrame;
import syrodor.widgets.MessageDialog;
import syrodor.widgets.ToolAction;
import syrodor.widgets.event.PayloadEvent;
import syrodor.widgets.event.SelectionListener;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * The tree of the stockroom's cabinets and solutions, mounted from the realms of the assignment.
 * Retrieve copies the selected solution onto the selected workbench; Store puts the solution of
 * the selected flask into the selected cabinet.
 */
public final class Stockroom extends FileTree {
    private Workspace workspace;

    /** Copies the selected solution entry onto the bench of the selected tab. */
    public ToolAction retrieveAction = new ToolAction(Translator.translate("Retrieve")) {
        public final void actionPerformed(ActionEvent e) {
            CabinetEntry entry = getSelectedEntry();
            WorkbenchTab tab = getSelectedBench();
            if (tab != null && isSolution(entry)) {
                tab.getBench().addFlask((Solution)((Solution)entry.getContent()).clone(), entry);
            }
        }
    };

    /** Stores the solution of the selected flask as a new entry of the selected cabinet. */
    public ToolAction storeAction = new ToolAction(Translator.translate("Store")) {
        public final void actionPerformed(ActionEvent e) {
            CabinetEntry folder = getSelectedEntry();
            WorkbenchTab tab = getSelectedBench();
            if (tab == null || folder == null) {
                return;
            }
            Solution solution = tab.getBench().getSelectedContents();
            if (solution == null) {
                return;
            }
            // A selected solution stands for the cabinet that holds it.
            if (!folder.isFolder()) {
                folder = folder.getParent();
            }
            // The vessel is named as the stockroom and its icons name them: "250mL Erlenmeyer"
            // as "250mlErlenmeyer", "3L Carboy" as "3lCarboy".
            FileEntry entry = new FileEntry(solution.getName(), "solution/"
                + solution.getSolvent().getName().replaceAll(" ", "").replaceAll("(\\d+m?)L", "$1l"));
            entry.setDescription(solution.getFormula());
            entry.setContent(solution.clone());
            try {
                ((Directory)folder).addChild(entry);
            } catch (Exception ex) {
                ManagedInternalFrame w = EditorRegistry.findRootFrame(Stockroom.this);
                if (w != null) {
                    w.showFrame(new MessageDialog("The name \"" + solution.getName()
                        + "\" is already used in this cabinet. \nPlease rename the "
                        + "solution first.", Translator.translate("Storing Error")), true);
                }
            }
        }
    };


    public Stockroom(Workspace workspace) {
        super();
        this.workspace = workspace;
        ((FileTreeRenderer)getCellRenderer()).setIcons(new StockroomIcons());
        SelectionListener update = new SelectionListener() {
            public final void onSelected(PayloadEvent e) {
                updateActions();
            }
            public final void setSolution(PayloadEvent e) {}
        };
        addChangeListener(update);
        workspace.addWidgetListener(update);
        workspace.addWorkspaceListener(new WorkspaceListenerAdapter() {
            public final void handleOpened(WorkspaceNotifyEvent e) {
                updateActions();
            }
        });
        updateActions();
    }

    /**
     * Removes every mounted entry; the tree shows the change at once.
     */
    public final void clearEntries() {
        super.clearEntries();
        getTreeModel().reload();
    }

    private void updateActions() {
        CabinetEntry entry = getSelectedEntry();
        WorkbenchTab tab = getSelectedBench();
        retrieveAction.setEnabled(tab != null && isSolution(entry));
        storeAction.setEnabled(tab != null && entry != null
            && tab.getBench().getSelectedContents() != null);
    }

    private CabinetEntry getSelectedEntry() {
        Vector selected = (Vector)getSource();
        return selected.size() == 1 ? (CabinetEntry)selected.elementAt(0) : null;
    }

    private WorkbenchTab getSelectedBench() {
        return workspace.getSelectedTab() instanceof WorkbenchTab
            ? (WorkbenchTab)workspace.getSelectedTab() : null;
    }

    private static boolean isSolution(CabinetEntry entry) {
        return entry != null && entry.getType().startsWith("solution");
    }
}
