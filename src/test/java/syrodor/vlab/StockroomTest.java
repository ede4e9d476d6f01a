/*
 * Checks moving solutions between the stockroom and the bench. Retrieve is enabled once a solution
 * row is selected and puts a flask holding that solution on the bench. Store puts the bench's
 * selected flask into the selected cabinet, and shows a message dialog when the name clashes. The
 * select helper here is shared by the other lab tests.
 */
package syrodor.vlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import syrodor.realm.RealmManager;
import syrodor.realm.filesystem.CabinetEntry;
import syrodor.vlab.stockroom.Stockroom;
import syrodor.vlab.workbench.WorkbenchTab;
import syrodor.widgets.MessageDialog;
import syrodor.workbench.WorkbenchPanel;
import syrodor.workbench.flasks.GraphicalFlask;

import org.junit.Test;

public class StockroomTest {

    @Test
    public void retrieveAndStore() throws Exception {
        Lab.run(new String[0], new Lab.Job() {
            public void run(Lab lab) {
                Stockroom stockroom = lab.viewer.getStockroom();
                WorkbenchPanel bench = ((WorkbenchTab) lab.viewer.getWorkspace().getSelectedTab()).getBench();

                // Nothing is selected at start, so retrieve is disabled.
                assertFalse(stockroom.retrieveAction.isEnabled());
                select(stockroom, "1M NaOH");
                assertTrue(stockroom.retrieveAction.isEnabled());
                stockroom.retrieveAction.actionPerformed(null);
                assertEquals(1, bench.getDesktopComponentCount());
                GraphicalFlask flask = (GraphicalFlask) bench.getDesktopComponent(0);
                assertEquals("1M NaOH", flask.getFlask().getName());
                // The flask keeps the stockroom solution's name and its volume of 0.1.
                assertEquals(0.1, flask.getFlask().getVolume(), 1e-6);

                // Stored under its own name, the solution clashes with the one it came from.
                bench.select(flask);
                select(stockroom, "Strong-bases");
                assertTrue(stockroom.storeAction.isEnabled());
                stockroom.storeAction.actionPerformed(null);
                assertNotNull(lab.inDialogs(MessageDialog.class, null));

                // Renaming the solution removes the clash. The stored entry keeps the flask type
                // and volume it came with and appears as a new row.
                flask.getFlask().setName("My NaOH");
                stockroom.storeAction.actionPerformed(null);
                CabinetEntry stored = RealmManager.getRealm("default").getTextRealm()
                    .findEntry("/stockroom/Strong-bases/My NaOH");
                assertEquals("solution/250mlErlenmeyer", stored.getType());
                assertEquals(0.1, ((syrodor.chemistry.Solution) stored.getContent()).getVolume(), 1e-6);
                select(stockroom, "My NaOH");
            }
        });
    }

    /** Selects the stockroom's row of that label; fails when there is none. */
    static void select(Stockroom stockroom, String label) {
        // getRowCount is read again on each pass, so rows added by expanding an earlier row are
        // expanded too and every nested entry becomes visible.
        for (int row = 0; row < stockroom.getRowCount(); row++) {
            stockroom.expandRow(row);
        }
        for (int row = 0; row < stockroom.getRowCount(); row++) {
            if (label.equals(stockroom.getPathForRow(row).getLastPathComponent().toString())) {
                stockroom.setSelectionRow(row);
                return;
            }
        }
        // An unknown label throws AssertionError, failing the calling test at that point.
        throw new AssertionError("no row " + label);
    }
}
