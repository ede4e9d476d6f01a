/*
 * Edits an open problem through its sections, saves it, and reloads the file from disk to check
 * the title, the first bar's enabled flag, the source and file counts, and the new solution under
 * the root. It then uses Save As onto the same file and answers Yes to the overwrite question.
 * Finally it closes the changed window and answers No to the save question.
 */
package syrodor.vladmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JFileChooser;

import org.junit.Test;

import syrodor.vladmin.widgets.Capplet;
import syrodor.vladmin.widgets.UndoTextField;

public class SaveTest {

   @Test
   public void saveWritesTheProblemSetThatOpensAgainWithTheEdits() throws Exception {
      AdminDriver d = new AdminDriver();
      ProblemFrame frame = d.open(d.problem());
      ProblemModel m = (ProblemModel)frame.getDocument();
      Capplet[] sections = AdminDriver.sections(frame);
      AdminDriver.run(() -> {
         UndoTextField title = AdminDriver.find(sections[0], UndoTextField.class).get(0);
         title.selectAll();
         // Replacing the selection after selectAll changes the whole title through the field, as
         // typing would.
         title.replaceSelection("Saved");
         AdminDriver.find(sections[1], TransferbarPanel.class).get(0).toggleEnabled(0);
         AdminDriver.button(sections[2], "Add").doClick();
         ((ProblemTablePanel)sections[4]).addSolutionAction.actionPerformed(null);
         ((ReactionsPanel)sections[3]).addAction.actionPerformed(null);
         // This problem already has a file, and no dialog is answered before waitSaved.
         d.admin.saveAction.actionPerformed(null);
      });
      AdminDriver.waitSaved(m);
      // Loading through FormatHandler from the path reads what was written, not the model held in
      // memory.
      ProblemModel again = (ProblemModel)FormatHandler.forName(d.problem()).load(d.problem());
      assertEquals("Saved", again.getName());
      assertEquals(Boolean.FALSE, again.getTemplate(0).get("enabled"));
      assertEquals(9, again.getSourceCount());
      assertEquals(3, again.getFileCount());
      assertNotNull(again.getRoot().getChild("New Solution"));

      // Save As onto the existing file asks first; Yes overwrites.
      AdminDriver.run(() -> {
         m.setTitle("Overwritten");
         // Selects this frame so that Save As acts on it.
         frame.setSelected(true);
         d.admin.saveAsAction.actionPerformed(null);
         SaveAsDialog dialog = AdminDriver.find(d.admin.getRootPane(), SaveAsDialog.class).get(0);
         AdminDriver.find(dialog, JFileChooser.class).get(0).setCurrentDirectory(new File(d.problem()).getParentFile());
         // The name "Default" in the problem's own directory names the existing file, which brings
         // up the question that "Yes" answers.
         SaveAsDialog.getNameField(dialog).setText("Default");
         AdminDriver.button(dialog, "Save").doClick();
         AdminDriver.button(d.admin.getRootPane(), "Yes").doClick();
      });
      AdminDriver.waitSaved(m);
      // The title set just before Save As is on disk, so the Yes answer wrote the file.
      assertEquals("Overwritten", FormatHandler.forName(d.problem()).load(d.problem()).getName());

      // Closing a changed window asks whether to save.
      AdminDriver.run(() -> {
         m.setTitle("Changed");
         frame.doDefaultCloseAction();
         // The frame stays open while the save-changes dialog waits for an answer.
         assertFalse(frame.isClosed());
         assertEquals(1, AdminDriver.find(d.admin.getRootPane(), SaveChangesDialog.class).size());
         // Answering No closes the frame without saving.
         AdminDriver.button(d.admin.getRootPane(), "No").doClick();
         assertTrue(frame.isClosed());
      });
      d.close();
   }
}
