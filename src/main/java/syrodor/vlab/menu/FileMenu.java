package syrodor.vlab.menu;

import syrodor.international.Translator;
import syrodor.vlab.DocumentViewer;
import syrodor.widgets.NamedMenu;

/**
 * A menu of file, tab and application actions of the viewer.
 */
public final class FileMenu
    extends NamedMenu
{
    /**
     * Creates a new FileMenu for the given container.
     *
     * @param container DocumentViewer for which this menu is being created.
     */
    public FileMenu (DocumentViewer container)
    {
        super(Translator.getMenuText("&File"));

        setMnemonic(Translator.getMnemonic("&File"));

        // Construct and initialize the items at this level; include separators:
        addAction(container.openAction);

        // Call order is menu order; the separators split the items into groups for open, save, new
        // tab, tab editing and exit.
        addSeparator();

        // The save actions come from the viewer's file actions, and the tab actions from its
        // workspace.
        addAction(container.getFileActions().saveAction);

        addAction(container.getFileActions().saveAsAction);

        addSeparator();

        addAction(container.getWorkspace().newTabAction);

        addSeparator();

        addAction(container.getWorkspace().renameTabAction);

        addAction(container.getWorkspace().closeTabAction);

        addSeparator();

        addAction(container.exitAction);
    }
}
