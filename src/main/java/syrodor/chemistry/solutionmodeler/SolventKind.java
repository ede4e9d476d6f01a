package syrodor.chemistry.solutionmodeler;

import syrodor.chemistry.ChemistryContext;
import syrodor.chemistry.ComponentList;
import syrodor.chemistry.PhysicalConstants;
import syrodor.util.Assertions;
import syrodor.util.ObservableProperties;

//////////////////////////////////////////////////////////////////
//
//   Class SolventKind
//
///////////////////////////////////////////////////////////////////
public final class SolventKind extends SolutionModelerBase {

/// variables
private static int
    solventKind = 0; // kind of solvent [water,aqueous]


// constructor
private SolventKind() {
    // static
}

// reset
public final static void reset() {
     setSolventKind(0);
}

// setSolventKind
// set modeled solvent
public final static void setSolventKind(int solventKind) {
    // 0 is water, 1 a non-water solvent taken from component 0 of the current context, and 2 no
    // solvent.
    SolventKind.solventKind = solventKind;

}

// configure
public static final void configure(ObservableProperties properties) {
    // set solvent model
    final String mode = properties.getProperty("model");
    if ( "water".equalsIgnoreCase(mode) || "aqueous".equalsIgnoreCase(mode) ) {
        solventKind = 0;
    } else  if ( "nonWater".equalsIgnoreCase(mode) || "nonAqueous".equalsIgnoreCase(mode) ) {
        solventKind = 1;
    } else  if ( "noSolvent".equalsIgnoreCase(mode) || "undefined".equalsIgnoreCase(mode) ) {
        solventKind = 2;
    }
}

// getSolventKind
public final static int getSolventKind() {
    // set solvent model
    int kind = solventKind;
    // Under an infinite boundary, kind 2 is reported as 1. The density, molar mass and molar
    // volume getters use this mapped value.
    if ( (kind == 2) && (SolventBoundary.getBoundary() == 0) ) {
        kind = 1;
    }
    return kind;
}

// getSolventDensity
public final static double getSolventDensity() {
    double solventDensity = 0;

    // find a better way to do this
    ComponentList components = ChemistryContext.getComponentList();
    // Component 0 of the current context is treated as the solvent. Density is in g/mL.
    if (getSolventKind() ==1) {
        // returned as g/mL
        solventDensity = components.get(0).getDensity();

    // default to water
    } else  if (solventKind == 0) {
        solventDensity = PhysicalConstants.waterDensity;

    // TBD // non-solvent mode
    } else  if (solventKind == 2) {
        // Kind 2 has no solvent property: the assertion fires, and if it returns, 0 is returned.
        Assertions.assertTrue(false);
    }

    return solventDensity;
}

// getSolventMolarMass
public final static double getSolventMolarMass() {
    double molarMass = 0;

    // find a better way to do this
    ComponentList components = ChemistryContext.getComponentList();
    // Same lookup as density, in g/mol.
    if (getSolventKind() ==1) {
        // returned as g/mol
        molarMass = components.get(0).getMolarMass();

    // default to water
    } else  if (solventKind == 0) {
        molarMass = PhysicalConstants.waterMolarMass;

    // TBD // non-solvent mode
    } else  if (solventKind == 2) {
        Assertions.assertTrue(false);
    }

    return molarMass;
}

// getSolventMolarVolume
public final static double getSolventMolarVolume() {
    double molarVolume = 0;

    // find a better way to do this
    ComponentList components = ChemistryContext.getComponentList();
    // Same lookup as density, in cc/mol.
    if (getSolventKind() ==1) {
        // returned as cc/mol
        molarVolume = components.get(0).getMolarVolume();

    // default to water
    } else  if (solventKind == 0) {
        molarVolume = PhysicalConstants.waterMolarVolume;

    // TBD // non-solvent mode
    } else  if (solventKind == 2) {
        Assertions.assertTrue(false);
    }

    return molarVolume;
}

}
