/*
 * Opens the default problem, uses the action named "Show in Lab" to open it in a lab window, and
 * checks that the lab's document viewer shows the same file path. After that window is disposed,
 * the help action must open one internal window that is not a document window. That window must
 * hold a single view with a non-empty page and have a title.
 */
package syrodor.vladmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import javax.swing.JInternalFrame;

import org.junit.Test;

import syrodor.vlab.DocumentViewer;
import syrodor.widgets.ParentComponent;

public class LabAndHelpTest {

   @Test
   public void showInLabOpensTheProblemInTheLabAndHelpShowsThePages() throws Exception {
      AdminDriver d = new AdminDriver();
      d.open(d.problem());
      MainFrame lab = AdminDriver.call(() -> {
         assertEquals("Show in Lab", d.admin.printAction.getName());
         d.admin.printAction.actionPerformed(null);
         // The lab opens as a separate top-level frame. If no MainFrame is showing, null is
         // returned and the search that follows fails.
         for (Frame f : Frame.getFrames()) if (f instanceof MainFrame && f.isShowing()) return (MainFrame)f;
         return null;
      });
      DocumentViewer viewer = AdminDriver.find(lab, DocumentViewer.class).get(0);
      assertEquals(d.problem(), viewer.getFilePath());
      AdminDriver.run(() -> lab.dispose());

      JInternalFrame help = AdminDriver.call(() -> {
         d.admin.helpAction.actionPerformed(null);
         // The help window is the only internal frame that is not a document window.
         for (JInternalFrame f : d.admin.getDesktopPane().getAllFrames()) if (!(f instanceof DocumentFrame)) return f;
         return null;
      });
      assertEquals(1, AdminDriver.find(help, ParentComponent.class).size());
      // The contents page is shown, not an empty view.
      assertTrue(AdminDriver.find(help, ParentComponent.class).get(0).getDocument().getLength() > 0);
      assertTrue(help.getTitle().length() > 0);
      d.close();
   }
}
