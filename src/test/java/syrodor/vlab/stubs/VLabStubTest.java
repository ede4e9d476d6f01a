/*
 * Drives the lab stub through Stub.run. Each test is a Job that calls methods on s.stub and then
 * inspects the workbench through s.bench() and s.last(), which the tests cast to the kind of item
 * they just added. The tests cover loading an assignment, bringing stockroom solutions onto the
 * bench and reading them back as XML, and adding, removing, copying, cutting, pasting and moving
 * items. They also cover connecting flasks, burners and scales, burner heat, taring, renaming,
 * setting temperatures and mixing a measured volume.
 */
package syrodor.vlab.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import syrodor.chemistry.Solution;
import syrodor.chemistry.thermal.ThermalModel;
import syrodor.workbench.WorkbenchPanel;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.BurnerControl;
import syrodor.workbench.tools.ScaleWidget;

import java.util.Vector;

import org.junit.Test;

public class VLabStubTest {

    @Test
    public void loadsAnotherAssignment() throws Exception {
        Stub.run(new Stub.Job() {
            public void run(Stub s) {
                // The stub starts on Default.xml, and loading another assignment replaces the file
                // name it reports.
                assertEquals("assignments/Default.xml", s.stub.getFileName());
                s.stub.loadProblemSpecification("assignments/Walkthrough.xml");
                assertEquals("assignments/Walkthrough.xml", s.stub.getFileName());
            }
        });
    }

    @Test
    public void putsSolutionsOnTheBenchAndReadsThemBack() throws Exception {
        Stub.run(new Stub.Job() {
            public void run(Stub s) {
                s.stub.loadSolution("default", "/stockroom/Strong-bases/1M NaOH");
                // The selected solution comes back as XML text, and the same text comes back when
                // it is asked for by the id of the flask just added.
                String xml = s.stub.getSelectedSolution();
                assertTrue(xml.indexOf("<NAME>1M NaOH</NAME>") > 0);
                assertEquals(xml, s.stub.getSolutionByID(s.last().getComponentId()));

                // The first argument is passed as "ignored"; only the name of the new flask is
                // checked.
                s.stub.addSolutionfromStockroom("ignored", "default", "/stockroom/Strong-acids/3M HCl");
                assertEquals("3M HCl", ((GraphicalFlask) s.last()).getFlask().getName());
                s.stub.loadSolution("default", "/stockroom/no such solution");
                // An unknown stockroom path adds nothing, so only the NaOH and HCl flasks stay on
                // the bench.
                assertEquals(2, s.bench().getDesktopComponentCount());

                // Loading from the XML text builds a new flask. Its copy keeps the name, the
                // volume of 0.1 and the fixed-temperature flag.
                s.stub.loadSolution(xml);
                Solution copy = ((GraphicalFlask) s.last()).getFlask();
                assertEquals("1M NaOH", copy.getName());
                assertEquals(0.1, copy.getVolume(), 1e-6);
                assertTrue(copy.isTemperatureFixed());
            }
        });
    }

    @Test
    public void addsRemovesCopiesCutsPastesAndMovesItems() throws Exception {
        Stub.run(new Stub.Job() {
            public void run(Stub s) {
                WorkbenchPanel bench = s.bench();
                s.stub.addNewFlask("", 7);
                GraphicalFlask flask = (GraphicalFlask) s.last();
                // With these arguments the new flask's solvent reports the name "250mL
                // Erlenmeyer".
                assertEquals("250mL Erlenmeyer", flask.getFlask().getSolvent().getName());
                s.stub.addBurner("");
                BurnerControl burner = (BurnerControl) s.last();
                s.stub.addScale("");
                String scale = s.last().getComponentId();
                assertTrue(s.last() instanceof ScaleWidget);

                s.stub.removeIDesktopComponent("", scale);
                // Removing the scale by its id leaves the flask and the burner.
                assertEquals(2, bench.getDesktopComponentCount());

                s.stub.copyFromWorkbench("", ids(flask));
                s.stub.pasteToWorkbench("");
                // Copy then paste adds a duplicate of the flask, giving three items. Cutting that
                // last item brings the count back to two.
                assertEquals(3, bench.getDesktopComponentCount());
                s.stub.cutFromWorkbench("", ids(s.last()));
                assertEquals(2, bench.getDesktopComponentCount());

                s.stub.connectFlaskToBurner("", flask.getComponentId(), burner.getComponentId());
                assertSame(burner, flask.getBurner());
                int x = flask.getX();
                // The flask is moved 200 along x only. The move also breaks the burner link on
                // both sides.
                s.stub.moveInWorkbench("", ids(flask), 200, 0);
                assertEquals(x + 200, flask.getX());
                assertNull(flask.getBurner());
                assertNull(burner.getFlask());
            }
        });
    }

