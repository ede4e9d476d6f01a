package syrodor.vlab.menu;

import syrodor.international.Translator;
import syrodor.vlab.DocumentViewer;
import syrodor.widgets.NamedMenu;
import syrodor.widgets.ToolAction;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Menu of Help options for the viewer: a 'Contents' action which shows the
 * help table of contents in a browser tab, a separator, and a further action
 * of the viewer.
 */
public final class HelpMenu
    extends NamedMenu
{
    /** DocumentViewer for which this menu is implemented. */
    private DocumentViewer frame;

    /**
     * Constructs a new HelpMenu for the given DocumentViewer.
     *
     * @param container DocumentViewer for which this menu is being created.
     */
    public HelpMenu (DocumentViewer container)
    {
        super(Translator.getMenuText("&Help"));

        setMnemonic(Translator.getMnemonic("&Help"));

        frame = container;

        ToolAction contentsAction = new ContentsAction(this);

        // Bind this ToolAction to [F1] for the frame.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);

        // Registered on the viewer with WHEN_IN_FOCUSED_WINDOW, so F1 opens the contents from
        // anywhere in the window, not only while the menu is open. The action's name serves as the
        // command string.
        frame.registerKeyboardAction(
            contentsAction,
            contentsAction.getName(),
            keyStroke,
            JComponent.WHEN_IN_FOCUSED_WINDOW
        );

        addAction(contentsAction);

        addSeparator();

        addAction(frame.aboutAction);
    }

    /**
     * Retrieves the DocumentViewer of the given menu.
     *
     * @param parent HelpMenu from which the viewer is acquired.
     * @return DocumentViewer of parent.
     */
    static final DocumentViewer getFrame (HelpMenu parent)
    {
        // Package-level access for ContentsAction, which needs the viewer for its workspace and
        // its busy cursor.
        return parent.frame;
    }
}
