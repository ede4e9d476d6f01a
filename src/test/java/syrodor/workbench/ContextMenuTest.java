/*
 * Mixes silver nitrate and sodium chloride solutions in empty beakers so that a solid forms, then
 * works a flask's context menu end to end: rename, thermal properties, both filters, evaporation
 * and the detail view. Some entries open a dialog, which the helpers find by window class inside
 * the viewer's internal frame and fill in by setting its text field or clicking its buttons by
 * label. The field b holds the bench of the running job so that those helpers can reach it, so
 * each job must set it before calling any of them.
 */
package syrodor.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import syrodor.chemistry.Solution;
import syrodor.vlab.DocumentViewer;
import syrodor.workbench.flasks.GraphicalFlask;

import java.awt.Container;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Test;

public class ContextMenuTest {

    private Bench b;

    @Test
    public void theFlaskMenuRenamesHeatsFiltersEvaporatesAndMagnifies() throws Exception {
        Bench.run(new Bench.Job() {
            public void run(Bench bench) {
                // Set first, because emptyVessel, text, button and dialog all read b.
                b = bench;
                GraphicalFlask silver = b.retrieve("0.1M AgNO3");
                b.place(silver, 20, 20);
                GraphicalFlask salt = b.retrieve("0.1M NaCl");
                b.place(salt, 20, 200);
                GraphicalFlask beaker = emptyVessel(250, 40);
                // Placing each source at its starting point again after its pour keeps the later
                // pours working from the same layout.
                b.pour(silver, beaker, 20);
                b.place(silver, 20, 20);
                b.pour(salt, beaker, 20);
                b.place(salt, 20, 200);
                Solution mixture = beaker.getFlask();
                // solidMoles counts only solutes in the solid phase, so a positive sum shows that
                // a precipitate formed.
                assertTrue(solidMoles(mixture) > 0);

                // Rename, in its window.
                b.menu(beaker, "Rename");
                text(RenameWindow.class, "Silver chloride");
                button(RenameWindow.class, "Ok");
                assertEquals("Silver chloride", mixture.getName());
                assertEquals("Silver chloride", beaker.getLevelIndicator().getText());

                // Thermal properties: 50 degrees, insulated.
                b.menu(beaker, "Thermal Properties...");
                text(ThermalPropertiesWindow.class, "50");
                button(ThermalPropertiesWindow.class, "Insulated from surroundings");
                button(ThermalPropertiesWindow.class, "Ok");
                // 50 degrees Celsius is 50 + 273.15 = 323.15 kelvin, checked to within 0.01.
                assertEquals(323.15, mixture.getTemperature(), 0.01);
                assertTrue(mixture.isTemperatureFixed());

                // Filtering off the liquid keeps the precipitate; filtering off the solid then
                // leaves nothing.
                b.menu(beaker, "Filter - Remove liquid");
                // Volumes are in litres, so this means less than 1 mL of liquid is left.
                assertTrue(mixture.getVolume() < 0.001);
                assertTrue(solidMoles(mixture) > 0);
                b.menu(beaker, "Filter - Remove solid");
                // The delta is zero, so no solid may remain at all.
                assertEquals(0.0, solidMoles(mixture), 0.0);

                // Evaporation is offered in the extended mode only.
                GraphicalFlask dish = emptyVessel(450, 40);
                b.pour(silver, dish, 20);
                b.place(silver, 20, 20);
                b.pour(salt, dish, 20);
                // The dish is filled like the beaker, but outside extended mode the entry is
                // offered disabled.
                assertFalse(b.item(dish, "Evaporate to dryness").isEnabled());
                // The mode is a static flag, and the finally block clears it even when a step
                // fails, so later tests start outside extended mode.
                DocumentViewer.extendedMode = true;
                try {
                    // The tools follow the mode when the flask is selected again.
                    b.click(beaker, 0);
                    b.menu(dish, "Evaporate to dryness");
                } finally {
                    DocumentViewer.extendedMode = false;
                }
                // Evaporating to dryness leaves under 1 mL of liquid but keeps the precipitate.
                assertTrue(dish.getFlask().getVolume() < 0.001);
                assertTrue(solidMoles(dish.getFlask()) > 0);

                // A volumetric flask shows its magnified mark beside it.
                b.panel.addEmptyFlask18Action.actionPerformed(null);
                GraphicalFlask volumetric = (GraphicalFlask) b.last();
                b.place(volumetric, 600, 40);
                // The width is taken before the detail view opens so that the widening can be
                // compared.
                int width = volumetric.getWidth2();
                b.menu(volumetric, "Detail View");
                assertTrue(volumetric.isDetailViewShown());
                assertTrue(volumetric.getWidth2() > width);
            }
        });
    }

    @Test
    public void aNameWithALessThanSignIsShownOnItsFlask() throws Exception {
        Bench.run(new Bench.Job() {
            public void run(Bench bench) {
                b = bench;
                GraphicalFlask salt = b.retrieve("0.1M NaCl");
                b.menu(salt, "Rename");
                text(RenameWindow.class, "pH < 7");
                button(RenameWindow.class, "Ok");
                // The label keeps the literal less-than sign.
                assertEquals("pH < 7", salt.getLevelIndicator().getText());
                // Paints the panel into an 850 by 550 image. The test passes only if painting the
                // flask with that name throws nothing.
                b.panel.paint(new BufferedImage(850, 550, BufferedImage.TYPE_INT_RGB).getGraphics());
            }
        });
    }

    /**
     * Adds an empty flask through the panel's action, takes it as the last item added and places
     * it at the given point.
     */
    private GraphicalFlask emptyVessel(int x, int y) {
        b.panel.addEmptyFlask1Action.actionPerformed(null);
        GraphicalFlask flask = (GraphicalFlask) b.last();
        b.place(flask, x, y);
        return flask;
    }

    /**
     * Sums the moles of every solute whose species phase is "s". It returns 0 when there are no
     * solutes or none are solid.
     */
    private static double solidMoles(Solution solution) {
        double moles = 0;
        for (int i = 0; i < solution.countSolutes(); i++) {
            if (solution.getSolute(i).getSpecies().getPhase().equals("s")) {
                moles += solution.getSolute(i).getMoles();
            }
        }
        return moles;
    }

    /**
     * Sets the text of the text field that Bench.find returns inside the open dialog of the given
     * window class.
     */
    private void text(Class window, String text) {
        Bench.find(dialog(window), JTextField.class, null).setText(text);
    }

    private void button(Class window, String text) {
        // doClick fires the button's listeners as a user's click would.
        Bench.find(dialog(window), AbstractButton.class, text).doClick();
    }

    /**
     * The rename and thermal-properties dialogs are looked up in the layered pane of the viewer's
     * internal frame.
     */
    private Container dialog(Class window) {
        return (Container) Bench.find(b.viewer.getInternalFrame().getLayeredPane(), window, null);
    }
}
