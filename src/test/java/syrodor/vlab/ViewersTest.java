/*
 * Checks that selecting a flask on the bench hands its Solution to every viewer in the solution
 * info menu, that the viewers render its name, volume and species, and that clearing the selection
 * empties them again. The flask comes from the stockroom's retrieve action. The popup menu is
 * shown once to check that its layout gives the species table room.
 */
package syrodor.vlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import syrodor.chemistry.Solution;
import syrodor.vlab.viewer.SolutionInfoMenu;
import syrodor.vlab.workbench.WorkbenchTab;
import syrodor.workbench.WorkbenchPanel;
import syrodor.workbench.flasks.GraphicalFlask;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

public class ViewersTest {

    @Test
    public void aSelectedFlaskIsShownInEveryViewer() throws Exception {
        Lab.run(new String[0], new Lab.Job() {
            public void run(Lab lab) {
                WorkbenchPanel bench = ((WorkbenchTab) lab.viewer.getWorkspace().getSelectedTab()).getBench();
                StockroomTest.select(lab.viewer.getStockroom(), "1M NaOH");
                lab.viewer.getStockroom().retrieveAction.actionPerformed(null);
                // The retrieved solution is the only bench component, at index 0.
                GraphicalFlask flask = (GraphicalFlask) bench.getDesktopComponent(0);
                Solution solution = flask.getFlask();

                bench.select(flask);
                SolutionInfoMenu viewers = lab.viewer.getViewers();
                // Every viewer must hold the very same Solution object, not an equal one.
                for (int i = 0; i < viewers.getViewerCount(); i++) {
                    assertSame(solution, viewers.getViewer(i).getSolution());
                }
                // The name shows before the menu has ever been opened.
                assertTrue(Lab.find(viewers.getViewer(0), JLabel.class, "1M NaOH").getPreferredSize().width > 0);
                // The 0.1 litres of the stockroom solution show as 100.0 mL.
                assertNotNull(Lab.find(viewers.getViewer(0), JLabel.class, "100.0 mL"));
                // The species table lists the aqueous species: H+, OH- and Na+.
                JTable table = Lab.find(viewers.getViewer(3), JTable.class, null);
                assertEquals(3, table.getRowCount());
                // and the opened menu has room to show them.
                viewers.getPopupMenu().show(lab.viewer, 0, 0);
                // The table's parent must be at least three rows high, one row per species.
                assertTrue(table.getParent().getHeight() >= 3 * table.getRowHeight());
                // The popup is hidden again so it does not stay open for the rest of the test.
                viewers.getPopupMenu().setVisible(false);

                bench.clearSelection();
                assertNull(viewers.getViewer(0).getSolution());
                // With no selection the name label is gone, so find returns null.
                assertTrue(Lab.find(viewers.getViewer(0), JLabel.class, "1M NaOH") == null);
            }
        });
    }
}
