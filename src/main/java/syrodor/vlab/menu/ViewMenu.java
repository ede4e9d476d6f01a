package syrodor.vlab.menu;

import syrodor.international.Translator;
import syrodor.vlab.DocumentViewer;
import syrodor.vlab.workspace.Tab;
import syrodor.vlab.workspace.event.WorkspaceListenerAdapter;
import syrodor.vlab.workspace.event.WorkspaceNotifyEvent;
import syrodor.widgets.ActionMenuItem;
import syrodor.widgets.BoundRadioMenuItem;
import syrodor.widgets.ManagedInternalFrame;
import syrodor.widgets.Menu;
import syrodor.widgets.NamedMenu;
import syrodor.widgets.themes.BaseTheme;
import syrodor.widgets.themes.NeutralTheme;
import syrodor.widgets.themes.PresentationTheme;
import syrodor.widgets.themes.ThemeAction;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A menu of options which affects the appearance of the application. This
 * includes a submenu of themes and a list of the currently open tabs in the
 * workspace.
 */
public final class ViewMenu
    extends NamedMenu
{
    /** DocumentViewer of the workspace. */
    private DocumentViewer frame = null;

    /** Label for the theme menu. */
    private static final String themesLabel = Translator.translate("Themes");

    /** Label for the tabs list if there are no tabs. */
    private static final String noTabsLabel = Translator.translate("No Tabs");

    /**
     * Constructs a new ViewMenu for the given DocumentViewer.
     *
     * @param container DocumentViewer for which this menu is to be created.
     */
    public ViewMenu (DocumentViewer container)
    {
        super(Translator.getMenuText("&View"));

        setMnemonic(Translator.getMnemonic("&View"));

        frame = container;

        // The theme items alter the look of the viewer window. These make up
        // the radio button list of themes.
        ManagedInternalFrame current = container.getInternalFrame();

        // All three theme actions act on the viewer's internal frame.
        ThemeAction base = new ThemeAction(new BaseTheme(), current);

        BoundRadioMenuItem baseItem = new BoundRadioMenuItem(base);

        ThemeAction presentation =
            new ThemeAction(new PresentationTheme(), current);

        BoundRadioMenuItem presentationItem =
            new BoundRadioMenuItem(presentation);

        ThemeAction neutral = new ThemeAction(new NeutralTheme(), current);

        BoundRadioMenuItem neutralItem = new BoundRadioMenuItem(neutral);

        // Select the current theme. If the current theme is null, assign the
        // base as current and select it.
        if ( ThemeAction.getCurrent() == null )
        {
            // With no current theme, Base is selected and made current.
            base.setSelected(true);

            ThemeAction.setCurrent(base);
        }
        // Otherwise, select the current theme.
        else
        {
            // Matching compares item labels with the current theme's toString. If none matches, no
            // item is selected and the current theme stays as it was.
            String currentThemeName =
                ThemeAction.getCurrent().toString();

            if ( baseItem.getText().equals(currentThemeName) )
            {
                base.setSelected(true);

                // setCurrent is called on a match too, so the current ThemeAction is the one bound
                // to this menu's items.
                ThemeAction.setCurrent(base);
            }
            else if ( presentationItem.getText().equals(currentThemeName) )
            {
                presentation.setSelected(true);

                ThemeAction.setCurrent(presentation);
            }
            else if ( neutralItem.getText().equals(currentThemeName) )
            {
                neutral.setSelected(true);

                ThemeAction.setCurrent(neutral);
            }
        }

        // Build the items into the theme submenu :
        addToSubmenu(themesLabel, baseItem);

        addToSubmenu(themesLabel, presentationItem);

        addToSubmenu(themesLabel, neutralItem);

        // Everything after this separator is the tab list, with one radio item bound to each tab's
        // action.
        addSeparator();

        // This section of the menu lists the tabs of the workspace.
        for ( int i = 0;i < container.getWorkspace().getTabCount();i++ )
        {
            Tab tab = container.getWorkspace().getTab(i);

            add(new BoundRadioMenuItem(tab.action));
        }

        // If there are no items added, add a non-functional menu item saying
        // so.
        if ( container.getWorkspace().getTabCount() == 0 )
        {
            // This disabled placeholder is later found and removed by its label.
            ActionMenuItem item =
                new ActionMenuItem(noTabsLabel);

            item.setEnabled(false);

            add(item);
        }

        container.getWorkspace().addWorkspaceListener(
            new WorkspaceListenerAdapter()
            {
                // A tab was added: add a radio button for it.
                public final void handleClosed (WorkspaceNotifyEvent event)
                {
                    // If this is the only tab, the NO TABS item must be
                    // removed :
                    if ( frame.getWorkspace().getTabCount() == 1 )
                    {
                        // At a count of one, the placeholder is taken out before the tab's item is
                        // added.
                        removeItem(ViewMenu.getNoTabsLabel());
                    }

                    // The event carries the tab, not the workspace.
                    Tab tab = event.getWorkspace();

                    add(new BoundRadioMenuItem(tab.action));
                }

                // A tab was removed: remove its radio button, and show the
                // NO TABS item if no tabs remain.
                public final void handleChanged (WorkspaceNotifyEvent event)
                {
                    // Items are matched by their displayed text against the event tab's title.
                    // Only the first match is removed, so with duplicate titles just one item
                    // goes.
                    for ( Enumeration e = ViewMenu.getTabTable(ViewMenu.this).keys();
                          e.hasMoreElements() == true;)
                    {
                        String key = (String)e.nextElement();

                        if ( getItem(key)
                                .getText().equals(event.getWorkspace().getTitle()) )
                        {
                            removeItem(key);

                            break;
                        }
                    }

                    // Once the last tab is gone, the placeholder is shown again.
                    if ( frame.getWorkspace().getTabCount() == 0 )
                    {
                        ActionMenuItem item =
                            new ActionMenuItem(noTabsLabel);

                        item.setEnabled(false);

                        add(item);
                    }
                }

                // Rebuild the tab list.
                public final void handleRemoved (WorkspaceNotifyEvent event)
                {
                    // Clear the menu and re-insert the theme items :
                    Menu themeMenu =
                        (Menu)getItem(ViewMenu.getThemesLabel());

                    // The themes submenu is fetched before removeAll and put back, so its items
                    // and selection survive the rebuild.
                    removeAll();

                    add(themeMenu);

                    addSeparator();

                    // Re-initialize the tabs list from scratch :
                    for ( int i = 0;i < frame.getWorkspace().getTabCount();i++ )
                    {
                        Tab tab = frame.getWorkspace().getTab(i);

                        add(new BoundRadioMenuItem(tab.action));
                    }
                }
            }
        );
    }

    /**
     * Retrieves the label for the NO TABS item when the workspace is empty.
     *
     * @return Label to use when there are no tabs in the workspace.
     */
    static final String getNoTabsLabel()
    {
        return noTabsLabel;
    }

    /**
     * Retrieves the label for the THEMES item in the menu.
     *
     * @return Label for the themes list.
     */
    static final String getThemesLabel()
    {
        return themesLabel;
    }

    /**
     * Retrieves the table of menu items of the given menu, keyed by label.
     *
     * @param parent ViewMenu from which the table is acquired.
     * @return Hashtable of the menu items of parent.
     */
    static final Hashtable getTabTable (ViewMenu parent)
    {
        // Gives the anonymous listener access to the menu's item table, whose keys it scans.
        return parent.items;
    }
}
