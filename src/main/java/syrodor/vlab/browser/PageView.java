package syrodor.vlab.browser;

import syrodor.widgets.HtmlDocument;
import syrodor.widgets.ParentComponent;

/**
 * A PageView presents formatted views of HTML documents. Its navigation
 * actions are used by NavigationToolBar.
 *
 * @see NavigationToolBar
 */
public final class PageView
    extends ParentComponent
{
    /** Frame embedding the browser panel. */
    private BrowserFrame frame;

    /**
     * Constructs a new PageView within the given BrowserFrame, from the given
     * HtmlDocument.
     *
     * @param document HtmlDocument from which the view will be built.
     * @param container BrowserFrame that will display the view.
     */
    public PageView (HtmlDocument document,
                     BrowserFrame container)
    {
        super(document);

        // frame must be assigned before loadDocument, which writes the document title into it.
        frame = container;

        loadDocument(document);
    }

    /**
     * Loads the given document into this viewer and uses its title as the
     * title of the frame.
     *
     * @param document Document from which to build the display.
     */
    public final void loadDocument (HtmlDocument document)
    {
        super.loadDocument(document);

        // Every load retitles the tab, not just the first one.
        frame.setTitle(document.getTitle());
    }
}
