/*
 * Runs mixing, splitting, precipitation, heating and event delivery through Solution on the
 * default knowledge base. The solution helper builds each test solution from water plus the listed
 * species at given molarities in a named vessel. find looks a species up by id, and pH takes the
 * negative log of the concentration of species 1. The knowledge base is loaded once before all
 * tests because every helper call reads it through ChemistryContext.
 */
package syrodor.chemistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import syrodor.chemistry.event.ChemistryEvent;
import syrodor.chemistry.event.ChemistryListener;
import syrodor.chemistry.thermal.ThermalModel;
import syrodor.textRealm.TextKnowledgebase;

/**
 * The jobs of the chemistry model, through Solution on the shipped default knowledge base.
 */
public class SolutionTest {

    @BeforeClass
    public static void loadKnowledgebase() throws Exception {
        new TextKnowledgebase().load("assignments/default/species.xml", "assignments/default/reactions.xml");
    }

    /** Water (id 0, no concentration) and the given species ids with their concentrations. */
    private static Solution solution(String vessel, double liters, int[] ids, double[] molar) {
        ComponentList kb = ChemistryContext.getComponentList();
        Vector species = new Vector();
        species.addElement(new Component(kb.getById(0)));
        for (int i = 0; i < ids.length; i++)
            species.addElement(new Component(kb.getById(ids[i]), molar[i]));
        return new Solution("test", "", PhysicalConstants.STANDARD_TEMPERATURE, liters, species,
                            ContentsFactory.create(vessel));
    }

    private static Component find(Solution s, int id) {
        for (int i = 0; i < s.getSpeciesCount(); i++)
            if (s.getSpecies(i).getSpecies().getId() == id)
                return s.getSpecies(i);
        // A null here means the species is absent, and pH would then throw on it.
        return null;
    }

    private static double pH(Solution s) {
        return -Math.log10(find(s, 1).getConcentration());
    }

    @Test
    public void neutralisationMixesVolumeHeatAndPh() throws Exception {
        // The base holds 0.1 L × 1.0 M = 0.1 mol of each listed species, and the acid holds 1/30 L
        // × 3.0 M, also 0.1 mol, so the two meet in equal amounts.
        Solution base = solution("600mL Beaker", 0.1, new int[] {3, 2}, new double[] {1.0, 1.0});
        Solution acid = solution("250mlErlenmeyer", 0.1 / 3, new int[] {1, 4}, new double[] {3.0, 3.0});
        assertTrue(pH(base) > 13.0);

        // Pouring the whole acid returns the volume moved. The volumes then add, 0.1 + 0.0333 =
        // 0.1333 L, and the acid is left empty.
        assertEquals(0.1 / 3, base.mix(acid, 0.1 / 3), 1e-12);
        assertEquals(0.4 / 3, base.getVolume(), 1e-9);
        assertEquals(0.0, acid.getVolume(), 1e-9);
        assertTrue(pH(base) > 6.5 && pH(base) < 7.5);
        // 0.1 mol of water formed at 55.8 kJ/mol warms about 133 g of solution by 10 K.
        assertEquals(308.2, base.getTemperature(), 1.0);
    }

    @Test
    public void takeVolumeSplitsWithoutChangingConcentrations() throws Exception {
        Solution whole = solution("600mL Beaker", 0.1, new int[] {3, 4}, new double[] {0.5, 0.5});
        // Taking 0.04 L of 0.1 L leaves 0.06 L. Both parts keep 0.5 M and the same solvent id.
        Solution part = whole.takeVolume(0.04);

        assertEquals(0.04, part.getVolume(), 1e-12);
        assertEquals(0.06, whole.getVolume(), 1e-12);
        assertEquals(0.5, find(part, 4).getConcentration(), 1e-9);
        assertEquals(0.5, find(whole, 4).getConcentration(), 1e-9);
        assertEquals(whole.getSolvent().getId(), part.getSolvent().getId());
    }

