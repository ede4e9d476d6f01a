package syrodor.vlab.menu;

import syrodor.international.Translator;
import syrodor.vlab.DocumentViewer;
import syrodor.vlab.transfer.TransferChooserPanel;
import syrodor.vlab.transfer.TransferPanel;
import syrodor.vlab.viewer.ViewerPanel;
import syrodor.vlab.workbench.WorkbenchTab;
import syrodor.vlab.workbench.WorkbenchToolBar;
import syrodor.vlab.workspace.Tab;
import syrodor.vlab.workspace.Workspace;
import syrodor.vlab.workspace.event.WorkspaceListenerAdapter;
import syrodor.vlab.workspace.event.WorkspaceNotifyEvent;
import syrodor.widgets.BoundCheckBoxMenuItem;
import syrodor.widgets.BoundRadioMenuItem;
import syrodor.widgets.Menu;
import syrodor.widgets.MenuButton;
import syrodor.widgets.NamedMenu;

/**
 * A menu of the glassware and instruments of the current workbench, the
 * viewers and the transfer bars. The glassware and instruments menus are
 * taken from the workbench of the current tab, if it contains one, and are
 * disabled otherwise.
 */
public final class ToolsMenu
    extends NamedMenu
{
    /**
     * Labels for the sub-menus.
     */
    private static final String glasswareLabel =
        Translator.translate("Glassware");

    /**
     * The labels are translated once, at class load. getItem looks submenus up by these strings,
     * so they must match the text given to Menu and addToSubmenu.
     */
    private static final String instrumentsLabel =
        Translator.translate("Instruments");

    private static final String transferBarLabel =
        Translator.translate("Transfer Bar");

    private static final String viewersLabel =
        Translator.translate("Viewers");

    /**
     * Constructs a new ToolsMenu for the given viewer. If the active tab
     * contains a workbench panel, the menu will be associated with it.
     *
     * @param container DocumentViewer for which this menu is being created.
     */
    public ToolsMenu (DocumentViewer container)
    {
        super(Translator.getMenuText("&Tools"));

        setMnemonic(Translator.getMnemonic("&Tools"));

        // These start as empty placeholders and are filled only when a workbench tab is shown.
        add(new Menu(glasswareLabel));

        add(new Menu(instrumentsLabel));

        // Add a separator and the list of viewers:
        addSeparator();

        ViewerPanel viewer;

        for ( int viewIndex = 0; viewIndex < container.getViewers().getViewerCount();viewIndex++ )
        {
            viewer = container.getViewers().getViewer(viewIndex);

            BoundCheckBoxMenuItem item =
                new BoundCheckBoxMenuItem(viewer.enabledAction);

            addToSubmenu(viewersLabel, item);

            // Each item's enabled state is copied from its viewer once, here.
            item.setEnabled(viewer.isEnabled());
        }

        // Add a separator and the list of transfer bars:
        addSeparator();

        TransferPanel panel;

        TransferChooserPanel transferBars = container.getTransferBars();

        for ( int panelIndex = 0; panelIndex < transferBars.getPanelCount();panelIndex++ )
        {
            panel = transferBars.getPanel(panelIndex);

            BoundRadioMenuItem item =
                new BoundRadioMenuItem(panel.action);

            addToSubmenu(transferBarLabel, item);
        }

        // If the current tab contains a workbench, initialize with the tools
        // menu of that workbench's panel.
        Workspace workspace = container.getWorkspace();

        Tab tab = workspace.getSelectedTab();

        // instanceof is false for null, so an empty workspace keeps the placeholders.
        if ( (tab instanceof WorkbenchTab) )
        {
            refreshForWorkbench((WorkbenchTab)tab);
        }

        workspace.addWorkspaceListener(
            new WorkspaceListenerAdapter()
            {
                public final void handleOpened (WorkspaceNotifyEvent event)
                {
                    // If the current tab contains a workbench, initialize with
                    // the tools menu of that workbench's panel; otherwise,
                    // disable the items for the workbenches.
                    Tab tab = event.getWorkspace();

                    if ( (tab != null) &&
                         (tab instanceof WorkbenchTab) )
                    {
                        refreshForWorkbench((WorkbenchTab)tab);
                    }
                    else
                    {
                        // The cast picks this method for the null argument; null greys the
                        // glassware and instruments menus.
                        refreshForWorkbench((WorkbenchTab)null);
                    }
                }
            }
        );
    }

    /**
     * Refresh this menu from a workbench panel. The glassware and
     * instruments menus are replaced with the popups of the workbench's
     * tool bar.
     *
     * @param panel WorkbenchTab from which to pull UI elements for this
     * menu.
     */
    protected final void refreshForWorkbench (WorkbenchTab panel)
    {
        // All four submenus are fetched before removeAll, so the viewers and transfer bar submenus
        // can be added back after the rebuild.
        Menu glasswareItem = (Menu)getItem(ToolsMenu.glasswareLabel);

        Menu instrumentsItem = (Menu)getItem(ToolsMenu.instrumentsLabel);

        Menu transferBarItem = (Menu)getItem(ToolsMenu.transferBarLabel);

        Menu viewersItem = (Menu)getItem(ToolsMenu.viewersLabel);

        // If the workbench has been removed (or doesn't exist), gray the tools
        // menu elements since they won't work any more; but do not remove the
        // viewers or transfer bar lists.
        if ( panel == null )
        {
            // Greyed rather than removed, so the menu keeps its shape until the next workbench tab
            // replaces them.
            glasswareItem.setEnabled(false);

            instrumentsItem.setEnabled(false);

            return;
        }

        // Acquire the tool bar containing actions with which to populate
        // the new menu.
        WorkbenchToolBar toolBar = panel.getToolBar();

        // Remove the old menu and add the new items :
        removeAll();

        // The new submenus are built from the popups of the tool bar's glassware and tools
        // buttons, which must both be MenuButtons.
        MenuButton glasswareButton =
            (MenuButton)toolBar.getButton(WorkbenchToolBar.GLASSWARE_KEY);

        MenuButton toolsButton =
            (MenuButton)toolBar.getButton(WorkbenchToolBar.TOOLS_KEY);

        add(new Menu(glasswareLabel, glasswareButton.getPopup()));

        add(new Menu(instrumentsLabel, toolsButton.getPopup()));

        // Add viewers and transfer bar lists:
        if ( viewersItem != null )
        {
            // A missing submenu is skipped together with its separator, so no stray separator is
            // left.
            addSeparator();

            add(viewersItem);
        }

        if ( transferBarItem != null )
        {
            addSeparator();

            add(transferBarItem);
        }
    }
}
