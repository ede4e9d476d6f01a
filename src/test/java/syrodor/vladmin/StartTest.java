/*
 * Starts the admin window and checks the order of the menu titles, that the tool bar is not empty,
 * and that the desktop has no internal frames.
 */
package syrodor.vladmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;

import org.junit.Test;

import syrodor.widgets.ToolBar;

public class StartTest {

   @Test
   public void startsWithMenusToolBarAndEmptyDesktop() throws Exception {
      AdminDriver d = new AdminDriver();
      JMenuBar bar = AdminDriver.find(d.admin, JMenuBar.class).get(0);
      List<String> menus = new ArrayList<String>();
      // Collects the menu titles in bar order, so the list's toString can be compared in one
      // assertion.
      for (int i = 0; i < bar.getMenuCount(); i++) menus.add(bar.getMenu(i).getText());
      assertEquals("[File, Edit, View, Help]", menus.toString());
      assertFalse(AdminDriver.find(d.admin, ToolBar.class).get(0).getComponentCount() == 0);
      assertEquals(0, d.admin.getDesktopPane().getAllFrames().length);
      d.close();
   }
}
