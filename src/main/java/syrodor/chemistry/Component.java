package syrodor.chemistry;

/**
 *  One species in one Solution, with its amount.<br><br>
 *
 *  The amount is kept in moles. getAmount() and setAmount() work in moles per litre of the
 *  solution's solvent, for every phase, so that the reactions stay balanced between dissolved
 *  species and solids; in a solution without solvent they work in moles. A Component built with
 *  a concentration turns it into moles with the solvent volume of the first solution it joins.
 */
public final class Component implements Cloneable {
  private Species species;
  private double moles;
  private double concentration;
  private boolean undefinedConcentration;
  private Solution solution = null;

  /**
   *  @param concentration mol/L of solvent (moles when the solution has no solvent).
   */
  public Component(Species species, double concentration) {
    this.species = species;
    this.concentration = concentration;
  }

  /** A component with no given concentration, such as the solvent itself. */
  public Component(Species species) {
    this(species, 0.0);
    undefinedConcentration = true;
  }

  public final Object clone() {
    try {
      return super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new InternalError(e.toString());
    }
  }

  public final void setSolution(Solution solution) {
    if (this.solution == null)
      moles = concentration * liters(solution);
    this.solution = solution;
  }

  public final Solution getSolution() {
    return solution;
  }

  private static double liters(Solution solution) {
    double v = solution.getSolventVolume();
    return (v > 0.0) ? v : 1.0;
  }

  public final Species getSpecies() {
    return species;
  }

  /** The solvent's amount never changes. */
  public final boolean isFixed() {
    return species.getPhase().equals("l");
  }

  /** Pure solids and liquids have activity 1. */
  public final boolean isPinned() {
    return species.getPhase().equals("s") || species.getPhase().equals("l");
  }

  /** @return mol/L of solvent (see the class comment). */
  public final double getAmount() {
    return (solution == null) ? concentration : moles / liters(solution);
  }

  public final void setAmount(double amount) {
    if (solution == null)
      concentration = amount;
    else
      moles = amount * liters(solution);
  }

  public final void removeFraction(double fraction) {
    moles *= (1.0 - fraction);
    concentration *= (1.0 - fraction);
  }

  /** Adds the other component's moles of the same species (its concentration, if it is in no solution yet). */
  public final void merge(Component other) {
    other.setSolution(solution);
    moles += other.moles;
  }

  public final double getMoles() { return moles; }
  public final double getWeight() { return moles; }
  public final double getQuantity() { return moles; }

  /** @return grams */
  public final double getMass() { return moles * species.getMolarMass(); }

  /** @return litres */
  public final double getVolume() { return getMass() / species.getDensity() / 1000.0; }

  /** @return mol/L of solvent */
  public final double getConcentration() { return getAmount(); }

  public final boolean hasUndefinedConcentration() { return undefinedConcentration; }

  public final double getDensity() { return species.getDensity(); }
  public final double getMolarMass() { return species.getMolarMass(); }

  /** True for a Component or a Species of the same species. */
  public final boolean equals(Object o) {
    return species.equals(o);
  }

  public final int hashCode() { return species.hashCode(); }

  public final String toString() {
    return species.getName() + " (" + species.getPhase() + ") " + getAmount();
  }
}
