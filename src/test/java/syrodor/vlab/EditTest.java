/*
 * Drives the lab's Edit menu against the bench of the selected workbench tab. It copies, cuts,
 * pastes and deletes a flask retrieved from the stockroom, then undoes and redoes those steps. It
 * also works the Rename and Thermal Properties dialogs. Menu items are found by the names
 * EditorRegistry's actions report or by their visible text.
 */
package syrodor.vlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import syrodor.chemistry.Solution;
import syrodor.vlab.workbench.WorkbenchTab;
import syrodor.widgets.EditActions;
import syrodor.widgets.EditorRegistry;
import syrodor.workbench.RenameWindow;
import syrodor.workbench.ThermalPropertiesWindow;
import syrodor.workbench.WorkbenchPanel;
import syrodor.workbench.flasks.GraphicalFlask;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.Test;

public class EditTest {

    @Test
    public void theEditMenuActsOnTheSelectedBench() throws Exception {
        Lab.run(new String[0], new Lab.Job() {
            public void run(Lab lab) {
                WorkbenchPanel bench = ((WorkbenchTab) lab.viewer.getWorkspace().getSelectedTab()).getBench();
                JMenu edit = Lab.find(lab.viewer, JMenu.class, "Edit");
                EditActions actions = EditorRegistry.getEditActions();
                // Retrieving 1M NaOH puts one flask on the empty bench, at index 0.
                StockroomTest.select(lab.viewer.getStockroom(), "1M NaOH");
                lab.viewer.getStockroom().retrieveAction.actionPerformed(null);
                GraphicalFlask flask = (GraphicalFlask) bench.getDesktopComponent(0);

                // Copy and cut act on the bench selection, so the flask is selected first. The
                // counts trace each step: paste makes 2, cut leaves 1, paste again makes 2 and
                // delete leaves 1.
                bench.select(flask);
                click(edit, actions.copyAction.getName());
                click(edit, actions.pasteAction.getName());
                assertEquals(2, bench.getDesktopComponentCount());
                click(edit, actions.cutAction.getName());
                assertEquals(1, bench.getDesktopComponentCount());
                click(edit, actions.pasteAction.getName());
                assertEquals(2, bench.getDesktopComponentCount());
                Object copy = bench.getDesktopComponent(1);
                click(edit, actions.deleteAction.getName());
                assertEquals(1, bench.getDesktopComponentCount());
                // Undo brings the deleted copy back and Redo deletes it again; undoing the paste
                // before it takes the pasted copy away.
                click(edit, "Undo");
                // Undo and redo must restore the identical component object, not a fresh copy,
                // which is why assertSame is used.
                assertSame(copy, bench.getDesktopComponent(1));
                click(edit, "Redo");
                assertEquals(1, bench.getDesktopComponentCount());
                click(edit, "Undo");
                click(edit, "Undo");
                assertEquals(1, bench.getDesktopComponentCount());
                click(edit, "Redo");
                assertSame(copy, bench.getDesktopComponent(1));

                bench.select(flask);
                click(edit, "Rename");
                // The dialog opens in the lab internal frame's layered pane, where inDialogs
                // searches, and the first text field found there takes the new name.
                RenameWindow rename = lab.inDialogs(RenameWindow.class, null);
                Lab.find(rename, JTextField.class, null).setText("Base");
                Lab.find(rename, JButton.class, "Ok").doClick();
                assertEquals("Base", flask.getFlask().getName());

                click(edit, "Thermal Properties...");
                ThermalPropertiesWindow thermal = lab.inDialogs(ThermalPropertiesWindow.class, null);
                // 50 is read as degrees Celsius, so the solution then reports 323.15 kelvin (50 +
                // 273.15), and the checkbox fixes that temperature.
                Lab.find(thermal, JTextField.class, null).setText("50");
                Lab.find(thermal, JCheckBox.class, null).setSelected(true);
                Lab.find(thermal, JButton.class, "Ok").doClick();
                Solution solution = flask.getFlask();
                assertEquals(323.15, solution.getTemperature(), 0.01);
                assertTrue(solution.isTemperatureFixed());
            }
        });
    }

    /**
     * Searches the menu and its submenus for the item by its text and clicks it; a missing item
     * gives null and fails with a NullPointerException.
     */
    private static void click(JMenu menu, String item) {
        Lab.find(menu, JMenuItem.class, item).doClick();
    }
}
