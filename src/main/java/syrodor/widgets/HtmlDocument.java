package syrodor.widgets;

import java.awt.Point;

import syrodor.storage.text.TextLoader;

/**
 * This is a value object class containing information about an associated html document.
 *
 */

public final class HtmlDocument {


    /*** PRIVATE DATA ****************************************************************************/

    /**
     * The contents of the html document.
     */
    private String content;

    /**
     * The title of the html document.
     */
    private String title;

    /**
     * The file path of the html document.
     */
    private String path;

    /**
     * The most recent location of this document viewer.
     */
    private Point location;



    /*** CONSTRUCTORS ****************************************************************************/

    /**
     * Creates a new document instance, given a file path.
     *
     * @param path The platform-independent path to the html document.
     */

    public HtmlDocument(final String path) {
        // No component is given, so a failed load shows no dialog; its stack trace is printed.
        this(path, null);
    }



    /**
     * Creates a new document instance, given a file path.  If loading fails and a component
     * is given, an error dialog is shown in the frame that holds it.
     *
     * @param path The path to the html document.
     * @param pvc  The component used to find the frame for the error dialog, or null.
     */

    public HtmlDocument(final String path,
            final ParentComponent pvc) {
        // The path is stored before anything is read, so it is kept even when loading fails.
        this.path = path;
        // Any failure is caught here, such as an unreadable file. Fields not yet assigned stay
        // null.
        try {
            // Read the whole document as text.
            content = TextLoader.readText(path);
            // Look for the title starting at the first character
            // following the "<title>" tag and before the "</title>" tag.
            String chunk = content.toLowerCase();
            // The lowercased copy is only used to find the tags regardless of case. Its indexes
            // are applied to the original content, so the title keeps its case. Adding 7 skips the
            // length of "<title>", so a tag at index 20 puts the title start at index 27.
            int start = chunk.indexOf("<title>") + 7;
            // The search starts after the opening tag, so only the first closing tag after it
            // counts.
            int end = chunk.indexOf("</title>", start);
            location = new Point(0, 0);
            // A page without both title tags gets an empty title.
            title = (start >= 7 && end >= 0) ? content.substring(start, end).trim() : "";
        } catch (Exception ex) {
            // A failure is always printed; a dialog reports it only when a component was given.
            // The document is left partly unset, so getContent returns null.
            if (pvc != null) {
                ManagedInternalFrame parent;
                // The dialog appears only when the component sits inside a managed frame.
                // Otherwise the failure is only printed.
                if ((parent = EditorRegistry.findFrameOf(pvc)) != null) {
                    // If the file could not be loaded, put up an error dialog.
                    StringBuffer sb = new StringBuffer();
                    sb.append("There was an error encountered while attempting \n");
                    sb.append("to load the file:\n");
                    sb.append(path);
                    sb.append("\n\n");
                    parent.showFrame(new MessageDialog(sb.toString(), "Error"), true);
                }
            }
            ex.printStackTrace();
        }
    }



    /**
     * Builds a document from values already in hand. Nothing is read and the title is not parsed.
     */
    public HtmlDocument(final String content,
            final String title,
            final String path,
            final Point location) {
        this.content = content;
        this.title = title;
        this.path = path;
        this.location = location;
    }



    /*** ACCESSORS *******************************************************************************/

    /**
     * Returns the current content of the document, including formatting tags.
     *
     * @return  The content of the document, including formatting tags.
     */

    public final String getContent() {
        return content;
    }



    /**
     * Returns the current title of the document.  The title is the string contained between
     * the first set of title tags contained in the file content.
     *
     * @return  The current title of the document.  The title is the string contained between
     * the first set of title tags contained in the file content.
     */

    public final String getTitle() {
        return title;
    }



    /**
     * Returns the file path of the document.
     *
     * @return  The file path of the document.
     */

    public final String getPath() {
        return path;
    }



    /**
     * Returns the most recent screen location of this document.
     *
     * @return  The most recent screen location of this document.
     */

    public final Point getLocation() {
        return location;
    }



    /**
     * Sets the current screen location of this document.
     *
     * @param location The current screen location of this document.
     */

    public final void setLocation(final Point location) {
        this.location = location;
    }


}
