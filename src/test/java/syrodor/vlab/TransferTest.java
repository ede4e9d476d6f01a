/*
 * Pours 1M NaOH from a stockroom flask into an empty flask through each of the three transfer bars
 * and checks the volume in the recipient. The source and recipient are set on the bench first, and
 * every pour then reads them. The significant-figures bar refuses amounts finer than the flask
 * measures and shows a dialog with a suggestion. The realistic bar pours for as long as its button
 * is held, which hold drives with synthetic mouse events.
 */
package syrodor.vlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import syrodor.chemistry.Solution;
import syrodor.vlab.transfer.TransferChooserPanel;
import syrodor.vlab.workbench.WorkbenchTab;
import syrodor.widgets.MessageDialog;
import syrodor.workbench.WorkbenchPanel;
import syrodor.workbench.flasks.GraphicalFlask;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

public class TransferTest {

    @Test
    public void pourPreciseRealisticAndWithSignificantFigures() throws Exception {
        Lab.run(new String[0], new Lab.Job() {
            public void run(Lab lab) throws Exception {
                WorkbenchPanel bench = ((WorkbenchTab) lab.viewer.getWorkspace().getSelectedTab()).getBench();
                // Retrieving the stockroom solution puts it on the bench as component 0, and the
                // empty flask follows as component 1.
                StockroomTest.select(lab.viewer.getStockroom(), "1M NaOH");
                lab.viewer.getStockroom().retrieveAction.actionPerformed(null);
                bench.addEmptyFlask7Action.actionPerformed(null);
                GraphicalFlask source = (GraphicalFlask) bench.getDesktopComponent(0);
                GraphicalFlask recipient = (GraphicalFlask) bench.getDesktopComponent(1);
                bench.setSourceFlask(source);
                bench.setRecipientFlask(recipient);
                // The recipient's Solution is kept and read after each pour; volumes are in
                // litres, so 10 mL reads as 0.010.
                Solution poured = recipient.getFlask();
                TransferChooserPanel bar = lab.viewer.getTransferBars();

                // Precise: the typed amount.
                Lab.find(bar.getPanel(0), JTextField.class, null).setText("10");
                Lab.find(bar.getPanel(0), JButton.class, "Pour").doClick();
                assertEquals(0.010, poured.getVolume(), 1e-6);

                // Significant figures: 25 mL is finer than a 250 mL flask measures.
                bar.selectPanel(2);
                Lab.find(bar.getPanel(2), JTextField.class, null).setText("25");
                Lab.find(bar.getPanel(2), JButton.class, "Pour").doClick();
                // The refused pour leaves the volume at the 10 mL from before.
                assertEquals(0.010, poured.getVolume(), 1e-6);
                MessageDialog refusal = lab.inDialogs(MessageDialog.class, null);
                assertNotNull(Lab.find(refusal, JLabel.class,
                    "Watch those significant digits! Perhaps you meant 1000?"));
                // The unit stays out of the suggestion, and 260 is cut to 200, not 2000.
                Lab.find(bar.getPanel(2), JTextField.class, null).setText("260 mL");
                Lab.find(bar.getPanel(2), JButton.class, "Pour").doClick();
                assertNotNull(lab.inDialogs(JLabel.class,
                    "Watch those significant digits! Perhaps you meant 200?"));

                // Realistic: the longer Pour is held, the more flows.
                bar.selectPanel(1);
                // validate lays out the newly selected panel so its Pour button can receive the
                // mouse events.
                lab.frame.validate();
                JButton pour = Lab.find(bar.getPanel(1), JButton.class, "Pour");
                hold(pour, 0);
                // Each hold's amount is the recipient's volume less what earlier pours added:
                // 0.010 here, and 0.010 plus the short hold further down.
                double shortHold = poured.getVolume() - 0.010;
                hold(pour, 1500);
                double longHold = poured.getVolume() - 0.010 - shortHold;
                // A short hold pours the least the flask measures, a hundredth of it (2.5 mL).
                assertTrue(shortHold > 0.0022 && shortHold < 0.0028);
                // A 1.5 s hold must pour more than 20 mL, far above the short hold.
                assertTrue(longHold > 0.02);
            }
        });
    }

    /**
     * Presses and releases the left button at point (5, 5) of the button, ms milliseconds apart,
     * by dispatching the events straight to it; with 0 the release follows the press at once.
     */
    private static void hold(JButton button, long ms) throws InterruptedException {
        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
            InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
        Thread.sleep(ms);
        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
            0, 5, 5, 1, false, MouseEvent.BUTTON1));
    }
}
