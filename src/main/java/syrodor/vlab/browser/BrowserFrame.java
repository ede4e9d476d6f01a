package syrodor.vlab.browser;

import syrodor.vlab.workspace.Tab;
import syrodor.vlab.workspace.Workspace;
import syrodor.widgets.HtmlDocument;

import java.awt.BorderLayout;

/**
 * A Tab within the document viewer which views an HTML page.
 */
public final class BrowserFrame
    extends Tab
{
    /**
     * The main HTML PageView displays the formatted HTML of the page.
     */
    private PageView view;

    /**
     * The ToolBar for this tab contains the back / forward / etc. buttons.
     */
    private NavigationToolBar toolBar;

    /** The url of the page. */
    private String url;

    /**
     * Constructs a new BrowserFrame tab at the given url, within the
     * specified Workspace.
     *
     * @param urlPath URL of the HTML page to be viewed.
     * @param workspace Workspace within which the tab is being created.
     */
    public BrowserFrame (String urlPath,
                         Workspace workspace)
    {
        // The title starts empty; PageView fills it in from the document title when it loads the
        // page.
        super(workspace, "");

        url = urlPath;

        HtmlDocument document = new HtmlDocument(urlPath);

        // The view must exist before the tool bar, which takes its back, forward, refresh and home
        // actions from it.
        view = new PageView(document, this);

        toolBar = new NavigationToolBar(view);

        BorderLayout layout = new BorderLayout();

        // Two-pixel gaps separate the west tool bar from the centred page.
        layout.setHgap(2);
        layout.setVgap(2);

        setLayout(layout);

        add(toolBar, BorderLayout.WEST);
        add(view.displayComponent, BorderLayout.CENTER);
    }

    /**
     * Retrieves the view associated with this tab.
     *
     * @return PageView displayed by this Tab.
     */
    public final PageView getView()
    {
        return view;
    }

    /**
     * Retrieves the URL of this page.
     *
     * @return URL of this page.
     */
    public final String getUrl()
    {
        // This is the URL given at construction; navigation inside the view does not change it.
        return url;
    }
}