    @Test
    public void connectsItemsAndChangesSolutions() throws Exception {
        Stub.run(new Stub.Job() {
            public void run(Stub s) throws Exception {
                WorkbenchPanel bench = s.bench();
                s.stub.loadSolution("default", "/stockroom/Strong-bases/1M NaOH");
                GraphicalFlask base = (GraphicalFlask) s.last();
                String id = base.getComponentId();
                s.stub.addNewFlask("", 1);
                GraphicalFlask beaker = (GraphicalFlask) s.last();
                s.stub.addNewFlask("", 7);
                GraphicalFlask heated = (GraphicalFlask) s.last();
                s.stub.addNewFlask("", 7);
                GraphicalFlask weighed = (GraphicalFlask) s.last();
                s.stub.addBurner("");
                BurnerControl burner = (BurnerControl) s.last();
                s.stub.addScale("");
                ScaleWidget scale = (ScaleWidget) s.last();

                s.stub.connectFlasks("", id, beaker.getComponentId());
                // Connecting two flasks by id makes the bench record the first as the source and
                // the second as the recipient.
                assertSame(base, bench.getSourceFlask());
                assertSame(beaker, bench.getRecipientFlask());

                s.stub.connectFlaskToBurner("", heated.getComponentId(), burner.getComponentId());
                assertSame(burner, heated.getBurner());
                s.stub.setBurnerPower(burner.getComponentId(), 10.0);
                ThermalModel heat = burner.getThermalModel();
                heat.start();
                long start = System.currentTimeMillis();
                Thread.sleep(200);
                double kJ = heat.getHeatFlow(null);
                // The heat reported after the model has run about 200 ms, divided by the elapsed
                // seconds, must be within 2 of the set power of 10. For example, 2.1 over 0.21 s
                // gives 10.0.
                assertEquals(10.0, kJ / ((System.currentTimeMillis() - start) / 1000.0), 2.0);

                s.stub.connectFlaskToScale("", weighed.getComponentId(), scale.getComponentId());
                assertSame(weighed, scale.getConnected());
                s.stub.tareScale(scale.getComponentId());
                // After taring, the scale's weight minus its tare offset is zero.
                assertEquals(0.0, ScaleWidget.getWeight(scale) - ScaleWidget.getTareOffset(scale), 1e-9);

                s.stub.renameSolution(id, "Base");
                assertEquals("Base", base.getFlask().getName());
                s.stub.setSolutionTemperature(id, 310.0);
                assertEquals(310.0, base.getFlask().getTemperature(), 0.01);
                // Setting both temperature and the fixed flag at once overrides the earlier 310.
                s.stub.setSolutionThermalProperties(id, 320.0, true);
                assertEquals(320.0, base.getFlask().getTemperature(), 0.01);
                assertTrue(base.getFlask().isTemperatureFixed());
            }
        });
    }

    @Test
    public void mixesMillilitres() throws Exception {
        Stub.run(new Stub.Job() {
            public void run(Stub s) {
                s.stub.loadSolution("default", "/stockroom/Strong-bases/1M NaOH");
                GraphicalFlask base = (GraphicalFlask) s.last();
                s.stub.addNewFlask("", 7);
                GraphicalFlask empty = (GraphicalFlask) s.last();

                // Moving 25 mL out of the 0.1 NaOH flask leaves 0.075 there and 0.025 in the empty
                // flask. The stub therefore takes millilitres while flasks report their volume in
                // units a thousand times larger.
                s.stub.mixSolutions(base.getComponentId(), empty.getComponentId(), 25.0);
                assertEquals(0.025, empty.getFlask().getVolume(), 1e-6);
                assertEquals(0.075, base.getFlask().getVolume(), 1e-6);
            }
        });
    }

    /**
     * Wraps one component id in a Vector, the form that the copy, cut and move calls take.
     */
    private static Vector ids(syrodor.widgets.desktop.DesktopComponent item) {
        Vector ids = new Vector();
        ids.addElement(item.getComponentId());
        return ids;
    }
}
