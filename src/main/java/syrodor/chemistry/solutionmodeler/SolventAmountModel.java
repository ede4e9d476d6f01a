package syrodor.chemistry.solutionmodeler;

import syrodor.chemistry.Component;
import syrodor.chemistry.Solution;
import syrodor.util.ObservableProperties;

//////////////////////////////////////////////////////////////////
//
//   Class SolventAmountModel
//
///////////////////////////////////////////////////////////////////
public final class SolventAmountModel extends SolutionModelerBase {

// enumerated values
private static int
    solventMode = 0; /* if null-solvent mode [ do not allow user
                        to select/set nominal/computed modes ]
                        then RETURN (all species s-phase)
                        otherwise (normal) respect solvent
                        mode selection radio buttons. */

// constructor
private SolventAmountModel() {
    // static
}

// computeConcentration
public final static double computeConcentration(Solution solution) {
    double soluteMass = 0;

    // Taken when there is no solvent, in mode 2, or in mode 0 with a finite boundary. Each species
    // adds moles times molar mass. While a solvent exists, kind-0 species use the solvent molar
    // volume instead. The sum is divided by the solution mass.
    if ( (SolventKind.getSolventKind() == 2) || (solventMode == 2) || ( (solventMode == 0) && (SolventBoundary.getBoundary() == 1) ) ) {

        // compute concentration
        for (int i = 0; i < solution.getSpeciesCount(); i++) {
            // determine phase of s
            Component s = solution.getSpecies(i);

            if ( ( s.getSpecies().getKind() == 0) && (SolventKind.getSolventKind() != 2) ) {
                soluteMass += s.getMoles() * SolventKind.getSolventMolarVolume();
            } else {
                soluteMass += s.getMoles() * s.getSpecies().getMolarMass();
            }
        }
        soluteMass = (soluteMass / solution.getMass());

    } else if (SolventBoundary.getBoundary() == 1) {

        // mass of solvents
        if (solventMode == 1) {
            // Only mode 1 reaches this branch for a finite boundary, because modes 0 and 2 are
            // taken above. Solid-phase mass plus the solvent term is divided by the solution mass.
            for (int i = 0; i < solution.getSpeciesCount(); i++) {
            // determine phase of s
                Component s = solution.getSpecies(i);

                // check phase
                if( s.getSpecies().getPhase().equals("s") ) {
                    soluteMass += s.getMoles() * s.getSpecies().getMolarMass();
                }
            }
            // finite solvent reservoir
            // volume model -> compute solvent volume
            soluteMass += SolventKind.getSolventMolarVolume() * solution.getSolventVolume() * 1e3 * SolventKind.getSolventDensity();

            // and compute soluteMass fraction
            soluteMass = soluteMass / solution.getMass();
        }

    } else if (SolventBoundary.getBoundary() == 0) {

        // Mode 1 under an infinite boundary uses the same formula as the finite case.
        if (solventMode == 1) {

            // mass of solvents
            for (int i = 0; i < solution.getSpeciesCount(); i++) {
                // determine phase of s
                Component s = solution.getSpecies(i);

                // check phase
                if( s.getSpecies().getPhase().equals("s") ) {
                    soluteMass += s.getMoles() * s.getSpecies().getMolarMass();
                }
            }

            // finite solvent reservoir
            // volume model -> compute solvent volume
            soluteMass += SolventKind.getSolventMolarVolume() * solution.getSolventVolume() * 1e3 * SolventKind.getSolventDensity();
            soluteMass = soluteMass/solution.getMass();

        } else if (solventMode == 0) {

            // infinite reservoir model -- assume-it-off ...
            // 1) compute mass of liquid phase.  If no liquid phase exists
            //    assume that the volume is full
            boolean hasLiquidPhase = false;
            // Solvent starts as volume * 1e3 * density and is reduced by what the non-solid
            // species displace, clamped at zero.
            double solventMass = solution.getSolventVolume() * 1e3 * SolventKind.getSolventDensity();

            // 2) compute amount of liquid phase
            double speciesTotalMass = 0;
            for (int i = 0; i < solution.getSpeciesCount(); i++) {
                // loop body
                Component component = solution.getSpecies(i);

                if( !component.getSpecies().getPhase().equals("s") ) {
                    speciesTotalMass += component.getQuantity() * SolventKind.getSolventMolarMass();
                }
            }

            // mass of solvent in liquid phase or
            if (speciesTotalMass != 0) {
                solventMass -= speciesTotalMass;
                // Set only when non-solid species have a nonzero total quantity. Otherwise the
                // full solvent term below is used.
                hasLiquidPhase = true;
            }

            // negatives are clamped.
            if (solventMass < 0 ) {
                solventMass = 0;
            }
            double volumeOfSolvent = solventMass * SolventKind.getSolventMolarVolume();

            // 1) accumulate molar volume for each species in solution
            // 2) compute mass of solute
            double volumeOfSolutes = 0;
            double massOfSolutes = 0;

            for (int i = 0; i < solution.getSpeciesCount(); i++) {
            // determine phase of s
                Component s = solution.getSpecies(i);

                // check phase
                if( s.getSpecies().getPhase().equals("s") ) {
                    // 2) compute mass of solute
                    massOfSolutes += s.getMoles() * s.getSpecies().getMolarMass();
                }
                // A non-solid species with zero quantity adds nothing. Any nonzero quantity
                // contributes its full mass.
                if( !s.getSpecies().getPhase().equals("s") ) {
                    // 2) compute mass of solute
                    if (s.getQuantity() == 0) {
                        // nothing

                    } else {
                        // 1) could quiet a truely zero quantity with minimum
                        //    Amount -- but that wouldn't be prudent. if a species
                        //    has any amount then it calibrates the total mass.
                        volumeOfSolutes += s.getMoles() * s.getSpecies().getMolarMass();
                    }
                }
            }

            // spoof! massOfSolvents
            // computes solvent-lite mass to preseve mass conservation:
            if (hasLiquidPhase) {
                // This branch divides by the solution mass with no zero check. The branch below
                // returns 0 for a zero mass.
                soluteMass = (volumeOfSolvent + massOfSolutes + volumeOfSolutes) / solution.getMass();

            } else {
                double massOfSolvents = SolventKind.getSolventMolarVolume() * solution.getSolventVolume() * 1e3 * SolventKind.getSolventDensity();

                // compute classical amount
                double weight = solution.getMass();
                if(weight != 0) {
                    soluteMass = (massOfSolutes + massOfSolvents) / weight;
                } else {
                    soluteMass = 0.;
                }
            }
        }
    }
    // Returns 0 when no branch applies, for example in mode 2 without a match above, or with an
    // unknown boundary.
    return soluteMass;
}
// reset
public final static void reset() {
    setSolventMode(0);
}

// setSolventMode
public final static void setSolventMode(int solventMode) {
    SolventAmountModel.solventMode = solventMode;
}

// configure
public static final void configure(ObservableProperties properties) {
    // read mode
    final String mode = properties.getProperty("model");
    if (mode == null) {
        return;
    }
    // "replacing" maps to the same mode as "default". An unknown name keeps the current mode.
    if ( mode.equalsIgnoreCase("default") ) {

        setSolventMode(0);

    } else  if ( mode.equalsIgnoreCase("solvent") ) {

        setSolventMode(1);

    } else  if ( mode.equalsIgnoreCase("all") ) {

        setSolventMode(2);

    } else  if ( mode.equalsIgnoreCase("replacing") ) {

    setSolventMode(0);
    }
}

}
