/*
 * Drives pouring by drag and drop. Dropping one flask on another makes them the panel's source and
 * recipient, notifies listeners registered on the tab, tilts the source and lets the lab's
 * transfer bar move liquid. The second test picks the source and recipient through the panel's
 * actions instead, and a heated flask that becomes the source comes off its burner. Both run their
 * steps as jobs on a bench.
 */
package syrodor.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import syrodor.workbench.event.MixtureChangeEvent;
import syrodor.workbench.event.MixtureListener;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.BurnerControl;

import java.util.Vector;

import org.junit.Test;

public class DropFlaskOnFlaskTest {

    @Test
    public void aFlaskDroppedOnAnotherPoursIntoIt() throws Exception {
        Bench.run(new Bench.Job() {
            public void run(Bench bench) throws Exception {
                WorkbenchPanel panel = bench.panel;
                // Both kinds of mixture event go into one vector. Only the last one is checked.
                final Vector events = new Vector();
                bench.tab.addBenchListener(new MixtureListener() {
                    public void onMixtureChanged(MixtureChangeEvent e) {
                        events.addElement(e);
                    }
                    public void onMixtureReplaced(MixtureChangeEvent e) {
                        events.addElement(e);
                    }
                });
                GraphicalFlask salt = bench.retrieve("0.1M NaCl");
                bench.place(salt, 40, 40);
                panel.addEmptyFlask1Action.actionPerformed(null);
                GraphicalFlask beaker = (GraphicalFlask) bench.last();
                bench.place(beaker, 300, 200);

                bench.drop(salt, beaker);

                assertSame(salt, panel.getSourceFlask());
                assertSame(beaker, panel.getRecipientFlask());
                // If no event arrived, lastElement throws, and the test fails there.
                MixtureChangeEvent last = (MixtureChangeEvent) events.lastElement();
                assertSame(salt.getFlask(), last.getBefore());
                assertSame(beaker.getFlask(), last.getAfter());
                // The source pours: tilted over the recipient, which stays upright.
                assertEquals(1, salt.getFlaskView().getMode());
                assertEquals(4, beaker.getFlaskView().getMode());

                // The lab's transfer bar heard it too: a pour moves 25 mL.
                bench.viewer.getTransferBars().transfer(25);
                assertEquals(0.025, beaker.getFlask().getVolume(), 1e-3);
                assertEquals(0.075, salt.getFlask().getVolume(), 1e-3);
            }
        });
    }

    @Test
    public void aFlaskOnABurnerLeavesItToPourIntoTheRecipient() throws Exception {
        Bench.run(new Bench.Job() {
            public void run(Bench bench) throws Exception {
                WorkbenchPanel panel = bench.panel;
                panel.addEmptyFlask1Action.actionPerformed(null);
                GraphicalFlask heated = (GraphicalFlask) bench.last();
                bench.place(heated, 40, 40);
                panel.addBurnerAction.actionPerformed(null);
                BurnerControl burner = (BurnerControl) bench.last();
                bench.place(burner, 300, 250);
                // Dropping the flask on the burner stands it there, so it starts out heated.
                bench.drop(heated, burner);
                panel.addEmptyFlask1Action.actionPerformed(null);
                GraphicalFlask beaker = (GraphicalFlask) bench.last();
                bench.place(beaker, 550, 40);

                // The heated flask becomes the source, then the beaker the recipient.
                bench.click(heated, 0);
                panel.setSourceAction.actionPerformed(null);
                bench.click(beaker, 0);
                panel.setRecipientAction.actionPerformed(null);

                assertSame(heated, panel.getSourceFlask());
                assertSame(beaker, panel.getRecipientFlask());
                // Becoming the source takes the flask off its burner.
                assertNull(heated.getBurner());
            }
        });
    }
}
