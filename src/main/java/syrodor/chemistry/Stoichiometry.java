package syrodor.chemistry;

import java.util.Vector;

/**
 *  One reaction of the knowledge base: species with signed coefficients, reactants negative.
 *  Its equilibrium constant is K = (products) / (reactants), computed from the species'
 *  standard enthalpies, entropies and heat capacities.
 */
public final class Stoichiometry {
  private Vector terms;
  private Vector coefficients;

  /**
   *  @param terms The Species of the reaction.
   *  @param coefficients Their coefficients as Double, reactants negative.
   */
  public Stoichiometry(Vector terms, Vector coefficients) {
    this.terms = terms;
    this.coefficients = coefficients;
  }

  public final int getTermCount() {
    return terms.size();
  }

  public final Species getSpecies(int i) {
    return (Species) terms.elementAt(i);
  }

  public final double getCoefficient(int i) {
    return ((Double) coefficients.elementAt(i)).doubleValue();
  }

  /** @param o A Species or a Component; -1 if its species is not in the reaction. */
  public final int indexOf(Object o) {
    for (int i = 0; i < terms.size(); i++)
      if (terms.elementAt(i).equals(o))
        return i;
    return -1;
  }

  public final double getCoefficientSum() {
    double sum = 0.0;
    for (int i = 0; i < getTermCount(); i++)
      sum += getCoefficient(i);
    return sum;
  }

  /** @return kJ/mol */
  public final double getEnthalpyChange() {
    double sum = 0.0;
    for (int i = 0; i < getTermCount(); i++)
      sum += getCoefficient(i) * getSpecies(i).getEnthalpy();
    return sum;
  }

  /** @return J/(mol K) */
  public final double getEntropyChange() {
    double sum = 0.0;
    for (int i = 0; i < getTermCount(); i++)
      sum += getCoefficient(i) * getSpecies(i).getEntropy();
    return sum;
  }

  /** @return J/(mol K) */
  public final double getHeatCapacityChange() {
    double sum = 0.0;
    for (int i = 0; i < getTermCount(); i++)
      sum += getCoefficient(i) * getSpecies(i).getSpecificHeat();
    return sum;
  }

  /**
   *  K = exp(-dG/RT), with dH and dS carried from standard temperature to T by the heat
   *  capacity change (taken as constant).
   *  @param temperature K
   */
  public final double getEquilibriumConstant(double temperature) {
    double t0 = PhysicalConstants.STANDARD_TEMPERATURE;
    double dCp = getHeatCapacityChange();
    double dH = getEnthalpyChange() * 1000.0 + dCp * (temperature - t0);
    double dS = getEntropyChange() + dCp * Math.log(temperature / t0);
    return Math.exp(-(dH - temperature * dS) / (PhysicalConstants.gasConstant * temperature));
  }

  /**
   *  @return For each species shared with the other reaction, the pair (its coefficient here,
   *  its coefficient there) as Doubles, so that this.scale(f2).add(other.scale(-f1)) cancels it.
   */
  public final Vector combinationFactors(Stoichiometry other) {
    Vector factors = new Vector();
    for (int i = 0; i < getTermCount(); i++) {
      int j = other.indexOf(getSpecies(i));
      if (j != -1) {
        factors.addElement(new Double(getCoefficient(i)));
        factors.addElement(new Double(other.getCoefficient(j)));
      }
    }
    return factors;
  }

  public final Stoichiometry scale(double factor) {
    Vector scaled = new Vector();
    for (int i = 0; i < getTermCount(); i++)
      scaled.addElement(new Double(getCoefficient(i) * factor));
    return new Stoichiometry((Vector) terms.clone(), scaled);
  }

  /** @return The sum of both reactions, without the terms that cancel. */
  public final Stoichiometry add(Stoichiometry other) {
    Vector sumTerms = (Vector) terms.clone();
    Vector sum = (Vector) coefficients.clone();
    for (int j = 0; j < other.getTermCount(); j++) {
      int i = sumTerms.indexOf(other.getSpecies(j));
      if (i == -1) {
        sumTerms.addElement(other.getSpecies(j));
        sum.addElement(new Double(other.getCoefficient(j)));
      }
      else
        sum.setElementAt(new Double(((Double) sum.elementAt(i)).doubleValue() + other.getCoefficient(j)), i);
    }
    for (int i = sum.size() - 1; i >= 0; i--)
      if (Math.abs(((Double) sum.elementAt(i)).doubleValue()) < 1.0E-9) {
        sum.removeElementAt(i);
        sumTerms.removeElementAt(i);
      }
    return new Stoichiometry(sumTerms, sum);
  }

  /** @return true when one side of the reaction is empty. */
  public final boolean isTrivial() {
    boolean negative = false, positive = false;
    for (int i = 0; i < getTermCount(); i++) {
      if (getCoefficient(i) < 0.0) negative = true;
      else positive = true;
    }
    return !(negative && positive);
  }

  /** Equal species with equal coefficients; also true for a ReactionEquilibrium of this reaction. */
  public final boolean equals(Object o) {
    if (o instanceof ReactionEquilibrium)
      o = ((ReactionEquilibrium) o).getSystem();
    if (!(o instanceof Stoichiometry))
      return false;
    Stoichiometry other = (Stoichiometry) o;
    if (other.getTermCount() != getTermCount())
      return false;
    for (int i = 0; i < getTermCount(); i++) {
      int j = other.indexOf(getSpecies(i));
      if (j == -1 || Math.abs(other.getCoefficient(j) - getCoefficient(i)) > 1.0E-9)
        return false;
    }
    return true;
  }

  public final int hashCode() {
    int hash = 0;
    for (int i = 0; i < getTermCount(); i++)
      hash += getSpecies(i).hashCode();
    return hash;
  }
}
