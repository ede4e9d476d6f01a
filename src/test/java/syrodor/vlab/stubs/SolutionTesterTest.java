/*
 * Loads the stockroom's 1M NaOH into a VLabStub, takes the selected solution as serialized text
 * and checks SolutionTester against it. The checks cover reading named and indexed properties,
 * comparing a property to a range, and mixing in another stockroom solution before checking.
 */
package syrodor.vlab.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SolutionTesterTest {

    @Test
    public void propertiesChecksAndMixesOfASerializedSolution() throws Exception {
        Stub.run(new Stub.Job() {
            public void run(Stub s) {
                s.stub.loadSolution("default", "/stockroom/Strong-bases/1M NaOH");
                String xml = s.stub.getSelectedSolution();

                assertEquals("1M NaOH", SolutionTester.getProperty(xml, "name"));
                assertEquals("NaOH", SolutionTester.getProperty(xml, "description"));
                assertEquals("298.15", SolutionTester.getProperty(xml, "temperature"));
                // Volume is given in litres.
                assertEquals("0.1", SolutionTester.getProperty(xml, "volume"));
                assertEquals("250mL Erlenmeyer", SolutionTester.getProperty(xml, "vessel"));
                // The hydrogen ion is the species with id 1, not the one at index 1.
                assertEquals(14.0, Double.parseDouble(SolutionTester.getProperty(xml, "ph")), 0.02);
                // Species are indexed 0 to 3, so index 4 below is past the end and gives null, as
                // the unknown property colour does.
                assertEquals("4", SolutionTester.getProperty(xml, "speciesCount"));
                assertEquals("Na+", SolutionTester.getProperty(xml, "speciesName[3]"));
                assertEquals(1.0, Double.parseDouble(SolutionTester.getProperty(xml, "speciesConcentration[Na+]")), 1e-9);
                // A species' concentration can be asked for either by index or by name.
                assertEquals(SolutionTester.getProperty(xml, "speciesConcentration[3]"),
                    SolutionTester.getProperty(xml, "speciesConcentration[Na+]"));
                assertNull(SolutionTester.getProperty(xml, "speciesName[4]"));
                assertNull(SolutionTester.getProperty(xml, "colour"));

                assertTrue(SolutionTester.checkProperty(xml, "ph", 7.0, 16.0));
                // Both bounds are exclusive.
                assertFalse(SolutionTester.checkProperty(xml, "volume", 0.1, 1.0));

                // Taken in litres, 0.033333333 of 3 M HCl is about 0.1 mol of acid. That matches
                // the 0.1 mol of hydroxide in 0.1 L of 1 M NaOH, so the mix lands near pH 7.
                assertTrue(SolutionTester.mixAndCheckProperty(xml, null, "default",
                    "/stockroom/Strong-acids/3M HCl", new Double(0.033333333), "ph", 6.5, 7.5));
            }
        });
    }
}
