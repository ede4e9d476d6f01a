/*
 * Checks the lab started with no arguments. It opens assignments/Default.xml, titled Default, with
 * one workbench tab, and the stockroom shows its mount with Strong-acids as the next row. It also
 * sets up four viewers and three transfer bars, with the first bar's action selected.
 */
package syrodor.vlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import syrodor.vlab.stockroom.Stockroom;
import syrodor.vlab.workbench.WorkbenchTab;

import org.junit.Test;

public class StartTest {

    @Test
    public void theLabOpensTheDefaultAssignment() throws Exception {
        Lab.run(new String[0], new Lab.Job() {
            public void run(Lab lab) {
                DocumentViewer viewer = lab.viewer;
                assertEquals("assignments/Default.xml", viewer.getFilePath());
                assertEquals("Default", viewer.getInternalFrame().getTitle());
                assertEquals(1, viewer.getWorkspace().getTabCount());
                assertTrue(viewer.getWorkspace().getSelectedTab() instanceof WorkbenchTab);

                // The mount and its cabinets, one row each.
                Stockroom stockroom = viewer.getStockroom();
                // Strong-acids on row 1 shows that the mount starts expanded.
                assertEquals("Stockroom", stockroom.getPathForRow(0).getLastPathComponent().toString());
                assertEquals("Strong-acids", stockroom.getPathForRow(1).getLastPathComponent().toString());

                assertEquals(4, viewer.getViewers().getViewerCount());
                // Viewer 2 is identified as the pH Meter by the name of its enabled action.
                assertEquals("pH Meter", viewer.getViewers().getViewer(2).enabledAction.getName());
                assertEquals(3, viewer.getTransferBars().getPanelCount());
                assertTrue(viewer.getTransferBars().getPanel(0).action.isSelected());
            }
        });
    }
}
