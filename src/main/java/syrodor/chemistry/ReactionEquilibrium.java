/*
 * Solves one reaction's equilibrium for a single extent step and writes the result into the
 * species amounts. The constructor splits each coefficient into a magnitude and a sign, stores
 * normalized activities and records which sides have free or pinned species. solve reads the
 * temperature-dependent constant and calls updateBounds to get step limits from the current
 * amounts. It then brackets a sign change of residual and bisects it, caps the step by maxStep and
 * calls applyStep. step and stepScale keep their values between calls, so each call's first trial
 * bracket depends on the previous result.
 */
package syrodor.chemistry;

import syrodor.util.Assertions;
import syrodor.util.TextFormat;
import java.util.Vector;

//////////////////////////////////////////////////////////////////
//
//   Class ReactionEquilibrium
//
///////////////////////////////////////////////////////////////////
public final class ReactionEquilibrium {

// private variables
private Stoichiometry
    system = null;

/**
 * Components in the same order as the system's terms; the constructor asserts this, so index i
 * means the same species in every array.
 */
private Vector
    species = null;

/**
 * Set when some non-fixed species has a negative, or a non-negative, exponent; if only one is set,
 * updateBounds adds an analytic bound.
 */
private boolean
    hasNegativeExponent = false,
    hasPositiveExponent = false;

/**
 * Product of m^m and sum of m over non-fixed species, used by updateBounds as (K / product)^(1 /
 * sum).
 */
private double
    equilibriumProduct  = 1.0,
    sumOfMagnitudes = 0.;

/**
 * Set when a pinned, non-fixed species is on that side; solve uses these to choose a fallback step
 * when no sign change is found.
 */
private boolean
    hasLockedNegative   = false,
    hasLockedPositive = false;

/**
 * Search interval for the extent step, plus the current step and the factor that widens it into
 * the first trial bracket.
 */
private double
    lowerBound = Double.MIN_VALUE,
    upperBound = Double.MAX_VALUE,
    step       = 0.01,
    stepScale  = 10.;

/**
 * Amount divided by magnitude per species, refreshed by updateBounds and read by residual and
 * applyStep.
 */
private double
    activities[];

/**
 * Largest step allowed unless solve is told to allow unlimited steps; recomputed in every
 * setActivity call.
 */
double
    maxStep  = 1;

public boolean
    stepLimited = false;

private double
    temperature,
    equilibriumConstant;

private double
    magnitudes[];

/**
 * Sign of each coefficient as -1 or +1; it decides which residual product and which bound a
 * species feeds.
 */
private int
    exponents[];

/**
 * Copied from the components once, so later flag changes are not seen by residual, applyStep or
 * updateBounds.
 */
private boolean
    fixed[],
    pinned[];


// constructor
public ReactionEquilibrium(Stoichiometry system, Vector species) {
    Assertions.assertTrue(system != null);
    Assertions.assertTrue(species != null);
    Assertions.assertTrue(system.getTermCount() == species.size());

    // ivar bookkeeping
    this.system = system;
    this.species = species;
    activities = new double[species.size()];

    magnitudes = new double[species.size()];
    exponents = new int[species.size()];
    fixed = new boolean[species.size()];
    pinned = new boolean[species.size()];

    // initialize arrays
    for (int i = 0; i < species.size(); i++) {
        // loop body
        Component component = (Component) species.elementAt(i);

        // compute reaction exponents and set lockables
        magnitudes[i] = Math.abs( this.system.getCoefficient(i) );
        // magnitude / coefficient gives the sign: coefficient -2 gives magnitude 2 and exponent
        // -1, coefficient 3 gives 3 and +1.
        exponents[i] = (int) ( magnitudes[i] / this.system.getCoefficient(i) );
        fixed[i] = component.isFixed();
        pinned[i] = component.isPinned();
        Assertions.assertTrue( this.system.indexOf(component) == i);

        // equilibrium tallies
        if (!fixed[i]) {
            if(exponents[i] < 0) {
                hasNegativeExponent = true;
                } else {
                hasPositiveExponent = true;
            }
            sumOfMagnitudes += magnitudes[i];
            // For free magnitudes 2 and 1 the product is 2^2 * 1^1 = 4 and the sum is 3.
            equilibriumProduct *= Math.pow(magnitudes[i], magnitudes[i]);
        }

        // tally locks -- clamping
        if (pinned[i] && !fixed[i]) {
            if(exponents[i] < 0) {
                hasLockedNegative = true;
            } else {
                hasLockedPositive = true;
            }
        }

        // normalize amounts
        setActivity(i, component.getAmount() / magnitudes[i]);
    }

    // compute bounds
    maxStep = Math.abs(2/-getSystem().getCoefficientSum() / getSolution().getSolventVolume()/1e3 *
        (getSolution().getMass() * getSolution().getHeatCapacity()) *PhysicalConstants.scaleFactor);

    Assertions.assertTrue( hasNegativeExponent || hasPositiveExponent );
}


// residual
public final double residual(double step) {
    // a==1  x_n==x_0+n*step
    double productNegative = equilibriumConstant,
        productPositive = 1.;

    // Returns K times the negative-side product minus the positive-side product at a trial step;
    // each non-fixed amount becomes (activity + exponent * step) * magnitude, raised to its
    // magnitude, and pinned species are left out of both products.
    for (int i = 0; i < species.size(); i++) {
        double activity = 0.;
        if (!fixed[i]) {
            activity = getActivity(i);
            // For exponent -1, magnitude 1, activity 0.5 and step 0.1 the trial amount is (0.5 -
            // 0.1) * 1 = 0.4.
            activity =  (activity + exponents[i] * step)*magnitudes[i];
        }

        if (!pinned[i]) {
            double activityPowered = Math.pow(activity, magnitudes[i]);
            if ( (exponents[i] < 0) ) {
                productNegative *= activityPowered;
            } else {
                productPositive *= activityPowered;
            }
        }
    }

    // return temperature dependent residual
    return productNegative - productPositive;
}

// apply step
public final void applyStep(double step) {
    // Writes the same trial amounts that residual tested; activities are not refreshed here, only
    // in updateBounds or the constructor.
    for(int i = 0; i < species.size(); i++) {
        // loop body
        Component component = (Component) species.elementAt(i);

        if (!fixed[i]) {
            component.setAmount((getActivity(i) + exponents[i] * step)*magnitudes[i]);
        }
    }
}

// updateBounds
public final void updateBounds() {
    // Starts unbounded, so bounds from an earlier call never carry over.
    upperBound = Double.POSITIVE_INFINITY;
    lowerBound = Double.NEGATIVE_INFINITY;

    for (int i = 0; i < species.size(); i++) {
        // loop body
        Component component = (Component) species.elementAt(i);

        // compute bounds
        if (!fixed[i]) {
            // compute bounds
            setActivity(i, component.getAmount() / magnitudes[i]);

            // A negative-exponent species falls by step, so step may not exceed its activity; a
            // positive one rises, so step may not drop below minus its activity. Activity 0.3 caps
            // upperBound at 0.3.
            if (exponents[i] < 0) {
                upperBound = Math.min( getActivity(i), upperBound);
            } else {
                lowerBound = Math.max(- getActivity(i), lowerBound);
            }
        }
    }

    if ( !hasNegativeExponent || !hasPositiveExponent ) {
        // compute bounds
        double magnitude;

        // compute standard bounds
        magnitude = ( equilibriumConstant / equilibriumProduct );
        // With K = 16, product 4 and sum 2 this is (16 / 4)^(1/2) = 2, giving lowerBound -2 for a
        // negative-only side or upperBound 2 otherwise.
        magnitude = Math.pow(magnitude, 1.0/ sumOfMagnitudes);

        if (hasNegativeExponent) {
            lowerBound = -1.0 *  magnitude;
        } else {
            upperBound =  magnitude;
        }
    }
}

// bracketedZeroSearch
public final double solve(boolean allowUnlimitedStep) throws Exception  {
    // compute constants
    temperature = getSolution().getTemperature();
    // K is evaluated at the solution's current temperature on every call.
    equilibriumConstant = system.getEquilibriumConstant(temperature);
    stepLimited = false;

    // copy starting composition
    double activities[] = new double[ species.size() ];
    // Keeps the starting amounts of non-fixed species for the error sum and the reset branch
    // below; fixed entries stay 0.
    for (int i = 0; i < species.size(); i++) {
        // loop body
        Component component = (Component) species.elementAt(i);

        if (!component.isFixed()) {
            activities[i] = component.getAmount();
        }
    }

    // set bounds:
    updateBounds();

    // correct bounds to sane limits
    double lower = -Math.abs(step) * stepScale;
    // With step 0.01 and stepScale 10 the trial bracket is [-0.1, 0.1], then each end is clamped,
    // so upperBound 0.05 makes upper 0.05; a zero step gives a zero-width bracket whose residual
    // product is never negative.
    double upper = +Math.abs(step) * stepScale;

    if ( (lower < lowerBound) || Double.isNaN(lower)) {
        lower = lowerBound;
    }
    if ( (upper > upperBound) || Double.isNaN(upper)) {
        upper = upperBound;
    }

    // evaluate
    double rLower = residual(lower);
    double rUpper = residual(upper);

    // scoot bounds
    if ( rLower * rUpper < 0.0) {
        // set new bounds
        lowerBound = lower;
        upperBound = upper;

        // scale down on success
        stepScale /= 2.0;
    // otherwise:
    } else {
        // recompute residuals at new bounds
        rLower = residual(lowerBound);
        // No sign change inside the trial bracket: fall back to the full bounds and widen the next
        // call's bracket fourfold; on success it is halved instead.
        rUpper = residual(upperBound);

        // enlarge scale on failure
        stepScale *= 4.;
    }

    // final solver step.
    if (rLower * rUpper > 0.0) {
        // Still no sign change: both sides pinned restores the starting amounts with step 0,
        // pinned negatives step to upperBound, pinned positives to lowerBound, and with no pins
        // step keeps its previous value.
        if ( hasLockedNegative && hasLockedPositive ) {
            // complete system stabilization

            // reset everything!!
            int offset = 0;
            for (int i = 0; i < species.size(); i++) {
                // loop body
                Component component = (Component) species.elementAt(i);

                if (!component.isFixed()) {
                    // copy starting composition
                    component.setAmount( activities[i+offset] );
                }
            }

            step = 0;

        } else  if ( hasLockedNegative ) {
            // enforce coupled mode to avoid
            // sign lockout in the next time step.

            // compute residual
            residual(upperBound);

            // use upperBound
            step = upperBound;

        } else if ( hasLockedPositive ) {
            // step back
            residual(lowerBound);

            // use lowerBound
            step = lowerBound;

        }
        } else {
        // search otherwise
        final double
            scale = (upperBound - lowerBound),
            iterExact = Math.log(scale/PhysicalConstants.tolerance)/Math.log(2.0);

        // compute iterations
        double iterations = Math.ceil(iterExact);
        // Enough halvings to shrink the interval to the tolerance, at least 10: if scale /
        // tolerance is 1000, log2 gives about 9.97, rounded up to 10.
        if (iterations < 10) {
            iterations = 10;
        }

        // perform N iterations of bisection step
        double current = rLower;
        step = 0;

        // perform bracketed universal equilibrium solve.
        for (int i = 0; (i < iterations) && (upperBound - lowerBound) > PhysicalConstants.tolerance; i++) {
            // bisect range to compute new bounds
            step = (upperBound+lowerBound)/2.0;

            // evaluate residual at bounds
            double residual = residual(step);

            // save residual
            if ( (current*residual) <= 0) {
                // current holds the residual at the lower end; a sign change or zero against the
                // midpoint keeps the lower half, otherwise the lower end moves up.
                upperBound = step;
            } else {
                current = residual;
                lowerBound = step;
            }
        }
    }

    // limit max step
    if (!allowUnlimitedStep && (Math.abs(step) > Math.abs(maxStep))) {
        // note that the step has been limited.
        stepLimited = true;

        // positive or negative step
        if(step < 0) {
            // Clipping keeps the sign: -0.5 with maxStep 0.2 becomes -0.2.
            step = -maxStep;
        } else {
            step = maxStep;
        }
    }

    applyStep(step);

    // compute relative solution error
    double solutionError = 0;
    for (int i = 0; i < species.size(); i++) {
        // loop body
        Component component = (Component) species.elementAt(i);

        if ( !component.isFixed() && component.getAmount() > PhysicalConstants.minimumAmount ) {
            // Sums |start - new| / new over non-fixed species above the minimum amount, which also
            // keeps the divisor off zero; start 1.0 and new 0.8 add 0.25.
            double relativeError = Math.abs(activities[i] - component.getAmount()) / component.getAmount();
            solutionError += relativeError;
        }
    }

    return solutionError;
}

// equals
public final boolean equals(Object reaction) {
    boolean result = false;
    if (reaction instanceof ReactionEquilibrium) {
        // Equal when given a ReactionEquilibrium with an equal system or a Stoichiometry equal to
        // this system; null and other types give false.
        result = this.system.equals( ((ReactionEquilibrium) reaction).system );
    }
    if (reaction instanceof Stoichiometry) {
        result = this.system.equals( (Stoichiometry) reaction );
    }
    return result;
}

// toString
public final String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("Reaction:");
    for (int i = 0; i < species.size(); i++) {
        // loop body
        Component component = (Component) species.elementAt(i);

        // append to buffer
        buffer.append("\n\t");
        buffer.append(system.getCoefficient(i));
        buffer.append("\t");
        buffer.append(TextFormat.stripSubSup(component.toString()));
    }
    // return buffer
    return buffer.toString();
}

// read accessors
public final Solution getSolution() {
    // Uses the first species, so the list must not be empty.
    return ( (Component) species.elementAt(0) ).getSolution();
}
public final Stoichiometry getSystem() {
    return system;
}
protected final double getActivity(int i) {
    return activities[i];
}
protected final void setActivity(int i, double activity) {
    activities[i] = activity;
    // |2 / -(coefficient sum) / solvent volume / 1000 * mass * heat capacity * scaleFactor|, taken
    // from the current solution each call.
    maxStep = Math.abs( 2/-getSystem().getCoefficientSum() / getSolution().getSolventVolume()/1e3
    * (getSolution().getMass() * getSolution().getHeatCapacity()) *PhysicalConstants.scaleFactor);

}
protected final double getStep() {
    // The step from the last solve, after any maxStep clipping.
    return step;
}

}
