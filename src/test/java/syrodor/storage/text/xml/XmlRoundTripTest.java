/*
 * Checks that XmlParser and XmlWriter round-trip a document. Values changed after parsing must
 * survive writing and parsing again. Entities such as &amp; are decoded on read and escaped on
 * write.
 */
package syrodor.storage.text.xml;

import static org.junit.Assert.assertEquals;

import java.util.Enumeration;

import org.junit.Test;

public class XmlRoundTripTest {

    @Test
    public void parsesChangesWritesAndParsesAgain() throws Exception {
        XmlDocument doc = XmlParser.parse(
            "<?xml version=\"1.0\"?>\n<SOLUTION name=\"1M NaOH\"><VESSEL id=\"2\"/>"
            + "<SPECIES id=\"4\" concentration=\"1.0\"/><NOTE>a &amp; b</NOTE></SOLUTION>");
        Element root = doc.getRootElement();
        assertEquals("SOLUTION", root.getName());
        assertEquals("1M NaOH", root.getAttribute("name"));

        root.setAttribute("name", "Mix <1>");
        Element species = new Element("SPECIES");
        species.setAttribute("id", "5");
        root.addChild(species);

        // Writing, parsing and writing again checks two things. The reparsed document must not
        // gain a second XML declaration. The "<" in the new name must be escaped on output and
        // decoded back on input.
        XmlDocument again = XmlParser.parse(XmlWriter.write(doc, true));
        String rewritten = XmlWriter.write(again, true);
        assertEquals(rewritten.indexOf("<?xml"), rewritten.lastIndexOf("<?xml"));
        Element root2 = again.getRootElement();
        assertEquals("Mix <1>", root2.getAttribute("name"));
        int count = 0;
        for (Enumeration e = root2.getElementsByName("SPECIES"); e.hasMoreElements(); e.nextElement()) {
            count++;
        }
        assertEquals(2, count);
        Element note = (Element) root2.getElementsByName("NOTE").nextElement();
        assertEquals("a & b", note.getText());
    }

    @Test
    public void readsAnEmptyCommentAndAnEndTagWithASpace() throws Exception {
        // Covers two lexical corner cases: a comment holding only a space, and an end tag with
        // whitespace before its closing bracket.
        Element root = XmlParser.parse("<LIST><!-- --><ITEM>a</ITEM ></LIST>\n").getRootElement();
        assertEquals("a", ((Element) root.getElementsByName("ITEM").nextElement()).getText());
    }
}
