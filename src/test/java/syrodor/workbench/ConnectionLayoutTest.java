package syrodor.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.BurnerControl;

import org.junit.Test;

public class ConnectionLayoutTest {

    @Test
    public void aFlaskPutOnABurnerStandsOnItAndPushesAnItemInTheWayToItsOwnSide() throws Exception {
        Bench.run(new Bench.Job() {
            public void run(Bench b) {
                b.panel.addBurnerAction.actionPerformed(null);
                BurnerControl burner = (BurnerControl) b.last();
                b.place(burner, 400, 300);
                // A bottle standing over the burner's left edge.
                GraphicalFlask bottle = b.retrieve("Distilled Water");
                b.place(bottle, 360, 300);
                b.panel.addEmptyFlask1Action.actionPerformed(null);
                GraphicalFlask beaker = (GraphicalFlask) b.last();
                b.place(beaker, 50, 50);

                b.panel.attachBurnerToFlask(burner, beaker);

                // The beaker's glass stands on top of the burner, centred over it.
                java.awt.Rectangle glass = beaker.getBoundsInDesktop();
                assertEquals(burner.getY(), glass.y + glass.height);
                assertEquals(burner.getX() + burner.getWidth2() / 2, glass.x + glass.width / 2, 1);
                // The bottle, more left than right of the pair, is pushed off to the left.
                assertTrue(bottle.getBoundsInDesktop().x + bottle.getBoundsInDesktop().width
                    <= Math.min(burner.getX(), glass.x));
            }
        });
    }
}
