package syrodor.chemistry.solutionmodeler;

import syrodor.chemistry.Component;
import syrodor.chemistry.PhysicalConstants;
import syrodor.chemistry.Solution;
import syrodor.util.ObservableProperties;

//////////////////////////////////////////////////////////////////
//
//   Class BoilingPointModel
//
///////////////////////////////////////////////////////////////////
public final class BoilingPointModel extends SolutionModelerBase {


/// variables

private static double boilingPoint = PhysicalConstants.boilingPointSolvent;  // boiling point
private static double elevationConstant = PhysicalConstants.elevationConstantSolvent;  // boiling point elevation

// boiling-point model
private static int mode = 0; /* mode 0 == nominal/default
                                mode 1 == evaluated */


// constructor
private BoilingPointModel() {
    // static
}

// computeBoilingPoint
public final static double computeBoilingPoint(Solution solution) {
    // This local shadows the static field, which is reached through the class name below.
    double boilingPoint = 0;
    if (mode == 0) {
        // Mode 0: water uses the built-in constant, and other kinds use the configured value.
        if (SolventKind.getSolventKind() == 0) {
            boilingPoint = PhysicalConstants.boilingPointSolvent;
        } else {
            boilingPoint = BoilingPointModel.boilingPoint;
        }

    } else if (mode == 1) {

        // accumulate solvent masses
        double totalMass = 0;
        // Starts at index 1 because species 0 is treated as the solvent. Only unfixed species that
        // are neither solid nor gas add to the solute weight.
        for(int i = 1; i < solution.getSpeciesCount(); i++) {
            Component component = solution.getSpecies(i);

            if( !component.getSpecies().getPhase().equals("s")
                    && !component.getSpecies().getPhase().equals("g") ) {

                if (!component.isFixed()) {
                    totalMass += component.getWeight();
                }
            }
        }

        // total weight of solvent
        double waterMass = 0;

        // infinite reservoir model
        if (SolventBoundary.getBoundary() == 0) {

            // infinite reservoir model -- assume-it-off ...
            // 1) compute mass of liquid phase.  If no liquid phase exists
            //    assume that the volume is full
            double solventMass = solution.getSolventVolume() * 1e3 * SolventKind.getSolventDensity();

            // 2) compute amount of liquid phase
            double waterPhaseWeight = 0;
            for(int i = 0; i < solution.getSpeciesCount(); i++) {
                // loop body
                Component component = solution.getSpecies(i);

                if( !component.getSpecies().getPhase().equals("s") ) {
                    waterPhaseWeight += component.getQuantity() * SolventKind.getSolventMolarMass();
                }
            }

            // water phase/solvent phase holds the remaining solvent in
            // the volume.
            if (waterPhaseWeight != 0) {
                solventMass -= waterPhaseWeight;
            }

            // negatives are clamped.
            if (solventMass < 0 ) {
                solventMass = 0;
            }
            waterMass = solventMass;

        } else if (SolventBoundary.getBoundary() == 1) {
            // A finite boundary uses the mass of species 0 as the solvent amount. If that species
            // is null, waterMass stays 0.
            Component component = solution.getSpecies(0);
            if (component != null) {
                waterMass = component.getMass();
            }
        }

        if (SolventKind.getSolventKind() == 0) {
            // Elevation is Kb * 1e3 * solute / solvent. Kb 0.5, solute 0.1 and solvent 1000 give
            // 0.05 above the base point. A zero solvent amount makes this double division infinite
            // or NaN.
            boilingPoint = PhysicalConstants.boilingPointSolvent + (PhysicalConstants.elevationConstantSolvent * 1e3) *totalMass / waterMass;

        } else if (SolventKind.getSolventKind() == 1) {
            boilingPoint = BoilingPointModel.boilingPoint + (BoilingPointModel.elevationConstant * 1e3) *totalMass / waterMass;

        } else if (SolventKind.getSolventKind() == 2) {
            // Through getSolventKind, kind 2 is seen here only with a finite boundary.
            boilingPoint = BoilingPointModel.boilingPoint;
        }
    }
    return boilingPoint;
}


// reset
public final static void reset() {
    setMode(0);
}

// setMode
public final static void setMode(int newMode) {
    mode = newMode;
}

// configure
public static final void configure(ObservableProperties properties) {
    // read mode
    final String mode = properties.getProperty("model");

    if ( "nominal".equalsIgnoreCase(mode) ) {
        BoilingPointModel.mode = 0;
    } else if ( "evaluated".equalsIgnoreCase(mode) ) {
        BoilingPointModel.mode = 1;
    }

    // read boiling point keyword
    double boilingPoint = 0.;
    String boilingPointDiv = properties.getProperty("boilingPointSolvent");
    // A missing key or a NaN keeps the previous value. Text that is not a number makes parseDouble
    // throw NumberFormatException.
    if (boilingPointDiv != null && !Double.isNaN(boilingPoint = Double.parseDouble(boilingPointDiv))) {
        BoilingPointModel.boilingPoint = boilingPoint;
    }

    // read boiling point elevation constant
    double elevationConstant = 0;
    String elevationDiv = properties.getProperty("elevationConstantSolvent");
    // Same rules as the boiling-point keyword above.
    if (elevationDiv != null && !Double.isNaN(elevationConstant = Double.parseDouble(elevationDiv))) {
        BoilingPointModel.elevationConstant = elevationConstant;
    }
}

}
