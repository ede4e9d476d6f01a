/*
 * Holds one static solvent boundary mode that the solution modelers read through getBoundary,
 * where 0 selects the infinite reservoir branches and 1 the finite ones. reset restores 0, and
 * configure maps the model property onto a mode.
 */
package syrodor.chemistry.solutionmodeler;

import syrodor.util.ObservableProperties;

//////////////////////////////////////////////////////////////////
//
//   Class SolventBoundary
//
///////////////////////////////////////////////////////////////////
public final class SolventBoundary extends SolutionModelerBase {


/// variables
private static int
    boundary = 0; // solvent boundary definition


// constructor
private SolventBoundary() {
    // static
}

// reset
public final static void reset() {
     setBoundary(0);
}

// setBoundary
public final static void setBoundary(int boundary) {
    // Any int is stored as given.
    SolventBoundary.boundary = boundary;
}

// configure
public static final void configure(ObservableProperties properties) {
    // read mode
    final String mode = properties.getProperty("model");
    // Water and solvent spellings both match, ignoring case; a null or unmatched value leaves the
    // boundary unchanged.
    if ( "waterInfinite".equalsIgnoreCase(mode) || "solventInfinite".equalsIgnoreCase(mode) ) {
         boundary = 0;
    } else if ( "waterFinite".equalsIgnoreCase(mode) || "solventFinite".equalsIgnoreCase(mode) ) {
         boundary = 1;
    }
}

// getBoundary
public final static int getBoundary() {
    return boundary;
}
}
