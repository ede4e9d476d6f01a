package syrodor.widgets;

import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;

/**
 * A view of HTML documents with a history.  Links in a page are followed through TextLoader,
 * relative to the page's path.  The view is shown through its displayComponent, a scroll pane.
 */
public class ParentComponent extends JEditorPane {


    /**
     * Goes back one page in the history.
     */
    public ToolAction backAction = new ToolAction("Back") {
        public void actionPerformed(final ActionEvent e) {
            showEntry(position - 1);
        }
    };

    /**
     * Goes forward one page in the history.
     */
    public ToolAction forwardAction = new ToolAction("Forward") {
        public void actionPerformed(final ActionEvent e) {
            showEntry(position + 1);
        }
    };

    /**
     * Reads the current page again.
     */
    public ToolAction refreshAction = new ToolAction("Refresh") {
        public void actionPerformed(final ActionEvent e) {
            HtmlDocument current = (HtmlDocument)history.elementAt(position);
            history.setElementAt(new HtmlDocument(current.getPath(), ParentComponent.this),
                    position);
            showEntry(position);
        }
    };

    /**
     * Goes to the first page viewed.
     */
    public ToolAction homeAction = new ToolAction("Home") {
        public void actionPerformed(final ActionEvent e) {
            navigateTo((HtmlDocument)history.elementAt(0));
        }
    };

    /**
     * The component that shows this view: a scroll pane around it.
     */
    public JComponent displayComponent;

    /**
     * The documents viewed, oldest first.
     */
    protected Vector history = new Vector();

    /**
     * The index of the current document in the history.
     */
    protected int position = 0;


    /**
     * Create a view whose history starts with the given document.  The document is not shown
     * until it is loaded.
     *
     * @param document  The first document.
     */
    public ParentComponent(final HtmlDocument document) {
        super();
        setContentType("text/html");
        setEditable(false);
        displayComponent = new JScrollPane(this);
        history.addElement(document);
        updateActions();
        addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(final HyperlinkEvent e) {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    followLink(e.getDescription());
                }
            }
        });
    }



    /**
     * Shows the given document.
     *
     * @param document  The document to show.
     */

    public void loadDocument(final HtmlDocument document) {
        HTMLDocument page = (HTMLDocument)getEditorKit().createDefaultDocument();
        // A page may name its character set; the text is already read, so that is skipped.
        page.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
        try {
            String path = document.getPath();
            page.setBase(path.indexOf("://") > 0 ? new URL(path) : new File(path).toURI().toURL());
        } catch (Exception ex) {
            // Without a base, images and links given relative to the page are not found.
        }
        setDocument(page);
        setText(document.getContent());
        setCaretPosition(0);
    }



    /**
     * Returns the document shown now.
     *
     * @return  The current document of the history.
     */

    public HtmlDocument getCurrentDocument() {
        return (HtmlDocument)history.elementAt(position);
    }



    /**
     * Shows the given document after the current one in the history.  Documents that were
     * forward of the current one are dropped.
     *
     * @param document  The document to show.
     */

    public void navigateTo(final HtmlDocument document) {
        history.setSize(position + 1);
        history.addElement(document);
        showEntry(position + 1);
    }



    /**
     * Shows the history entry at the given index.
     */
    private void showEntry(final int index) {
        position = index;
        updateActions();
        loadDocument((HtmlDocument)history.elementAt(position));
    }



    /**
     * Back and forward are enabled only when there is a page to go to.
     */
    private void updateActions() {
        backAction.setEnabled(position > 0);
        forwardAction.setEnabled(position < history.size() - 1);
    }



    /**
     * Follows a link of the current page: a reference within the page is scrolled to, any other
     * link is resolved against the page's path and read.  A page that cannot be read stays
     * out of the history; HtmlDocument reports it.
     */
    private void followLink(final String link) {
        if (link.startsWith("#")) {
            scrollToReference(link.substring(1));
            return;
        }
        String path = ((HtmlDocument)history.elementAt(position)).getPath();
        String target = link;
        try {
            URI base = path.indexOf("://") > 0 ? new URI(path) : new File(path).toURI();
            URI resolved = base.resolve(link);
            target = resolved.toString();
            if ("file".equals(resolved.getScheme())) {
                String fragment = resolved.getRawFragment();
                target = new File(new URI(resolved.getScheme(), resolved.getSchemeSpecificPart(),
                        null)).getPath() + (fragment == null ? "" : "#" + fragment);
            }
        } catch (Exception ex) {
            // A link that cannot be resolved is read as it is written.
        }
        int hash = target.indexOf('#');
        HtmlDocument document = new HtmlDocument(hash < 0 ? target : target.substring(0, hash),
                this);
        if (document.getContent() != null) {
            navigateTo(document);
            if (hash >= 0) {
                scrollToReference(target.substring(hash + 1));
            }
        }
    }


}
