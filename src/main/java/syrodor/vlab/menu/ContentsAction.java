package syrodor.vlab.menu;

import syrodor.international.Translator;
import syrodor.vlab.workspace.Tab;
import syrodor.vlab.workspace.Workspace;
import syrodor.vlab.browser.BrowserFrame;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.HtmlDocument;
import syrodor.widgets.ManagedInternalFrame;
import syrodor.widgets.ToolAction;
import syrodor.storage.text.TextLoader;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * ToolAction displaying help information in the current Workspace.
 */
final class ContentsAction
    extends ToolAction
{
    /**
     * The menu containing this action.
     */
    private final HelpMenu menu;

    /**
     * Constructs a new ContentsAction for the given HelpMenu.
     *
     * @param parent HelpMenu containing this item.
     */
    ContentsAction (HelpMenu parent)
    {
        super (Translator.translate("Contents..."));

        menu = parent;

        // The accelerator only shows F1 beside the menu item; HelpMenu binds the key itself.
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
    }

    /**
     * Shows the help table of contents, reusing a help browser tab if one is
     * open.
     *
     * @param event Contextual ActionEvent for this action.
     */
    public final void actionPerformed (ActionEvent event)
    {
        // Put the current frame to busy during the loading
        // process :
        ManagedInternalFrame parent =
            EditorRegistry.findFrameOf(HelpMenu.getFrame(menu));

        if ( parent != null )
        {
            parent.setCrosshair(true);
        }

        // Construct the path to the help section.
        String path = "docs/";

        // Use the localized help files if they exist :
        String properLocation =
            path.substring(0, path.lastIndexOf('/')) +
            "_" + Translator.getLanguageCode() +
            path.substring(path.lastIndexOf('/'), path.length());

        // Use the localized file if it can be loaded :
        String content = null;

        // properLocation inserts the language before the last slash: with language fr, docs/
        // becomes docs_fr/. Any failure reading its Toc.htm leaves content null, and the
        // unlocalized path is kept.
        try
        {
            content =
                TextLoader.readText(properLocation + "Toc.htm");
        }
        catch ( Exception exception )
        {}

        if ( content != null )
        {
            path = properLocation;
        }

        // Tabs are matched against path, so once a localized file is found, a help tab opened on
        // the other folder is not reused.
        String link = path + "Toc.htm";

        // Scan the workspace looking for a BrowserFrame showing the help
        // pages.
        Workspace workspace = HelpMenu.getFrame(menu).getWorkspace();

        boolean exists = false;

        Tab tab;

        for ( int index = 0;index < workspace.getTabCount();index++ )
        {
            tab = workspace.getTab(index);

            if ( !(tab instanceof BrowserFrame) )
            {
                continue;
            }

            // If the browser frame starts with the correct help link path,
            // activate it and choose the correct page.
            BrowserFrame frame = (BrowserFrame)tab;

            // getUrl is the URL the tab was created with, so a help tab is still found after the
            // user navigates away inside it.
            if ( !frame.getUrl().startsWith(path) )
            {
                continue;
            }

            // Force this tab to be activated :
            workspace.selectTab(index);

            // Always force the original table of contents, unless the tab shows it now:
            if ( !frame.getView().getCurrentDocument().getPath().equals(link) )
            {
                HtmlDocument originalTOC =
                    new HtmlDocument(
                        link,
                        frame.getView()
                    );

                frame.getView().navigateTo(originalTOC);
            }

            exists = true;

            // Only the first matching tab is used.
            break;
        }

        // If there is no browser frame started at the help resource,
        // construct one :
        if ( !exists )
        {
            tab = new BrowserFrame(link, workspace);

            workspace.addTab(tab);

            // addTab appends, so the last index is the new tab.
            workspace.selectTab(workspace.getTabCount() - 1);
        }

        // Clear the cursor from the parent frame.
        if ( parent != null )
        {
            parent.setCrosshair(false);
        }
    }
}