    @Test
    public void silverChloridePrecipitatesFiltersAndDries() throws Exception {
        // Each solution holds 0.05 L × 0.1 M = 0.005 mol of each listed species, so pouring all of
        // one into the other forms 0.005 mol of a single solid.
        Solution silver = solution("600mL Beaker", 0.05, new int[] {5, 6}, new double[] {0.1, 0.1});
        Solution chloride = solution("600mL Beaker", 0.05, new int[] {3, 4}, new double[] {0.1, 0.1});
        silver.mix(chloride, 0.05);

        assertEquals(1, silver.countSolutes());
        assertEquals(0.005, silver.getSolute(0).getMoles(), 1e-5);
        // What stays dissolved is the square root of Ksp, about 1.3E-5 M.
        assertEquals(1.33e-5, find(silver, 5).getConcentration(), 0.1e-5);

        Solution filtrate = (Solution) silver.clone();
        // resetSolids empties the solid and keeps the liquid: 0.005 mol of species 3 in the mixed
        // 0.1 L is 0.05 M.
        filtrate.resetSolids();
        assertEquals(0.0, filtrate.getSolute(0).getMoles(), 0.0);
        assertEquals(0.05, find(filtrate, 3).getConcentration(), 1e-9);

        Solution residue = (Solution) silver.clone();
        // resetLiquids does the opposite: it leaves no solvent and no dissolved species 3, while
        // the solid keeps the mixture's moles exactly.
        residue.resetLiquids();
        assertEquals(0.0, residue.getSolventVolume(), 0.0);
        assertEquals(0.0, find(residue, 3).getMoles(), 0.0);
        assertEquals(silver.getSolute(0).getMoles(), residue.getSolute(0).getMoles(), 0.0);

        // After the clones were made, equilibrating silver is expected to leave it dry, with no
        // species 6 and the full 0.005 mol of solid.
        silver.equilibrate();
        assertEquals(0.0, silver.getSolventVolume(), 0.0);
        assertEquals(0.0, find(silver, 6).getMoles(), 0.0);
        assertEquals(0.005, silver.getSolute(0).getMoles(), 1e-9);
        // The dry residue weighs what 0.005 mol of AgCl weighs.
        assertEquals(0.005 * 143.32, silver.getMass(), 1e-6);
    }

    @Test
    public void burnerHeatsUpToBoilingInsulationHoldsAndTheRoomCools() throws Exception {
        Solution water = solution("600mL Beaker", 0.1, new int[0], new double[0]);
        // Attaching the model lets its heat input act on the solution. The test sleeps before each
        // equilibrateAtCurrentTemp, so each result depends on real time passing.
        ThermalModel burner = new ThermalModel();
        burner.setHeatInput(2.4);
        water.setThermalModel(burner);
        Thread.sleep(200);
        water.equilibrateAtCurrentTemp();
        double warmed = water.getTemperature();
        assertTrue(warmed > PhysicalConstants.STANDARD_TEMPERATURE + 0.5);

        // A far larger input must stop at the solvent's boiling point instead of overshooting it.
        burner.setHeatInput(1000.0);
        Thread.sleep(100);
        water.equilibrateAtCurrentTemp();
        assertEquals(PhysicalConstants.boilingPointSolvent, water.getTemperature(), 0.01);

        // Without a model the solution cools. After 100 ms it is below boiling but still above
        // standard temperature.
        water.setThermalModel(null);
        Thread.sleep(100);
        water.equilibrateAtCurrentTemp();
        assertTrue(water.getTemperature() < PhysicalConstants.boilingPointSolvent - 0.01);
        assertTrue(water.getTemperature() > PhysicalConstants.STANDARD_TEMPERATURE);

        Solution insulated = solution("600mL Beaker", 0.1, new int[0], new double[0]);
        // With the temperature fixed, the set 330 K must survive the same wait without drifting.
        insulated.setTemperatureFixed(true);
        insulated.setTemperatureAndEquilibrate(330.0);
        Thread.sleep(100);
        insulated.equilibrateAtCurrentTemp();
        assertEquals(330.0, insulated.getTemperature(), 1e-6);
    }

    @Test
    public void changesReachTheListeners() throws Exception {
        final Vector events = new Vector();
        Solution solution = solution("600mL Beaker", 0.1, new int[] {3, 4}, new double[] {0.1, 0.1});
        Solution poured = solution("600mL Beaker", 0.1, new int[] {3, 4}, new double[] {0.1, 0.1});
        assertNotNull(find(solution, 3));
        solution.addListener(new ChemistryListener() {
            public void solutionChanged(ChemistryEvent e) {
                events.addElement(e.getSource());
            }
        });
        // removeVolume fires exactly one event, with the solution itself as its source.
        solution.removeVolume(0.01);
        assertEquals(1, events.size());
        assertTrue(events.elementAt(0) == solution);
        // A mix may fire several events, but the last one must come from the solution poured into.
        solution.mix(poured, 0.01);
        assertTrue(events.size() > 1);
        assertTrue(events.lastElement() == solution);
    }
}
