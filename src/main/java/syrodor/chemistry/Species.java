package syrodor.chemistry;

/**
 *  One species of the knowledge base, such as Na<sup>+</sup> (aq) or AgCl (s), with its
 *  thermodynamic data at standard temperature and its colour.
 *
 *  @see ComponentList
 */
public final class Species {
  private int id;
  private String name;
  private String phase;
  private int charge;
  private double molarMass;
  private double density;
  private double enthalpy;
  private double entropy;
  private double specificHeat;
  private int hue;
  private int saturation;
  private int brightness;
  private double maxConcentration;

  /**
   *  @param name The name, which may hold &lt;sub&gt; and &lt;sup&gt; markup.
   *  @param phase "aq", "s" (solid), "l" (pure liquid, such as the solvent) or "g".
   *  @param molarMass g/mol
   *  @param density g/mL
   *  @param enthalpy Enthalpy of formation, kJ/mol.
   *  @param entropy Standard entropy, J/(mol K).
   *  @param specificHeat Molar heat capacity, J/(mol K).
   *  @param maxConcentration The concentration (mol/L) at which the colour is fully shown, 0
   *  for a colourless species.
   */
  public Species(int id, String name, String phase, int charge, double molarMass,
                 double density, double enthalpy, double entropy, double specificHeat,
                 int hue, int saturation, int brightness, double maxConcentration) {
    this.id = id;
    this.name = name;
    this.phase = phase;
    this.charge = charge;
    this.molarMass = molarMass;
    this.density = density;
    this.enthalpy = enthalpy;
    this.entropy = entropy;
    this.specificHeat = specificHeat;
    this.hue = hue;
    this.saturation = saturation;
    this.brightness = brightness;
    this.maxConcentration = maxConcentration;
  }

  public final int getId() { return id; }
  public final String getName() { return name; }
  public final String getPhase() { return phase; }
  public final int getCharge() { return charge; }

  /** @return 0 for a solvent-like pure liquid, 1 for any other species. */
  public final int getKind() { return phase.equals("l") ? 0 : 1; }

  public final double getMolarMass() { return molarMass; }
  public final double getDensity() { return density; }

  /** @return cc/mol */
  public final double getMolarVolume() { return molarMass / density; }

  public final double getEnthalpy() { return enthalpy; }
  public final double getEntropy() { return entropy; }
  public final double getSpecificHeat() { return specificHeat; }
  public final int getHue() { return hue; }
  public final int getSaturation() { return saturation; }
  public final int getBrightness() { return brightness; }
  public final double getMaxConcentration() { return maxConcentration; }

  /**
   *  Also true for a Component that holds this species, so that a Vector of Components can be
   *  searched with a Species.
   */
  public final boolean equals(Object o) {
    if (o instanceof Component)
      o = ((Component) o).getSpecies();
    return (o instanceof Species) && ((Species) o).id == id;
  }

  public final int hashCode() { return id; }
}
