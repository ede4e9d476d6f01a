/*
 * Drives the admin window through a whole session. It creates a new problem and saves it through
 * the Save As dialog as Fresh.xml in the driver's directory, then waits for the save. It reloads
 * the file from disk and expects an empty name and no sources. It then opens About, looks for the
 * version text, and exits. Finally it reads the preferences file and expects the saved file's
 * canonical path as the first recent entry.
 */
package syrodor.vladmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.Test;

import syrodor.storage.text.TextLoader;

public class NewTest {

   @Test
   public void newProblemSavesAndOpensAgainAndExitKeepsTheRecentList() throws Exception {
      AdminDriver d = new AdminDriver();
      File saved = new File(d.dir, "Fresh.xml");
      // Runs the UI steps through AdminDriver.call, which hands back the lambda's result, here the
      // new window.
      DocumentFrame frame = AdminDriver.call(() -> {
         d.admin.newAction.actionPerformed(null);
         // Menu index 2 is View, given the File, Edit, View, Help order that StartTest checks.
         JMenu view = AdminDriver.find(d.admin, JMenuBar.class).get(0).getMenu(2);
         assertEquals(1, view.getItemCount());
         assertEquals("<Untitled>", view.getItem(0).getText());
         d.admin.saveAction.actionPerformed(null);
         // Saving an untitled document opens the Save As dialog, which the test looks up in the
         // root pane.
         SaveAsDialog dialog = AdminDriver.find(d.admin.getRootPane(), SaveAsDialog.class).get(0);
         // Pointing the chooser at d.dir makes the name "Fresh" land at the same path as `saved`.
         AdminDriver.find(dialog, JFileChooser.class).get(0).setCurrentDirectory(d.dir);
         SaveAsDialog.getNameField(dialog).setText("Fresh");
         AdminDriver.button(dialog, "Save").doClick();
         return (DocumentFrame)d.admin.getDesktopPane().getAllFrames()[0];
      });
      // The file on disk is read only after waitSaved returns for this document.
      AdminDriver.waitSaved(frame.getDocument());
      ProblemModel again = (ProblemModel)FormatHandler.forName(saved.getPath()).load(saved.getPath());
      assertEquals("", again.getName());
      assertEquals(0, again.getSourceCount());

      AdminDriver.run(() -> {
         d.admin.aboutAction.actionPerformed(null);
         boolean shown = false;
         for (JLabel label : AdminDriver.find(d.admin.getRootPane(), JLabel.class)) {
            // The |= keeps shown true once any label contains the version string.
            shown |= label.getText() != null && label.getText().contains(VLAdmin.getVersion());
         }
         assertTrue(shown);
         d.admin.exitAction.actionPerformed(null);
      });
      // Polls up to 100 times at 50 ms, about five seconds, for the exit to dispose the window.
      for (int i = 0; i < 100 && d.admin.isDisplayable(); i++) Thread.sleep(50);
      assertFalse(d.admin.isDisplayable());
      String prefs = TextLoader.readText(VLAdmin.getPreferencesPath());
      // The preferences text is passed as the assertion message, so a failure shows what was
      // written.
      assertTrue(prefs, prefs.contains(saved.getCanonicalPath()));
      assertEquals(saved.getCanonicalPath(),
         ((ProblemEntry)ProblemList.fromXml(prefs).getProblems().elementAt(0)).getUrl());
   }
}
