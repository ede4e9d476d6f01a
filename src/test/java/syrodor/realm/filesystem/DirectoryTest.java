/*
 * Checks that a Directory holds at most one child per name, whether a child is added or renamed. A
 * refused rename must leave the old name and the name-to-child lookup as they were.
 */
package syrodor.realm.filesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class DirectoryTest {

    @Test
    public void refusesASecondEntryOfTheSameName() throws Exception {
        Directory salts = new Directory("Salts");
        FileEntry nacl = new FileEntry("0.1M NaCl", "solution/100mlBottle");
        FileEntry agno3 = new FileEntry("0.1M AgNO3", "solution/100mlBottle");
        salts.addChild(nacl);
        salts.addChild(agno3);
        try {
            salts.addChild(new FileEntry("0.1M NaCl", "file"));
            fail("added a second 0.1M NaCl");
        } catch (DuplicateNameException e) { }
        // Renaming an existing child onto a sibling's name is refused too, not only adding a
        // second child of that name.
        try {
            agno3.setName("0.1M NaCl");
            fail("renamed onto 0.1M NaCl");
        } catch (DuplicateNameException e) { }
        assertEquals("0.1M AgNO3", agno3.getName());
        assertEquals(nacl, salts.getChild("0.1M NaCl"));
    }
}
