/*
 * Measures real-time heating. The first test opens a bench itself and runs three jobs with
 * one-second sleeps between them. Temperatures read in each job go into a shared array, and after
 * the power is raised the warming in the second interval is compared with that in the first.
 * Because the jobs are separate anonymous classes, the beaker, the burner and the readings are
 * kept in fields. The second test checks that deleting a burner stops its animation and that
 * undoing the deletion starts it again.
 */
package syrodor.workbench.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import syrodor.widgets.EditorRegistry;
import syrodor.workbench.Bench;
import syrodor.workbench.flasks.GraphicalFlask;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class BurnerTest {

    private GraphicalFlask beaker;
    private BurnerControl burner;
    /**
     * Index 0 is taken at the start and 1 one second later. Index 2 is taken right after the power
     * is raised and 3 one second after that.
     */
    private double[] temperatures = new double[4];

    @Test
    public void aFlaskOnTheBurnerWarmsAndThePowerButtonsChangeTheHeat() throws Exception {
        // Opening the bench, rather than using Bench.run, lets the test sleep between jobs. The
        // finally block closes the bench even if a job fails.
        Bench bench = Bench.open();
        try {
            bench.on(new Bench.Job() {
                public void run(Bench b) {
                    // 100 mL of water poured into a beaker, which is then put on a burner.
                    GraphicalFlask water = b.retrieve("Distilled Water");
                    b.place(water, 40, 40);
                    b.panel.addEmptyFlask1Action.actionPerformed(null);
                    beaker = (GraphicalFlask) b.last();
                    b.place(beaker, 300, 60);
                    b.pour(water, beaker, 100);
                    b.panel.addBurnerAction.actionPerformed(null);
                    burner = (BurnerControl) b.last();
                    b.place(burner, 500, 250);
                    b.drop(beaker, burner);
                    assertSame(burner, beaker.getBurner());
                    assertSame(beaker, burner.getFlask());
                    temperatures[0] = reading();
                }
            });
            // Lets one second of heating pass at the starting power.
            Thread.sleep(1000);
            bench.on(new Bench.Job() {
                public void run(Bench b) {
                    temperatures[1] = reading();
                    // Selected, the burner shows its arrows; the up arrow raises the power from 6
                    // to 25 steps.
                    b.click(burner, 0);
                    BurnerControl.UpButton up = BurnerControl.getUpButton(burner);
                    // Finds the up arrow's centre in bench coordinates: the burner's origin, plus
                    // its parent's offset, plus the button's offset, plus half its size. The y
                    // coordinate is built the same way.
                    int x = burner.getX() + up.getParent().getX() + up.getX() + up.getWidth2() / 2;
                    int y = burner.getY() + up.getParent().getY() + up.getY() + up.getHeight2() / 2;
                    // Each press and release raises the power by one step, so 19 clicks take it
                    // from 6 to 25.
                    for (int i = 0; i < 19; i++) {
                        b.mouse(MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
                        b.mouse(MouseEvent.MOUSE_RELEASED, x, y, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
                    }
                    temperatures[2] = reading();
                }
            });
            Thread.sleep(1000);
            bench.on(new Bench.Job() {
                public void run(Bench b) {
                    temperatures[3] = reading();
                }
            });
        } finally {
            bench.close();
        }
        // Each value is the rise over its one-second interval.
        double slow = temperatures[1] - temperatures[0];
        double fast = temperatures[3] - temperatures[2];
        assertTrue("warms: " + slow, slow > 1.0);
        // For example, a slow rise of 1.5 requires a fast rise above 3.0.
        assertTrue("faster: " + slow + " then " + fast, fast > 2 * slow);
    }

    @Test
    public void aRemovedBurnerStopsItsFlameUntilTheRemovalIsUndone() throws Exception {
        Bench.run(new Bench.Job() {
            public void run(Bench b) {
                b.panel.addBurnerAction.actionPerformed(null);
                BurnerControl removed = (BurnerControl) b.last();
                // A burner starts animated as soon as it is added.
                assertTrue(removed.isAnimated());
                b.click(removed, 0);
                b.panel.deleteAction.actionPerformed(null);
                assertFalse(removed.isAnimated());
                EditorRegistry.getHistory().undoAction.actionPerformed(null);
                assertTrue(removed.isAnimated());
            }
        });
    }

    /** The temperature once the flask has taken the heat delivered until now. */
    private double reading() {
        beaker.actionPerformed(null);
        return beaker.getFlask().getTemperature();
    }
}
