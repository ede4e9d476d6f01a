package syrodor.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import syrodor.widgets.ToolAction;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.BurnerControl;
import syrodor.workbench.tools.ScaleWidget;

import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;

public class AddItemsTest {

    @Test
    public void everyVesselBurnerAndScaleAppearsWithItsOwnViewAndLabel() throws Exception {
        Bench.run(new Bench.Job() {
            public void run(Bench bench) throws Exception {
                WorkbenchPanel panel = bench.panel;
                assertNotNull(bench.tab.getToolBar());
                ToolAction[] vessels = {
                    panel.addEmptyFlask1Action, panel.addEmptyFlask2Action, panel.addEmptyFlask5Action,
                    panel.addEmptyFlask7Action, panel.addEmptyFlask8Action, panel.addEmptyFlask9Action,
                    panel.addEmptyFlask10Action, panel.addEmptyFlask11Action, panel.addEmptyFlask12Action,
                    panel.addEmptyFlask13Action, panel.addEmptyFlask14Action, panel.addEmptyFlask15Action,
                    panel.addEmptyFlask17Action, panel.addEmptyFlask18Action, panel.addEmptyFlask19Action,
                    panel.addEmptyFlask20Action, panel.addEmptyFlask21Action, panel.addEmptyFlask22Action };
                Set views = new HashSet();
                for (int i = 0; i < vessels.length; i++) {
                    vessels[i].actionPerformed(null);
                    GraphicalFlask flask = (GraphicalFlask) bench.last();
                    assertEquals(i + 1, panel.getDesktopComponentCount());
                    assertEquals(vessels[i].getName(), flask.getLevelIndicator().getText());
                    assertTrue(flask.getFlaskView().getWidth2() > 0);
                    views.add(flask.getFlaskView().getClass());
                }
                // Each tool-bar vessel has a drawing of its own.
                assertEquals(vessels.length, views.size());

                panel.addBurnerAction.actionPerformed(null);
                assertTrue(bench.last() instanceof BurnerControl);
                panel.addScaleAction.actionPerformed(null);
                assertTrue(bench.last() instanceof ScaleWidget);

                // Every item paints, selected ones too.
                Vector all = new Vector();
                for (int i = 0; i < panel.getDesktopComponentCount(); i++) {
                    all.addElement(panel.getDesktopComponent(i));
                }
                panel.selectComponents(all);
                BufferedImage image = new BufferedImage(850, 550, BufferedImage.TYPE_INT_RGB);
                panel.paint(image.getGraphics());
                assertEquals(vessels.length + 2, panel.getSelection().size());
            }
        });
    }
}
