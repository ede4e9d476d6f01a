package syrodor.vlab.stubs;

import syrodor.chemistry.Component;
import syrodor.chemistry.Solution;
import syrodor.util.Assertions;
import syrodor.util.TextFormat;

/**
 *  Static test-case methods for solutions.
 *  This class supports creating test-cases
 *  for a solution by examining properties
 *  of the solution contained in a serialized
 *  string.
 */
public class SolutionTester {

    /** Private constructor. */
    private SolutionTester() { };


    /** Check the property of a Solution.
     */
    public static boolean checkProperty(String serializedSolution, String property,
                                        double lower_bound, double upper_bound) {
        // Precondition: neither argument may be null.
        Assertions.assertTrue(serializedSolution != null);
        Assertions.assertTrue(property != null);

        String value = getProperty(serializedSolution, property);
        try {
            double dvalue = Double.valueOf(value);
            // Both bounds are exclusive, so a value of exactly 7.0 fails the range (7.0, 16.0). A
            // null value, from an unknown property or an unreadable solution, throws here and
            // yields false.
            if (dvalue > lower_bound && dvalue < upper_bound)
                return true;
        } catch (Exception e) { /* parse error */ }

        return false;
    }

    /**
     *  Returns the named property of a serialized Solution, or null.
     */
    public static String getProperty(String serializedSolution, String property) {
        Assertions.assertTrue(serializedSolution != null);
        Assertions.assertTrue(property != null);

        Solution sol = SolutionSerializer.deserializeSolution(serializedSolution);

        // The solution is deserialized afresh on every call. An unknown property name returns
        // null.
        if (sol != null) {
            if (property.equals("name"))
                return sol.getName();

            else if (property.equals("description"))
                return sol.getFormula();

            else if (property.equals("temperature"))
                return (new Double(sol.getTemperature())).toString();

            else if (property.equals("volume"))
                return (new Double(sol.getVolume())).toString();

            else if (property.equals("vessel"))
                return sol.getSolvent().getName();

            else if (property.equals("ph")) {
                // pH comes from the concentration of the hydrogen ion, the species with id 1, as
                // the pH meter reads it; a solution without it has none.
                Component hydrogen = null;
                for (int i = 0; i < sol.getSpeciesCount(); i++)
                    if (sol.getSpecies(i).getSpecies().getId() == 1)
                        hydrogen = sol.getSpecies(i);
                if (hydrogen == null)
                    return null;
                double pH = -1.0 * Math.log(hydrogen.getConcentration()) / Math.log(10.0);
                // truncate to 2 decimal places. Truncation works like this: 12.478 becomes 1247.8,
                // which becomes 1247, which becomes 12.47. A negative pH truncates toward zero.
                pH = (int) ((pH * 100.0)) / 100.0;
                return (new Double(pH)).toString();
            }

            else if (property.equals("speciesCount"))
                return (new Integer(sol.getSpeciesCount())).toString();

            // given speciesName[i]
            else if (property.startsWith("speciesName[")) {
                // The index is everything between the prefix and the last character, which is
                // assumed to be "]". For example, "speciesName[2]" gives "2".
                String ix = property.substring("speciesName[".length(),
                                               property.length()-1);
                try {
                    int num = Integer.valueOf(ix);
                    // An index that is out of range or not a number returns null.
                    if (num > -1 && num < sol.getSpeciesCount()) {
                        // for now, strip out all HTML formatting
                        return TextFormat.stripSubSup(sol.getSpecies(num).getSpecies().getName());
                    }
                } catch (Exception e) { }
                return null;
            }

            // given speciesConcentration[i]
            else if (property.startsWith("speciesConcentration[")) {
                // Accepts either an index or a species name with sub/sup formatting stripped. A
                // name is tried only when the text is not an integer, so an out-of-range number
                // returns null without a name lookup.
                String ix = property.substring("speciesConcentration[".length(),
                                               property.length()-1);
                try {
                    int num = Integer.valueOf(ix);
                    if (num > -1 && num < sol.getSpeciesCount()) {
                        double conc = sol.getSpecies(num).getConcentration();
                        return (new Double(conc)).toString();
                    }
                } catch (NumberFormatException nfe) {
                    // try by name now
                    for (int i=0;i<sol.getSpeciesCount();i++) {
                        Component cp = sol.getSpecies(i);
                        // When two species strip to the same name, the first one wins.
                        if (TextFormat.stripSubSup(cp.getSpecies().getName()).equals(ix)) {
                            double conc = cp.getConcentration();
                            return (new Double(conc)).toString();
                        }
                    }
                }
                return null;
            }
        }

        return null;
    }

    /** Mixes one solution with another and then calls check property
     *  on the resulting mixture.
     */
    public static boolean mixAndCheckProperty(String serializedSolution, Double desiredVolume,
                                              String fromRealm, String fromSolutionPath, Double fromSolutionVolume,
                                              String property, double lower_bound, double upper_bound) {
        Assertions.assertTrue(serializedSolution != null);
        Assertions.assertTrue(fromRealm != null);
        Assertions.assertTrue(fromSolutionPath != null);
        Assertions.assertTrue(property != null);

        boolean success = false;
        Solution sol1 = SolutionSerializer.deserializeSolution(serializedSolution);
        Solution sol2 = VLabStub.findSolutionInRealm(fromRealm, fromSolutionPath);

        // steps:
        // 1. set the volume of each solution as specified
        // 2. mix the two solutions.
        // 3. call check property on the mixture

        if (sol1 != null && sol2 != null) {
            // If takeVolume throws, the check fails. A null result is
            // caught by the check below.
            if (desiredVolume != null)
            try {
                sol1 = sol1.takeVolume(desiredVolume.doubleValue());
            } catch (Exception e) { return success; }

            if (fromSolutionVolume != null)
                try {
                    sol2 = sol2.takeVolume(fromSolutionVolume.doubleValue());
                } catch (Exception e) { return success; }

            if (sol1 != null && sol2 != null) {
                try {
                    // All of sol2's current volume goes into sol1. sol1 is then reserialized so
                    // that checkProperty sees the mixture.
                    sol1.mix(sol2, sol2.getVolume());
                    return checkProperty(SolutionSerializer.serialize(sol1), property, lower_bound, upper_bound);
                } catch (Exception e) { }
            }
        }

        // Reached only on failure. success is never set, so the result is false.
        return success;
    }


}
