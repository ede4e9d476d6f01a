/*
 * Checks three parts of the problem model without any window. A reaction prints as an equation,
 * and its clone can be edited without touching the original. A new root reaches listeners as a
 * single property event. A recent-problem list written to XML and read back keeps only the first
 * entry for each URL and drops the entry under templates/.
 */
package syrodor.vladmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import syrodor.realm.filesystem.Directory;
import syrodor.vladmin.event.ValueEvent;
import syrodor.vladmin.event.WidgetEventAdapter;

import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

public class ModelTest {

   /**
    * Builds a source whose properties hold only a name, which is all the reaction text needs here.
    */
   private static ProblemSource species(String name) {
      Properties p = new Properties();
      p.put("name", name);
      return new ProblemSource(p);
   }

   @Test
   public void aReactionCopyHasItsOwnSpeciesAndShowsItsEquation() {
      ProblemFile reaction = new ProblemFile();
      // A reaction with no species counts as empty, and adding the first species ends that.
      assertTrue(reaction.isEmpty());
      reaction.getSpecies().addElement(species("H2O"));
      reaction.getSpeciesCoefficients().addElement(new Double(-1));
      reaction.getSpecies().addElement(species("H+"));
      reaction.getSpeciesCoefficients().addElement(new Double(1));
      reaction.getSpecies().addElement(species("OH-"));
      reaction.getSpeciesCoefficients().addElement(new Double(2));
      assertFalse(reaction.isEmpty());
      // The coefficient's sign picks the side: -1 puts H2O on the left, and 1 and 2 put the ions
      // on the right. A magnitude of 1 is printed bare, while 2 is printed as "2 OH-".
      assertEquals("H2O = H+ + 2 OH-", reaction.toString());
      // The species and coefficient vectors of the clone are its own, so removing the first entry
      // from them still leaves the original with 3 species.
      ProblemFile copy = (ProblemFile)reaction.clone();
      copy.getSpecies().removeElementAt(0);
      copy.getSpeciesCoefficients().removeElementAt(0);
      assertEquals(3, reaction.getSpecies().size());
      // With its only left-hand species gone, the copy prints an empty left side before " = ".
      assertEquals(" = H+ + 2 OH-", copy.toString());
   }

   @Test
   public void aNewRootIsToldToTheListeners() {
      ProblemModel model = new ProblemModel();
      // Collects every property event the listener receives, so the count and content can be
      // checked afterwards.
      final Vector events = new Vector();
      model.addListener(new WidgetEventAdapter() {
         public void propertyChanged(ValueEvent event) {
            events.addElement(event);
         }
      });
      Directory root = new Directory("");
      model.setRoot(root);
      assertEquals(1, events.size());
      // The event's key names the property, and its extra value is the very directory passed to
      // setRoot.
      assertEquals("root", ((ValueEvent)events.elementAt(0)).getKey());
      assertSame(root, ((ValueEvent)events.elementAt(0)).getExtra());
   }

   @Test
   public void theRecentListSkipsTemplatesAndRepeats() throws Exception {
      ProblemList list = new ProblemList();
      list.getProblems().addElement(new ProblemEntry("A", "a.xml", "me", "first"));
      list.getProblems().addElement(new ProblemEntry("T", "templates/t.xml", "", ""));
      list.getProblems().addElement(new ProblemEntry("A again", "a.xml", "", ""));
      list.getProblems().addElement(new ProblemEntry("B", "b.xml", "", ""));
      // The list makes a full round trip through its own XML text before anything is checked.
      ProblemList read = ProblemList.fromXml(list.toXml());
      // Of the four entries, the template and the second a.xml entry are dropped, leaving A and B.
      assertEquals(2, read.getProblems().size());
      ProblemEntry a = (ProblemEntry)read.getProblems().elementAt(0);
      assertEquals("A a.xml me first", a.getTitle() + " " + a.getUrl() + " " + a.getAuthor() + " " + a.getDescription());
      // B was written with an empty author and reads back with an empty author.
      assertEquals("", ((ProblemEntry)read.getProblems().elementAt(1)).getAuthor());
   }
}
