/*
 * Opens the default realm for tests from assignments/Default.xml. It instantiates the
 * knowledge-base driver class named by the KNOWLEDGEBASE element and loads that element's species
 * and reactions files through it. It then opens the realm described by the REALM element, with
 * every file resolved under the assignments folder.
 */
package syrodor.realm;

import syrodor.storage.text.TextLoader;
import syrodor.storage.text.xml.Element;
import syrodor.storage.text.xml.XmlParser;
import syrodor.textRealm.TextKnowledgebase;

/**
 * Loads assignments/Default.xml's knowledge base and opens its realm, in the order the lab's
 * loader takes its elements.
 */
public final class DefaultAssignment {

    public static Realm openRealm() throws Exception {
        Element root = XmlParser.parse(TextLoader.readText("assignments/Default.xml")).getRootElement();
        // Only the first KNOWLEDGEBASE element and the first REALM element are read; any later
        // ones are ignored.
        Element kb = (Element) root.getElementsByName("KNOWLEDGEBASE").nextElement();
        ((TextKnowledgebase) Class.forName(kb.getAttribute("driver")).newInstance())
            .load("assignments/" + kb.getAttribute("species"), "assignments/" + kb.getAttribute("reactions"));
        Element realm = (Element) root.getElementsByName("REALM").nextElement();
        return RealmManager.openRealm(realm.getAttribute("name"), realm.getAttribute("driver"),
            "assignments/" + realm.getAttribute("filesystem"));
    }
}
