/*
 * Checks the Tools menu end to end. Glassware and instrument items put components on the selected
 * tab's bench, Viewers items toggle the viewer panels, and the Transfer Bar submenu switches which
 * transfer panel is active. Each menu item is found by its text and clicked, and then the bench,
 * viewers or transfer bars are inspected directly.
 */
package syrodor.vlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import syrodor.vlab.viewer.ViewerPanel;
import syrodor.vlab.workbench.WorkbenchTab;
import syrodor.workbench.WorkbenchPanel;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.BurnerControl;
import syrodor.workbench.tools.ScaleWidget;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

public class ToolsTest {

    @Test
    public void glasswareInstrumentsViewersAndTransferBar() throws Exception {
        Lab.run(new String[0], new Lab.Job() {
            public void run(Lab lab) {
                // Everything the menu items add lands on the bench of the tab selected at startup.
                WorkbenchPanel bench = ((WorkbenchTab) lab.viewer.getWorkspace().getSelectedTab()).getBench();
                JMenu tools = Lab.find(lab.viewer, JMenu.class, "Tools");

                JMenu erlenmeyers = Lab.find(Lab.find(tools, JMenu.class, "Glassware"), JMenu.class, "Erlenmeyers");
                Lab.find(erlenmeyers, JMenuItem.class, "250mL Erlenmeyer").doClick();
                JMenu instruments = Lab.find(tools, JMenu.class, "Instruments");
                Lab.find(instruments, JMenuItem.class, "Bunsen Burner").doClick();
                Lab.find(instruments, JMenuItem.class, "Scale").doClick();
                // Components sit on the bench in the order they were added, so index 0 is the
                // flask, 1 the burner and 2 the scale.
                assertEquals(3, bench.getDesktopComponentCount());
                // A new empty flask's solvent carries the name of the glassware chosen.
                assertEquals("250mL Erlenmeyer",
                    ((GraphicalFlask) bench.getDesktopComponent(0)).getFlask().getSolvent().getName());
                assertTrue(bench.getDesktopComponent(1) instanceof BurnerControl);
                assertTrue(bench.getDesktopComponent(2) instanceof ScaleWidget);

                JMenu viewers = Lab.find(tools, JMenu.class, "Viewers");
                // Viewer 1 is the thermometer; it is fetched before the clicks so both asserts
                // test the same panel.
                ViewerPanel thermometer = lab.viewer.getViewers().getViewer(1);
                Lab.find(viewers, JMenuItem.class, "Thermometer").doClick();
                // The menu item toggles: the first click turns the viewer off and the second turns
                // it back on.
                assertFalse(thermometer.isEnabled());
                Lab.find(viewers, JMenuItem.class, "Thermometer").doClick();
                assertTrue(thermometer.isEnabled());

                Lab.find(Lab.find(tools, JMenu.class, "Transfer Bar"), JMenuItem.class, "Realistic").doClick();
                // Panel 1 is the realistic bar; choosing it deselects the precise bar at 0, and
                // the panel is placed inside the chooser.
                assertTrue(lab.viewer.getTransferBars().getPanel(1).action.isSelected());
                assertFalse(lab.viewer.getTransferBars().getPanel(0).action.isSelected());
                assertSame(lab.viewer.getTransferBars(), lab.viewer.getTransferBars().getPanel(1).getParent());
            }
        });
    }
}
