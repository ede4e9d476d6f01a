/*
 * Computes a solution's solvent volume under a static mode set by configure, setVolumeMode or
 * reset. In mode 0, and in mode 1 with boundary 0, it returns the solution's own solvent volume;
 * in mode 1 with boundary 1 it sums over liquid species instead. Any other mode, or mode 1 with
 * another boundary, returns 0.
 */
package syrodor.chemistry.solutionmodeler;

import syrodor.chemistry.Component;
import syrodor.chemistry.Solution;
import syrodor.util.ObservableProperties;

//////////////////////////////////////////////////////////////////
//
//   Class VolumeModel
//
///////////////////////////////////////////////////////////////////
public final class VolumeModel extends SolutionModelerBase {


/// variables
// volume model enumerations
private static int
    volumeMode = 0;

// constructor
private VolumeModel() {
    // static
}


// computeVolume
public static final double computeVolume(Solution solution) {
    double solventVolume = 0.;

    // evaluated volume mode
    if (volumeMode == 1) {
        // check if infinite or external solvent reservoir
        if (SolventBoundary.getBoundary() == 1) {
            // iterage over all species excluding fixed
            for (int i = 0; i < solution.getSpeciesCount(); i++) {
                // class attributes
                Component component = solution.getSpecies(i);

                // Only species whose phase is neither s nor g count; fixed species and those with
                // zero molar mass are skipped, the latter so the division never divides by zero.
                if( !component.getSpecies().getPhase().equals("s")
                    && !component.getSpecies().getPhase().equals("g") ) {

                    if (!component.isFixed() && component.getMolarMass() != 0.0) {
                        // Moles 2 and molar mass 0.5 add 2 / 0.5 / 1000 = 0.004.
                        solventVolume += component.getMoles() / component.getMolarMass() / 1e3;
                    }
                }
            }
        } else if (SolventBoundary.getBoundary() == 0) {
            // infinite reservoir model
             solventVolume = solution.getSolventVolume();
        }
    } else if  (volumeMode == 0) {
        solventVolume = solution.getSolventVolume();
    }
    return solventVolume;
}

// reset
public final static void reset() {
     setVolumeMode(0);
}

// setVolumeMode
public final static void setVolumeMode(int volumeMode) {
    VolumeModel.volumeMode = volumeMode;
}

// configure
public static final void configure(ObservableProperties properties) {
    // read mode
    final String mode = properties.getProperty("model");
    // A null or unmatched value keeps the current mode.
    if ( "nominal".equalsIgnoreCase(mode) ) {
        volumeMode = 0;
    } else if ( "evaluated".equalsIgnoreCase(mode) ) {
        volumeMode = 1;
    }
}

}
