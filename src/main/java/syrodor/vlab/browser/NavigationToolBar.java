package syrodor.vlab.browser;

import syrodor.widgets.ActionButton;
import syrodor.widgets.ImageLoader;
import syrodor.widgets.ToolBar;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * A vertical ToolBar beside the main page view, which contains buttons for
 * navigating through the history of a browser.
 */
public final class NavigationToolBar
    extends ToolBar
{
    /**
     * Table of buttons contained within this ToolBar. Keys to the table are
     * the names of the buttons.
     */
    private Hashtable pageButtons = new Hashtable(15);

    /** Icon for the Back button. */
    private static ImageIcon backIcon =
        ImageLoader.loadImageIcon("images/back.gif");

    /** Icon for the Forward button. */
    private static ImageIcon forwardIcon =
        ImageLoader.loadImageIcon("images/forward.gif");

    /** Icon for the Refresh button. */
    private static ImageIcon refreshIcon =
        ImageLoader.loadImageIcon("images/refresh.gif");

    /** Icon for the Home button. */
    private static ImageIcon homeIcon =
        ImageLoader.loadImageIcon("images/home.gif");

    /**
     * Constructs a new NavigationToolBar for the given view.
     *
     * @param view PageView for which this toolbar is being created.
     */
    public NavigationToolBar (PageView view)
    {
        super();

        // Vertical, so the buttons stack down the west edge where BrowserFrame places this bar.
        setOrientation(JToolBar.VERTICAL);

        // The border is cleared here and again in updateUI, because a look-and-feel change
        // installs a new one.
        setBorder(null);

        setFloatable(false);

        // This Swing client property asks the look and feel to draw the buttons flat until the
        // pointer passes over them.
        putClientProperty("JToolBar.isRollover", Boolean.TRUE);

        // Construct the common buttons :
        ActionButton backButton = new ActionButton(backIcon);
        ActionButton forwardButton = new ActionButton(forwardIcon);
        ActionButton refreshButton = new ActionButton(refreshIcon);
        ActionButton homeButton = new ActionButton(homeIcon);

        // Attach the Actions to each button :
        backButton.setAction(view.backAction);
        forwardButton.setAction(view.forwardAction);
        refreshButton.setAction(view.refreshAction);
        homeButton.setAction(view.homeAction);

        // Give each button an informative tooltip :
        backButton.setToolTipText(
            "Click to go backwards in the pages viewed history."
        );
        forwardButton.setToolTipText(
            "Click to go forwards in the pages viewed history."
        );
        refreshButton.setToolTipText("Click to refresh the current page.");
        homeButton.setToolTipText("Click to return to the first page viewed.");

        // Populate the page buttons table:
        pageButtons.put("Back", backButton);
        pageButtons.put("Forward", forwardButton);
        pageButtons.put("Refresh", refreshButton);
        pageButtons.put("Home", homeButton);

        // Disable the content area filling for all page buttons:
        for (Enumeration e = pageButtons.elements();
             e.hasMoreElements() == true;)
        {
            JButton button = (JButton)e.nextElement();
            button.setContentAreaFilled(false);
        }

        // Build the toolbar :
        add(backButton);
        add(forwardButton);
        add(refreshButton);
        add(homeButton);

        // Enable these buttons always :
        refreshButton.setEnabled(true);
        homeButton.setEnabled(true);
    }

    /**
     * Updates the appearance of this NavigationToolBar for the current L&F.
     */
    public final void updateUI()
    {
        // super.updateUI reinstalls the look-and-feel border, so it has to be cleared again
        // afterwards.
        super.updateUI();

        setBorder(null);
    }
}
