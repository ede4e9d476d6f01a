/*
 * Writes two HTML pages that link to each other into a temporary directory. It then follows links
 * with activated hyperlink events that carry only relative descriptions. Along the way it checks
 * the shown text and the enabled states of back, forward and home.
 */
package syrodor.widgets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import javax.swing.event.HyperlinkEvent;

import org.junit.Test;

public class ParentComponentTest {

    /**
     * Wraps the body in a page titled with the file name and returns the file's path.
     */
    private static String write(File dir, String name, String body) throws Exception {
        File f = new File(dir, name);
        FileWriter w = new FileWriter(f);
        w.write("<html><head><title>" + name + "</title></head><body>" + body + "</body></html>");
        w.close();
        return f.getPath();
    }

    @Test
    public void followsLinksAndKeepsAHistory() throws Exception {
        // Takes a unique temporary name, deletes the file, and reuses the name for a directory.
        File dir = File.createTempFile("pages", "");
        dir.delete();
        new File(dir, "more").mkdirs();
        String toc = write(dir, "Toc.htm", "Contents <a href=\"more/acids.htm\">Acids</a>");
        write(dir, "more/acids.htm", "Strong acids <a href=\"../Toc.htm\">Back</a>");

        ParentComponent view = new ParentComponent(new HtmlDocument(toc));
        // Loading the start page leaves nothing to go back to, so back stays disabled.
        view.loadDocument(new HtmlDocument(toc));
        assertTrue(view.getText().contains("Contents"));
        assertFalse(view.backAction.isEnabled());

        // The event has no URL, only the description "more/acids.htm", which is resolved against
        // the shown page.
        view.fireHyperlinkUpdate(new HyperlinkEvent(view, HyperlinkEvent.EventType.ACTIVATED,
                null, "more/acids.htm"));
        assertTrue(view.getText().contains("Strong acids"));
        assertTrue(view.backAction.isEnabled());
        // Following a link clears forward and enables back.
        assertFalse(view.forwardAction.isEnabled());

        view.backAction.actionPerformed(null);
        assertTrue(view.getText().contains("Contents"));
        assertTrue(view.forwardAction.isEnabled());
        view.forwardAction.actionPerformed(null);
        assertTrue(view.getText().contains("Strong acids"));

        // A link relative to the second page leads back up.
        view.fireHyperlinkUpdate(new HyperlinkEvent(view, HyperlinkEvent.EventType.ACTIVATED,
                null, "../Toc.htm"));
        assertTrue(view.getText().contains("Contents"));

        view.backAction.actionPerformed(null);
        // Going back from the Toc reached by "../" returns to acids, and home then shows the Toc
        // with forward disabled.
        view.homeAction.actionPerformed(null);
        assertTrue(view.getText().contains("Contents"));
        assertFalse(view.forwardAction.isEnabled());
    }
}
