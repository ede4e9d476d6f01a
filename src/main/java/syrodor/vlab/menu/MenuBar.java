package syrodor.vlab.menu;

import syrodor.vlab.DocumentViewer;
import syrodor.widgets.ThemedMenuBar;

/**
 * Menu bar of the document viewer application, holding the File, Edit,
 * Tools, View and Help menus.
 */
public final class MenuBar
    extends ThemedMenuBar
{
    /**
     * Constructs a new MenuBar based on the contents of the given
     * DocumentViewer.
     *
     * @param container DocumentViewer for which to build this menu bar.
     */
    public MenuBar (DocumentViewer container)
    {
        super();

        // Menus appear left to right in call order. Edit, Tools and View each register a workspace
        // listener, so the container's workspace must exist before this constructor runs.
        addMenu(new FileMenu(container));
        addMenu(new EditMenu(container));
        addMenu(new ToolsMenu(container));
        addMenu(new ViewMenu(container));
        addMenu(new HelpMenu(container));
    }
}
