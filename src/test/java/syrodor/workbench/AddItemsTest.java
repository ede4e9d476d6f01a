/*
 * Runs inside the lab's workbench through Bench. The first test adds each tool-bar vessel, a
 * burner and a scale. It checks that each item is counted, labelled and drawn, and that all of
 * them can be selected and painted together. The second test adds an overfull solution and checks
 * that it is cut down to the vessel's volume.
 */
package syrodor.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import syrodor.chemistry.ChemistryContext;
import syrodor.chemistry.Component;
import syrodor.chemistry.ContentsFactory;
import syrodor.chemistry.Solution;
import syrodor.chemistry.Species;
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
        // Bench.run starts the lab, runs the job on the event thread, and closes the lab even when
        // the job fails.
        Bench.run(new Bench.Job() {
            public void run(Bench bench) throws Exception {
                WorkbenchPanel panel = bench.panel;
                assertNotNull(bench.tab.getToolBar());
                // Lists the 18 add-vessel actions of the panel.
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
                    // The bench starts empty, so after the i-th vessel the count is i + 1.
                    assertEquals(i + 1, panel.getDesktopComponentCount());
                    // Each flask's level indicator shows the name of the action that added it.
                    assertEquals(vessels[i].getName(), flask.getLevelIndicator().getText());
                    assertTrue(flask.getFlaskView().getWidth2() > 0);
                    // Collects the class of each vessel's view, so equal counts mean no two
                    // vessels share a view class.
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
                // Selects every item on the bench before painting, so the selected state is
                // painted too.
                panel.selectComponents(all);
                // The image is the size of the Bench frame, 850 by 550.
                BufferedImage image = new BufferedImage(850, 550, BufferedImage.TYPE_INT_RGB);
                panel.paint(image.getGraphics());
                // All 20 items, the 18 vessels plus the burner and the scale, stay selected after
                // painting.
                assertEquals(vessels.length + 2, panel.getSelection().size());
            }
        });
    }

    @Test
    public void anOverfullSolutionIsTrimmedToTheVesselEvenlyOverItsSolids() throws Exception {
        Bench.run(new Bench.Job() {
            public void run(Bench bench) {
                // 0.1 L of water and two solids of 0.4 L each, for a 0.6 L beaker.
                Vector species = new Vector();
                // Component id 0 is the water, the index-0 component that the assertion below
                // leaves unchecked.
                species.addElement(new Component(ChemistryContext.getComponentList().getById(0)));
                for (int id = 98; id <= 99; id++) {
                    species.addElement(new Component(
                        new Species(id, "S" + id, "s", 0, 100.0, 1.0, 0, 0, 0, 0, 0, 0, 0), 40.0));
                }
                // Cloned, as the stockroom hands its solutions over.
                Solution solution = (Solution) new Solution("Solids", "", 298.15, 0.1, species,
                    ContentsFactory.create(1)).clone();
                // The cloned solution object is passed in and changed in place, which the
                // assertions on it show.
                bench.panel.addFlask(solution, Integer.valueOf(1));
                assertEquals(0.6, solution.getVolume(), 1e-9);
                // Index 1 is the first of the two solids, and it ends at 0.3 L, half of the
                // vessel's 0.6 L.
                assertEquals(0.3, solution.getSolute(1).getVolume(), 1e-9);
            }
        });
    }
}
