package syrodor.chemistry.solutionmodeler;

import syrodor.chemistry.Component;
import syrodor.chemistry.Solution;
import syrodor.util.ObservableProperties;

//////////////////////////////////////////////////////////////////
//
//   Class TotalMolesModel
//
///////////////////////////////////////////////////////////////////
public final class TotalMolesModel extends SolutionModelerBase {


// constructor
private TotalMolesModel() {
    // static
}

//
// computeTotalMoles
public static final double computeTotalMoles(Solution solution) {

    double totalMoles = 0.;

    // A finite boundary counts solute moles only. Any boundary other than 0 or 1 returns 0.
    if (SolventBoundary.getBoundary() == 1) {
        // solvent as fixed volume of solvent:

        // solute moles
        for(int i = 0; i < solution.getSpeciesCount(); i++) {
            Component component = solution.getSpecies(i);

            totalMoles += component.getMoles();
        }

        } else if (SolventBoundary.getBoundary() == 0) {
        // solvent as an infinite reservoir:

        // obtain current amount of solvent
        double solventMass = solution.getSolventVolume() * 1e3 * SolventKind.getSolventDensity();

        // compute amount of solvent remaining
        for(int i = 0; i < solution.getSpeciesCount(); i++) {
            // loop body
            Component component = solution.getSpecies(i);

            if( !component.getSpecies().getPhase().equals("s") ) {
                solventMass -= component.getQuantity() * SolventKind.getSolventMolarMass();
            }
        }

        // negative quantities of solvent ??
        if (solventMass < 0 ) {
            // reset to zero
            solventMass = 0;
        }

        // accumulate mols of solvent
        totalMoles += solventMass;

        // solute grams
        for(int i = 0; i < solution.getSpeciesCount(); i++) {
            // loop body
            Component component = solution.getSpecies(i);

            totalMoles += component.getMass();
        }
    }
    return totalMoles;
}

// configure
public static final void configure(ObservableProperties properties) {
    // obtain properties
    String mode = properties.getProperty("model");
    // "default" is accepted but changes nothing, since this model holds no settings.
    if ( "default".equalsIgnoreCase(mode) ) {
    }

}


}
