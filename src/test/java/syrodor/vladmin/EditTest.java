/*
 * Opens a copy of the default problem through AdminDriver and makes one edit in each section on
 * the event thread: title, viewer, transfer bar, species, stockroom and reaction. It then undoes
 * every step until Undo is disabled and redoes them all, comparing a one-line summary of the model
 * with its earlier values. A second part cuts, undoes, redoes and pastes a reaction, then cuts a
 * viewer, undoes the cut, and copies and pastes it, checking positions and counts in the model.
 */
package syrodor.vladmin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import syrodor.vladmin.widgets.Capplet;
import syrodor.vladmin.widgets.UndoTextField;
import syrodor.widgets.EditActions;
import syrodor.widgets.EditorRegistry;

public class EditTest {

   /** Title, viewer 0 enabled, transfer bar 0 enabled, reactions, species, stockroom entries. */
   private static String state(ProblemModel m) {
      // For the default problem this reads "Default true true 2 8 false": name Default, viewer 0
      // and transfer bar 0 enabled, two reactions, eight species and no "New Solution" entry.
      return m.getName() + " " + m.getSetting(0).get("enabled") + " " + m.getTemplate(0).get("enabled")
         + " " + m.getFileCount() + " " + m.getSourceCount() + " " + (m.getRoot().getChild("New Solution") != null);
   }

   @Test
   public void editsStepBackAndForthAndMoveBetweenLists() throws Exception {
      AdminDriver d = new AdminDriver();
      ProblemFrame frame = d.open(d.problem());
      ProblemModel m = (ProblemModel)frame.getDocument();
      Capplet[] sections = AdminDriver.sections(frame);
      String before = state(m);
      assertEquals("Default true true 2 8 false", before);
      AdminDriver.run(() -> {
         UndoTextField title = AdminDriver.find(sections[0], UndoTextField.class).get(0);
         title.selectAll();
         title.replaceSelection("Edited");
         AdminDriver.find(sections[1], ViewerPanel.class).get(0).toggleEnabled(0);
         AdminDriver.find(sections[1], TransferbarPanel.class).get(0).toggleEnabled(0);
         AdminDriver.button(sections[2], "Add").doClick();
         ((ProblemTablePanel)sections[4]).addSolutionAction.actionPerformed(null);
         ((ReactionsPanel)sections[3]).addAction.actionPerformed(null);
         // The reaction editor took the selection; the problem window's history is wanted back.
         frame.setSelected(true);
      });
      String after = state(m);
      // Each edit is visible in the summary: the new title, both switches off, and one more
      // reaction, species and stockroom entry.
      assertEquals("Edited false false 3 9 true", after);
      // Undoing until Undo is disabled must land exactly on the starting summary, so every edit
      // must be recorded in the one shared history.
      AdminDriver.run(() -> {
         while (EditorRegistry.getHistory().undoAction.isEnabled()) AdminDriver.undo();
      });
      assertEquals(before, state(m));
      AdminDriver.run(() -> {
         while (EditorRegistry.getHistory().redoAction.isEnabled()) AdminDriver.redo();
      });
      assertEquals(after, state(m));

      // Cut a reaction and paste it back; cut a viewer and undo, copy it and paste the copy.
      AdminDriver.run(() -> {
         EditActions edit = EditorRegistry.getEditActions();
         ReactionsPanel reactions = (ReactionsPanel)sections[3];
         // Reaction 1 is selected and remembered so its return can be checked by identity.
         ReactionsPanel.getList(reactions).setSelectedIndex(1);
         ProblemFile cut = m.getFile(1);
         edit.setTarget(reactions);
         edit.cutAction.actionPerformed(null);
         assertEquals(2, m.getFileCount());
         // Undo puts the cut reaction back in its place.
         AdminDriver.undo();
         // The very object that was cut is back at index 1, not a copy.
         assertEquals(cut, m.getFile(1));
         AdminDriver.redo();
         assertEquals(2, m.getFileCount());
         edit.pasteAction.actionPerformed(null);
         assertEquals(3, m.getFileCount());
         // Paste appends the cut reaction at the end, index 2. It is compared by its text, not by
         // identity.
         assertEquals(cut.toString(), m.getFile(2).toString());
         ViewerPanel viewers = AdminDriver.find(sections[1], ViewerPanel.class).get(0);
         AdminDriver.find(viewers, javax.swing.JList.class).get(0).setSelectedIndex(1);
         edit.setTarget(viewers);
         // A click in the window that already has the selection leaves the list the target.
         frame.setSelected(true);
         assertEquals(viewers, edit.getTarget());
         // The setting is remembered so the undo of its cut can be checked by identity.
         SettingsProperties viewer = m.getSetting(1);
         edit.cutAction.actionPerformed(null);
         AdminDriver.undo();
         assertEquals(viewer, m.getSetting(1));
         AdminDriver.find(viewers, javax.swing.JList.class).get(0).setSelectedIndex(1);
         edit.copyAction.actionPerformed(null);
         edit.pasteAction.actionPerformed(null);
         // Copy and paste add a fifth viewer setting at the end, carrying the name of the copied
         // setting 1.
         assertEquals(5, m.getSettingCount());
         assertEquals(m.getSetting(1).get("name"), m.getSetting(4).get("name"));
      });
      // Disposing the VLAdmin window ends this run; the temporary copy of the assignments is left
      // on disk.
      d.close();
   }
}
