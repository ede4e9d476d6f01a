/*
 * Drives the lab's workspace tabs through the File and View menus inside Lab.run, then checks that
 * the Workspace model, the View menu's tab list and the tab buttons agree after each step. One
 * test adds, selects, renames and closes tabs and switches themes. The other checks a reselected
 * tab's layout after a resize. The rename helper goes through the rename dialog as a user would,
 * so each rename applies to whichever tab is selected at that moment.
 */
package syrodor.vlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import syrodor.vlab.workspace.RenameTabDialog;
import syrodor.vlab.workspace.Workspace;
import syrodor.widgets.tabpane.TabButton;
import syrodor.widgets.themes.PresentationTheme;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.Test;

public class TabsTest {

    @Test
    public void tabsAreAddedRenamedListedSelectedAndClosed() throws Exception {
        Lab.run(new String[0], new Lab.Job() {
            public void run(Lab lab) {
                Workspace workspace = lab.viewer.getWorkspace();
                JMenu file = Lab.find(lab.viewer, JMenu.class, "File");
                JMenu view = Lab.find(lab.viewer, JMenu.class, "View");

                // The lab starts with one tab, so New Tab makes a second one, numbered after the
                // first.
                Lab.find(file, JMenuItem.class, "New Tab").doClick();
                assertEquals(2, workspace.getTabCount());
                assertEquals("Workbench 2", workspace.getTab(1).getTitle());

                // The View menu lists both tabs; choosing one selects it.
                Lab.find(view, JMenuItem.class, "Workbench 1").doClick();
                assertSame(workspace.getTab(0), workspace.getSelectedTab());

                // Tab 0 is selected here, so the rename goes to it and not to the new tab.
                rename(lab, file, "Titration");
                assertEquals("Titration", workspace.getTab(0).getTitle());
                assertNotNull(Lab.find(view, JMenuItem.class, "Titration"));
                assertNotNull(Lab.find(lab.viewer, TabButton.class, "Titration"));
                // An empty title is refused and the old title is kept.
                rename(lab, file, "");
                assertEquals("Titration", workspace.getTab(0).getTitle());

                // Closing the selected first tab leaves only the second, which becomes selected,
                // and the first tab's entry leaves the View menu.
                Lab.find(file, JMenuItem.class, "Close Tab").doClick();
                assertEquals(1, workspace.getTabCount());
                assertEquals("Workbench 2", workspace.getSelectedTab().getTitle());
                assertEquals(null, Lab.find(view, JMenuItem.class, "Titration"));

                JMenu themes = Lab.find(view, JMenu.class, "Themes");
                Lab.find(themes, JMenuItem.class, "Presentation").doClick();
                assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof PresentationTheme);
                // The theme is a static global of MetalLookAndFeel, so it is set back to Metal for
                // whatever runs after this test.
                Lab.find(themes, JMenuItem.class, "Metal").doClick();
            }
        });
    }

    @Test
    public void aTabSelectedAgainFollowsTheWindowSize() throws Exception {
        Lab.run(new String[0], new Lab.Job() {
            public void run(Lab lab) {
                Workspace workspace = lab.viewer.getWorkspace();
                // A second tab is added first so that tab 0 is selected again, not only once at
                // startup.
                workspace.addTab(true);
                workspace.selectTab(0);
                // validate lays the frame out at once, so the widths are current when they are
                // read.
                lab.frame.setSize(1000, 700);
                lab.frame.validate();
                // The tab is as wide as the title strip above it.
                assertEquals(workspace.getTab(0).getParent().getComponent(0).getWidth(),
                    workspace.getTab(0).getWidth());
            }
        });
    }

    /**
     * Opens the rename dialog for the selected tab, types the title into its only text field and
     * confirms with Ok.
     */
    private static void rename(Lab lab, JMenu file, String title) {
        Lab.find(file, JMenuItem.class, "Rename Tab...").doClick();
        // A null text matches the dialog of that class whatever it shows.
        RenameTabDialog dialog = lab.inDialogs(RenameTabDialog.class, null);
        Lab.find(dialog, JTextField.class, null).setText(title);
        Lab.find(dialog, JButton.class, "Ok").doClick();
    }
}
