package syrodor.vlab.menu;

import syrodor.international.Translator;
import syrodor.vlab.DocumentViewer;
import syrodor.vlab.workbench.WorkbenchTab;
import syrodor.vlab.workspace.Tab;
import syrodor.vlab.workspace.Workspace;
import syrodor.vlab.workspace.event.WorkspaceListenerAdapter;
import syrodor.vlab.workspace.event.WorkspaceNotifyEvent;
import syrodor.widgets.EditActions;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.NamedMenu;
import syrodor.widgets.UndoHistory;
import syrodor.workbench.WorkbenchPanel;

/**
 * A menu of actions for editing tab contents. This includes the undo and
 * clipboard actions, and the actions of the workbench of the current tab, if
 * it contains one.
 */
public final class EditMenu
    extends NamedMenu
{
    /** Empty workbench used when the current tab contains none. */
    private WorkbenchPanel actions = new WorkbenchPanel();

    /**
     * Constructs a new EditMenu for the given components.
     *
     * @param container DocumentViewer for which this menu is being created.
     */
    public EditMenu (DocumentViewer container)
    {
        super(Translator.getMenuText("&Edit"));

        setMnemonic(Translator.getMnemonic("&Edit"));

        // If the initial tab contains a workbench, construct from that;
        // otherwise, construct using an empty workbench.
        Workspace workspace = container.getWorkspace();

        // With no selected tab or a non-workbench tab, the shared empty WorkbenchPanel supplies the
        // bench actions, so the menu always has the same items.
        Tab initial = workspace.getSelectedTab();

        if ( initial == null ||
             !(initial instanceof WorkbenchTab) )
        {
            populateMenu(actions);
        }
        else
        {
            populateMenu(((WorkbenchTab)initial).getBench());
        }

        // Each notification rebuilds the whole menu from the tab carried by the event.
        workspace.addWorkspaceListener(
            new WorkspaceListenerAdapter()
            {
                public final void handleOpened (WorkspaceNotifyEvent event)
                {
                    // If the active tab contains a workbench, construct from
                    // that; otherwise, construct using an empty workbench.
                    Tab tab = event.getWorkspace();

                    // Here event.getWorkspace() yields the tab, not the Workspace.
                    if ( tab == null ||
                         !(tab instanceof WorkbenchTab) )
                    {
                        populateMenu(actions);
                    }
                    else
                    {
                        populateMenu(((WorkbenchTab)tab).getBench());
                    }
                }
            }
        );
    }

    /**
     * Populate the menu from a workbench, together with the undo and
     * clipboard actions.
     *
     * @param bench WorkbenchPanel from which to acquire actions.
     */
    protected final void populateMenu (WorkbenchPanel bench)
    {
        // Clear any menu items left over from the previous construction:
        removeAll();

        // Undo, redo and clipboard actions come from the registry and stay the same for every tab;
        // only the thermal-properties and rename actions follow the bench.
        UndoHistory history = EditorRegistry.getHistory();

        addAction(history.undoAction);

        addAction(history.redoAction);

        addSeparator();

        EditActions editActions = EditorRegistry.getEditActions();

        addAction(editActions.cutAction);

        addAction(editActions.copyAction);

        addAction(editActions.pasteAction);

        addSeparator();

        addAction(editActions.duplicateAction);

        addSeparator();

        addAction(bench.thermalPropertiesAction);

        addSeparator();

        addAction(bench.renameAction);

        addAction(editActions.deleteAction);
    }
}
