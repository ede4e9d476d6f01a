/*
 * Opens the driver's problem and works its second section. The viewer list follows the model's
 * setting count. The bar list's selection holds up through toggle and delete. The modify action is
 * enabled only while a template is left.
 */
package syrodor.vladmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JList;

import org.junit.Test;

import syrodor.vladmin.widgets.Capplet;

public class PermissionsTest {

   @Test
   public void viewerAndTransferBarListsFollowTheModel() throws Exception {
      AdminDriver d = new AdminDriver();
      ProblemFrame frame = d.open(d.problem());
      ProblemModel m = (ProblemModel)frame.getDocument();
      // Section 1 is the permissions section that holds both the viewer panel and the transfer-bar
      // panel.
      Capplet permissions = AdminDriver.sections(frame)[1];
      AdminDriver.run(() -> {
         ViewerPanel viewers = AdminDriver.find(permissions, ViewerPanel.class).get(0);
         JList viewerList = AdminDriver.find(viewers, JList.class).get(0);
         m.addSetting(new SettingsProperties());
         // The list's size is read right after addSetting, with no refresh call, so the list
         // follows the model directly.
         assertEquals(m.getSettingCount(), viewerList.getModel().getSize());

         TransferbarPanel bars = AdminDriver.find(permissions, TransferbarPanel.class).get(0);
         JList barList = AdminDriver.find(bars, JList.class).get(0);
         // Space with nothing selected changes nothing.
         barList.clearSelection();
         // With no row selected, the toggle leaves template 0 enabled.
         bars.toggleAction.actionPerformed(null);
         assertEquals(Boolean.TRUE, m.getTemplate(0).get("enabled"));
         // Deleting the selected last bar selects the new last one.
         barList.setSelectedIndex(2);
         bars.deleteAction.actionPerformed(null);
         // With three bars at indexes 0 to 2, deleting the one at index 2 leaves 0 and 1, and the
         // selection moves to 1.
         assertEquals(1, barList.getSelectedIndex());
         m.removeTemplate(0);
         // One template is still left after the first removal, so modify stays enabled until the
         // second removal.
         assertTrue(bars.modifyAction.isEnabled());
         m.removeTemplate(0);
         assertFalse(bars.modifyAction.isEnabled());
      });
      d.close();
   }
}
