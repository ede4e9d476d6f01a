package syrodor.vladmin;

import syrodor.storage.text.xml.Element;
import syrodor.storage.text.xml.XmlDocument;
import syrodor.storage.text.xml.XmlParser;
import syrodor.storage.text.xml.XmlWriter;
import syrodor.util.Assertions;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds the recent problem entries in list order and converts them to and from a PREFERENCES
 * document that has one RECENT_LIST of PROBLEM elements.
 */
final class ProblemList {
    
    private Vector problems = new Vector();
    
    /**
     * Textual XML representation of the owned Vector of ProblemEntry 
     * objects. This representation contains ONLY the problem entries, and
     * none of their problem content. Entries whose URL starts with
     * "templates/" and entries repeating an earlier URL are left out.
     *
     * @return the text XML document representation of this object.
     */
    final String toXml() {
        Element root = new Element("PREFERENCES");
        Element recentList = new Element("RECENT_LIST");
        root.addChild(recentList);
        // For each path in the recent problem list.
        for (int i = 0; i < problems.size(); i++) {
            ProblemEntry element = (ProblemEntry)problems.elementAt(i);
            // Entries under "templates/" are never written, so they do not survive a toXml/fromXml
            // round trip.
            if (element.getUrl().startsWith("templates/")) continue;
            // Skip this entry if it duplicates a previous one.
            boolean duplicate = false;
            // Only earlier positions are checked, so the first occurrence of a URL wins. For
            // example, URLs a, b, a are written as a, b. The comparison uses equals, so the case
            // of the URL matters.
            for (int j = 0; j < i; j++) {
                ProblemEntry prev = (ProblemEntry)problems.elementAt(j);
                if (prev.getUrl().equals(element.getUrl())) {
                    duplicate = true;
                    break;
                }
            }
            if (duplicate == false) {
                // Create a new recent problem element in the XML document.
                Element recent = new Element("PROBLEM");
                recent.setAttribute("url", element.getUrl());
                recent.addChild(new Element("TITLE", 
                                            element.getTitle()));
                recent.addChild(new Element("AUTHOR", 
                                            element.getAuthor()));
                recent.addChild(new Element("DESCRIPTION", 
                                            element.getDescription()));
                recentList.addChild(recent);
            }
        }
        // Create the XML document from the root and convert it to string form.
        XmlDocument doc = new XmlDocument();
        doc.getDocument().addChild(root);
        return XmlWriter.write(doc);
    }
    
    /**
     * Rebuilds a list from text written by toXml. Only the first RECENT_LIST is read, and every
     * child of it becomes an entry whatever its element name. Entry order is kept, and duplicates
     * are not removed on reading. Without a RECENT_LIST the result is an empty list.
     */
    static final ProblemList fromXml(String xml) throws Exception {
        Assertions.assertTrue(xml != null);
        ProblemList problemList = new ProblemList();
        String path = null;
        String name = null;
        String author = null;
        String description = null;
        // Parse the XML text.
        XmlDocument doc = XmlParser.parse(xml);
        Element root = doc.getRootElement();
        // Look up the recent problem list.
        Enumeration recentLists = root.getElementsByName("RECENT_LIST");
        if (recentLists != null && recentLists.hasMoreElements()) {
            Element recentList = (Element)recentLists.nextElement();
            // Enumerate the problem entries.
            Enumeration recentPaths = recentList.getChildren();
            while (recentPaths != null && recentPaths.hasMoreElements()) {
                // Parse the recent path.
                Element recentPath = (Element)recentPaths.nextElement();
                // Reset for each entry so that a value missing here is not taken from the previous
                // entry. Missing TITLE, AUTHOR or DESCRIPTION children give "".
                name = "";
                path = recentPath.getAttribute("url");
                author = "";
                description = "";
                Enumeration attributes = recentPath.getChildren();
                while (attributes.hasMoreElements()) {
                    Element attribute = (Element)attributes.nextElement();
                    // If a child name repeats, the last one read wins.
                    if (attribute.getName().equals("TITLE")) {
                        name = attribute.getText();
                    }
                    else if (attribute.getName().equals("AUTHOR")) {
                        author = attribute.getText();
                    }
                    else if (attribute.getName().equals("DESCRIPTION")) {
                        description = attribute.getText();
                    }
                }
                // Create the storage entry for this problem reference.
                ProblemEntry entry = new ProblemEntry(name, path, author, description);
                problemList.problems.addElement(entry);
            }
        }
        return problemList;
    }
    
    /**
     * Returns the live Vector, so changes made through it are what toXml writes.
     */
    public final Vector getProblems() {
        return this.problems;
    }
}
