/*
 * Checks chemistry rules on the default species and reaction files. It covers how a reaction's
 * equilibrium constant follows scaling and reversal, how vessel names and ids resolve to
 * capacities, and how far one pour can go. The knowledge base is loaded once for the class and
 * read back through ChemistryContext.
 */
package syrodor.chemistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import syrodor.textRealm.TextKnowledgebase;

/**
 * The rules the chemistry jobs rest on: reaction algebra, vessel lookup and the pour limits.
 */
public class ChemistryRulesTest {

    @BeforeClass
    public static void loadKnowledgebase() throws Exception {
        new TextKnowledgebase().load("assignments/default/species.xml", "assignments/default/reactions.xml");
    }

    @Test
    public void reactionsScaleAndCombineByTheirSharedSpecies() {
        ComponentList kb = ChemistryContext.getComponentList();
        Stoichiometry water = (Stoichiometry) kb.getReactions(kb.getById(1)).elementAt(0);
        double kw = water.getEquilibriumConstant(PhysicalConstants.STANDARD_TEMPERATURE);
        assertEquals(1.0e-14, kw, 0.1e-14);
        // Self-ionisation is endothermic, so Kw grows with temperature.
        assertTrue(water.getEquilibriumConstant(323.15) > 4 * kw);

        // Scaling by -1 reverses the reaction and turns its constant into the reciprocal, about
        // 1E14 here, so the tolerance is scaled by 1/kw.
        Stoichiometry reverse = water.scale(-1.0);
        assertEquals(1.0 / kw, reverse.getEquilibriumConstant(PhysicalConstants.STANDARD_TEMPERATURE), 1e-6 / kw);
        assertFalse(reverse.equals(water));

        Vector factors = water.combinationFactors(reverse);
        assertEquals(6, factors.size());
        double f1 = ((Double) factors.elementAt(0)).doubleValue();
        double f2 = ((Double) factors.elementAt(1)).doubleValue();
        // Combining by the first two factors must cancel every term, because reverse holds the
        // same species as water.
        Stoichiometry cancelled = water.scale(f2).add(reverse.scale(-f1));
        assertEquals(0, cancelled.getTermCount());
        assertTrue(cancelled.isTrivial());
        assertTrue(water.add(water).equals(water.scale(2.0)));
    }

    @Test
    public void stockroomNamesAndNumbersNameVessels() {
        String[] names = {"50mlBuret", "100mlBottle", "250mlErlenmeyer", "SolidBottle", "3lCarboy",
                          "2500mlBottle", "250mlVolumetric"};
        // Capacities in liters, in the same order as the names.
        double[] liters = {0.05, 0.1, 0.25, 0.1, 3.0, 2.5, 0.25};
        for (int i = 0; i < names.length; i++) {
            Contents vessel = ContentsFactory.create(names[i]);
            assertEquals(names[i], liters[i], vessel.getCapacity(), 1e-12);
            // Creating by the vessel's id must give the same vessel as creating it by name.
            assertEquals(vessel.getName(), ContentsFactory.create(vessel.getId()).getName());
        }
        // A string of digits is taken as an id, and an unknown name yields null rather than a
        // default vessel.
        assertEquals(7, ContentsFactory.create("7").getId());
        assertNull(ContentsFactory.create("Bucket"));
    }

    @Test
    public void aPourIsLimitedBySourceAndRecipientRoom() throws Exception {
        ComponentList kb = ChemistryContext.getComponentList();
        Vector species = new Vector();
        species.addElement(new Component(kb.getById(0)));
        Solution source = new Solution("water", "", 298.15, 1.0, species, ContentsFactory.create("3lCarboy"));
        Solution flask = new Solution("empty", "", 298.15, 0.0, new Vector(), ContentsFactory.create("250mlErlenmeyer"));

        // Asking for 2.0 L out of 1.0 L into an empty 0.25 L flask moves 0.25 L. The recipient's
        // room is the tighter limit, and the source keeps 1.0 - 0.25 = 0.75 L.
        assertEquals(0.25, flask.mix(source, 2.0), 1e-12);
        assertEquals(0.75, source.getVolume(), 1e-12);
        // Once the flask is full, a further pour moves nothing and leaves the source untouched.
        assertEquals(0.0, flask.mix(source, 0.1), 0.0);
        assertEquals(0.75, source.getVolume(), 1e-12);
    }
}
