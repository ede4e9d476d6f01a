/*
 * Drops a salt flask on a scale. It then checks the link between them in both directions, that the
 * flask rests on the scale, that the net reading matches the solution plus its empty vessel, and
 * that pressing the tare button brings the net reading to zero.
 */
package syrodor.workbench.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import syrodor.widgets.desktop.DesktopComponent;
import syrodor.workbench.Bench;
import syrodor.workbench.flasks.GraphicalFlask;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class ScaleTest {

    @Test
    public void theScaleShowsTheMassOfItsFlaskAndTareZeroesIt() throws Exception {
        Bench.run(new Bench.Job() {
            public void run(Bench b) {
                GraphicalFlask salt = b.retrieve("0.1M NaCl");
                b.place(salt, 40, 40);
                b.panel.addScaleAction.actionPerformed(null);
                ScaleWidget scale = (ScaleWidget) b.last();
                b.place(scale, 300, 250);

                b.drop(salt, scale);

                assertSame(salt, scale.getConnected());
                assertSame(scale, salt.getAltTool());
                // The flask's bottom rests on the scale.
                assertEquals(scale.getY(),
                    salt.getY() + salt.getFlaskView().getY() + salt.getFlaskView().getHeight2(), 1);
                // The flask's reading is the solution and its empty vessel.
                double mass = salt.getFlask().getMass() + salt.getFlask().getSolvent().getMass();
                // The net reading is the weight minus the tare offset. It must be within 1% of the
                // mass, so a mass of 100 allows 99 to 101.
                assertEquals(mass, ScaleWidget.getWeight(scale) - ScaleWidget.getTareOffset(scale),
                    0.01 * mass);

                // The tare button is the scale's part that is not the display.
                for (int y = scale.getY(); y < scale.getY() + scale.getHeight2(); y++) {
                    for (int x = scale.getX(); x < scale.getX() + scale.getWidth2(); x++) {
                        // childAt takes coordinates relative to the scale's own origin.
                        DesktopComponent part = scale.childAt(x - scale.getX(), y - scale.getY());
                        if (part != null && part != scale.getDisplay()) {
                            b.mouse(MouseEvent.MOUSE_CLICKED, x, y, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
                            // After the tare, the net reading must be exactly zero.
                            assertEquals(0.0, ScaleWidget.getWeight(scale) - ScaleWidget.getTareOffset(scale), 0.0);
                            return;
                        }
                    }
                }
                throw new AssertionError("no tare button");
            }
        });
    }
}
